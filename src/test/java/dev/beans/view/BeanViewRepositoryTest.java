/*
 * Tests BeanViewServiceRepositoryImpl. A property view class is registered for a bean class name,
 * a property and a selector, then looked up through a RegistryKey of class name and selector. Each
 * lookup creates a fresh view initialised with the registered parameters. A bean view registered
 * for the selector is found once registered and refused before that.
 */
package dev.beans.view;

import static org.junit.jupiter.api.Assertions.*;

import dev.util.ReadOnlyHashedList;

import java.util.Collection;

import org.junit.jupiter.api.Test;

class BeanViewRepositoryTest {

    /** An output view showing its model in upper case. */
    public static class UpperCaseView implements PropertyViewOut {
        /**
         * Keeps the init parameters so the test can check that the repository passed them on.
         */
        Object[] fParams;
        Object fModel;

        public void init(Object[] anInitParams) {
            fParams = anInitParams;
        }

        public Object getModel() {
            return fModel;
        }

        public Object getView() {
            // String.valueOf makes a null model show as "NULL" instead of throwing.
            return String.valueOf(fModel).toUpperCase();
        }

        public Class getViewOutClass() {
            return String.class;
        }

        public boolean isAcceptableViewOutClass(Class aViewOutClass) {
            return aViewOutClass == String.class;
        }
    }

    /** A bean view with no property views. */
    public static class SimpleBeanView implements BeanView {
        Object fBean;

        public ReadOnlyHashedList getPropertyViews() {
            return null;
        }

        public void init(Collection aPropertyViews) {
        }

        public Object getBean() {
            return fBean;
        }

        public void setBean(Object aBean) {
            fBean = aBean;
        }

        public void setView(Object aView) {
        }

        public Object getModel() {
            return fBean;
        }

        public Object getView() {
            return fBean;
        }
    }

    @Test
    void repositoryRegistersAndFindsPropertyViewsAndBeanViews() {
        BeanViewServiceRepository repository = new BeanViewServiceRepositoryImpl();
        // Registering with true yields an output view; the same name gives no input view.
        repository.registerPropertyView(true, "app.Person", "name", "list", UpperCaseView.class.getName(),
            new Object[] { "p" });
        BeanViewServiceRepository.RegistryKey key = new BeanViewServiceRepository.RegistryKey("app.Person", "list");

        UpperCaseView view = (UpperCaseView) repository.getPropertyViewOut(key, "name");
        assertArrayEquals(new Object[] { "p" }, view.fParams);
        // Each lookup creates and initialises a new instance instead of returning a shared one.
        assertNotSame(view, repository.getPropertyViewOut(key, "name"));
        assertNull(repository.getPropertyViewOut(key, "age"));
        assertNull(repository.getPropertyViewIn(key, "name"));
        assertEquals(1, repository.getRegisteredPropertyNames(key).size());

        // Before any bean view is registered for the key, the lookup throws.
        assertThrows(IllegalArgumentException.class, () -> repository.getBeanView(key));
        // Registered with an empty bean class name under "list", the bean view is still found for
        // the key app.Person with list.
        repository.registerBeanView("", "list", SimpleBeanView.class.getName());
        assertTrue(repository.getBeanView(key) instanceof SimpleBeanView);

        // Unregistering takes the same direction, class, property and selector used to register.
        repository.unRegisterPropertyView(true, "app.Person", "name", "list");
        assertNull(repository.getPropertyViewOut(key, "name"));
    }
}
