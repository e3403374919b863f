package dev.beans.beancontext;

/**
 * Interface indicates that implementor is not an ordinal object and
 * he contains another objects that possibly also are serviceSelectors
 */
public interface RawServiceSelector {
}
