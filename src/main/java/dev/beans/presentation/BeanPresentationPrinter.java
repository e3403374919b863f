package dev.beans.presentation;

/**
 * Prints beans of one class as their presentation for a selector describes; costly to make, so
 * BeanPresentationPrinterCache keeps them.
 */
public class BeanPresentationPrinter {

    protected BeanPresentation fBeanPresentation;

    public BeanPresentationPrinter(Class aBeanClass, Object aSelector) {
        fBeanPresentation =
            BeanPresentationService.getInstance().getBeanPresentation(aBeanClass, aSelector);
    }
}
