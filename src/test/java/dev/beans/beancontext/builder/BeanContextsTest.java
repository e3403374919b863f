/*
 * Tests the bean-context framework end to end from one XML structure. A reader turns STRUCTURE
 * into a definition tree. BeanContextStructureBuilderImpl builds, finds and releases contexts from
 * that tree under paths such as "/" and "/Session/". ServiceTools, ServiceCache,
 * ContextAssignmentUtils and Deassembler then work on the built hierarchy. The nested classes are
 * the types the XML names. The three building tests use distinct root ids ("app-1", "app-2",
 * "app-3") and release their roots at the end.
 */
package dev.beans.beancontext.builder;

import static org.junit.jupiter.api.Assertions.*;

import dev.beans.beancontext.CompoundServiceProviderSupport;
import dev.beans.beancontext.ContextAssignmentUtils;
import dev.beans.beancontext.Deassembler;
import dev.beans.beancontext.DiscoverableServiceProvider;
import dev.beans.beancontext.MultipleInstanceServiceProvider;
import dev.beans.beancontext.RootContext;
import dev.beans.beancontext.ServiceCache;
import dev.beans.beancontext.ServiceTools;
import dev.beans.beancontext.builder.readers.xml.XMLBeanContextStructureReader;
import dev.beans.beancontext.builder.structure.BeanContextChildDef;
import dev.beans.beancontext.builder.structure.BeanContextDef;
import dev.beans.beancontext.builder.structure.BeanContextServicesDef;
import dev.beans.beancontext.builder.structure.Node;
import dev.beans.beancontext.builder.structure.ServiceDef;
import dev.entities.IdentityHolder;
import dev.entities.Named;

import java.beans.beancontext.BeanContext;
import java.beans.beancontext.BeanContextChild;
import java.beans.beancontext.BeanContextChildSupport;
import java.beans.beancontext.BeanContextServices;
import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Bean contexts read from XML, built, and serving services.
 */
public class BeanContextsTest {

    /**
     * The binary name of the test class plus "$". With a simple name appended it gives the binary
     * name of a nested class, e.g. BeanContextsTest$Settings, which is the form class loading by
     * name expects.
     */
    static final String PREFIX = BeanContextsTest.class.getName() + "$";

    /** A single-instance service with typed properties. */
    public static class Settings {
        /**
         * Set by SingleInstanceServiceBuilder from the string Params "7" and "true", which end up
         * as the int and boolean checked in the service test.
         */
        private int fLimit;
        private boolean fVerbose;

        public int getLimit() {
            return fLimit;
        }

        public void setLimit(int aLimit) {
            fLimit = aLimit;
        }

        public boolean isVerbose() {
            return fVerbose;
        }

        public void setVerbose(boolean aVerbose) {
            fVerbose = aVerbose;
        }
    }

    /** A factory-made service. */
    public static class Job {
        /**
         * Set from the Param "3"; FactoryServiceBuilder yields a new Job per request, as the
         * service test shows.
         */
        private int fPriority;

        public int getPriority() {
            return fPriority;
        }

        public void setPriority(int aPriority) {
            fPriority = aPriority;
        }
    }

    /** A context child built by GenericBuilder. */
    public static class Worker extends BeanContextChildSupport implements IdentityHolder, Named {
        /**
         * As Named, a Worker can be found by child() under the XML name "worker". Its load comes
         * from GenericBuilder's Param.
         */
        private Object fIdentity;
        private String fName;
        private int fLoad;

        public Object getIdentity() {
            return fIdentity;
        }

        public void setIdentity(Object anIdentity) {
            fIdentity = anIdentity;
        }

        public String getName() {
            return fName;
        }

        public void setName(String aName) {
            fName = aName;
        }

        public int getLoad() {
            return fLoad;
        }

        public void setLoad(int aLoad) {
            fLoad = aLoad;
        }
    }

    /** Serves its word as a CharSequence for the selector equal to it. */
    public abstract static class WordProvider implements DiscoverableServiceProvider {
        protected abstract String getWord();

        public boolean canProvideService(BeanContextServices aBcs, Object aRequestor, Class aServiceClass,
            Object aServiceSelector) {
            // Accepts only a selector equal to the word. A request for "bye" is therefore declined
            // by Hello and served by Bye, and a null selector is declined by both.
            return getWord().equals(aServiceSelector);
        }

        public Object getService(BeanContextServices aBcs, Object aRequestor, Class aServiceClass,
            Object aServiceSelector) {
            // Returns the same string literal on every call, so each requestor receives an
            // identical object.
            return getWord();
        }

        public void releaseService(BeanContextServices aBcs, Object aRequestor, Object aService) {
        }

        public Iterator getCurrentServiceSelectors(BeanContextServices aBcs, Class aServiceClass) {
            // Offers no selectors to enumerate; providers are found only through
            // canProvideService.
            return Collections.EMPTY_LIST.iterator();
        }
    }

    public static class Hello extends WordProvider {
        protected String getWord() {
            return "hello";
        }
    }

    public static class Bye extends WordProvider {
        protected String getWord() {
            return "bye";
        }
    }

    /**
     * Declares the root context App with four services. Settings comes from a single-instance
     * builder, Job from a factory builder inside a Services group, Map from
     * MultipleInstanceServiceProvider, and CharSequence from a compound of Hello and Bye. App also
     * holds a worker child and a Session context that is a delimiter and a terminator, allows two
     * instances and contains a cart child. The DOCTYPE is what the DTD test relies on.
     */
    static final String STRUCTURE = "<?xml version=\"1.0\"?>\n"
        + "<!DOCTYPE Contexts SYSTEM \"contexts_structure.dtd\">\n"
        + "<Contexts>\n"
        + " <BeanContextServices name=\"App\">\n"
        + "  <Service class=\"" + PREFIX + "Settings\"><Provider>\n"
        + "   <Builder class=\"dev.beans.beancontext.builder.SingleInstanceServiceBuilder\">\n"
        + "    <Param name=\"serviceImplementationClass\" value=\"" + PREFIX + "Settings\"/>\n"
        + "    <Param name=\"limit\" value=\"7\"/><Param name=\"verbose\" value=\"true\"/>\n"
        + "   </Builder></Provider></Service>\n"
        + "  <Services><Service class=\"" + PREFIX + "Job\"><Provider>\n"
        + "   <Builder class=\"dev.beans.beancontext.builder.FactoryServiceBuilder\">\n"
        + "    <Param name=\"serviceImplementationClass\" value=\"" + PREFIX + "Job\"/>\n"
        + "    <Param name=\"priority\" value=\"3\"/>\n"
        + "   </Builder></Provider></Service></Services>\n"
        + "  <Service class=\"java.util.Map\">\n"
        + "   <Provider providerClass=\"dev.beans.beancontext.MultipleInstanceServiceProvider\"/></Service>\n"
        + "  <Service class=\"java.lang.CharSequence\">\n"
        + "   <CompoundProvider class=\"dev.beans.beancontext.CompoundServiceProviderSupport\">\n"
        + "    <Provider providerClass=\"" + PREFIX + "Hello\"/><Provider providerClass=\"" + PREFIX + "Bye\"/>\n"
        + "   </CompoundProvider></Service>\n"
        + "  <BeanContextChild name=\"worker\" class=\"" + PREFIX + "Worker\">\n"
        + "   <Builder class=\"dev.beans.beancontext.builder.GenericBuilder\"><Param name=\"load\" value=\"5\"/></Builder>\n"
        + "  </BeanContextChild>\n"
        + "  <BeanContext name=\"Session\" isDelimiter=\"yes\" isTerminator=\"yes\" maxAmount=\"2\">\n"
        + "   <BeanContextChild name=\"cart\"/>\n"
        + "  </BeanContext>\n"
        + " </BeanContextServices>\n"
        + "</Contexts>\n";

    /**
     * The XML is fed as UTF-8 bytes. cleanup runs in finally, so the reader is released even when
     * process throws, as in the DTD test.
     */
    static Node read(String aXml) {
        XMLBeanContextStructureReader reader = new XMLBeanContextStructureReader();
        reader.init(new ByteArrayInputStream(aXml.getBytes(StandardCharsets.UTF_8)));
        try {
            return reader.process();
        } finally {
            reader.cleanup();
        }
    }

    /**
     * Linear scan of the context's members returning the first Named one with an equal name, or
     * null. Members that are not Named, such as service providers, are skipped.
     */
    static Object child(BeanContext aContext, String aName) {
        Object[] children = aContext.toArray();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof Named && aName.equals(((Named) children[i]).getName())) {
                return children[i];
            }
        }
        return null;
    }

    @Test
    void readerTurnsTheXmlIntoADefinitionTree() {
        BeanContextServicesDef root = (BeanContextServicesDef) read(STRUCTURE);
        assertEquals("App", root.getName());
        // The count of four includes the Job nested in Services, so that group's services land in
        // the same list as the others, in document order.
        assertEquals(4, root.getServices().size());
        ServiceDef settings = (ServiceDef) root.getServices().get(0);
        // Param values stay strings in the definition tree; conversion to the property type
        // happens only when the service is built.
        assertEquals("7", settings.getProvider().getBuilderDef().getParams().get("limit"));
        assertEquals(MultipleInstanceServiceProvider.class.getName(),
            ((ServiceDef) root.getServices().get(2)).getProvider().getClassName());

        // Children keep document order: worker first, then the Session context.
        BeanContextChildDef worker = (BeanContextChildDef) root.getChildren().get(0);
        assertEquals(PREFIX + "Worker", worker.getClassName());
        assertEquals(GenericBuilder.class.getName(), worker.getBuilderDef().getClassName());
        BeanContextDef session = (BeanContextDef) root.getChildren().get(1);
        assertTrue(session.isDelimiter() && session.isTerminator());
        assertEquals(2, session.getMaxAmount());
        // A child definition links back to the enclosing context definition.
        assertSame(session, ((BeanContextChildDef) session.getChildren().get(0)).getParent());
    }

    @Test
    void readerRefusesADocumentThatBreaksTheDtd() {
        // Each variant breaks the DTD in a different way: a Param keyed by "key" instead of
        // "name", a Param with no value, a Service with no Provider, and an unknown element. Each
        // one surfaces from read as IllegalArgumentException.
        String broken = STRUCTURE.replace("<Param name=\"limit\"", "<Param key=\"limit\"");
        assertThrows(IllegalArgumentException.class, () -> read(broken));
        String valueless = STRUCTURE.replace("<Param name=\"verbose\" value=\"true\"/>", "<Param name=\"verbose\"/>");
        assertThrows(IllegalArgumentException.class, () -> read(valueless));
        String providerless = STRUCTURE.replace("<Provider providerClass=\"dev.beans.beancontext.MultipleInstanceServiceProvider\"/>", "");
        assertThrows(IllegalArgumentException.class, () -> read(providerless));
        String unknown = STRUCTURE.replace("<BeanContextChild name=\"cart\"/>", "<Cart/>");
        assertThrows(IllegalArgumentException.class, () -> read(unknown));
    }

    @Test
    void builderBuildsLooksUpAndReleasesHierarchies() {
        BeanContextStructureBuilderImpl builder = new BeanContextStructureBuilderImpl(read(STRUCTURE));
        // Only paths present in the definition tree can be built.
        assertTrue(builder.canBuildContext("/Session/"));
        assertFalse(builder.canBuildContext("/Cart/"));
        // A root path is built with a null parent id and is attached to the shared RootContext.
        BeanContextServices app = (BeanContextServices) builder.buildContext("/", null, "app-1");
        assertSame(app, builder.getContext("/", "app-1"));
        assertSame(RootContext.getInstance(), app.getBeanContext());
        assertEquals(5, ((Worker) child(app, "worker")).getLoad());
        // Session is not created with its parent; it exists only once built by its own path.
        assertNull(child(app, "Session"));

        // Building Session under a parent id that was never built is refused.
        assertThrows(IllegalArgumentException.class, () -> builder.buildContext("/Session/", "other", "s"));
        // Two sessions under app-1 match the maxAmount of 2 in the structure.
        BeanContext session = (BeanContext) builder.buildContext("/Session/", "app-1", "s1");
        builder.buildContext("/Session/", "app-1", "s2");
        assertSame(app, builder.getContextEntry("/Session/", "app-1"));
        assertEquals(2, builder.getContexts("/Session/").size());
        // Because Session is a terminator, looking up its terminator by its own id yields the
        // session itself.
        assertSame(session, builder.getContextTerminator("/Session/", "s1"));
        assertSame(app, session.getBeanContext());
        // cart names no class, so it is built as an IdentityBeanContextChildSupport.
        assertTrue(child(session, "cart") instanceof IdentityBeanContextChildSupport);

        // Releasing s1 drops it from lookups, leaves only s2 in the terminator cache and empties
        // the session.
        builder.releaseContext("/Session/", "s1");
        assertNull(builder.getContext("/Session/", "s1"));
        assertEquals(1, builder.fTerminatorContextCache.size());
        assertTrue(session.isEmpty());
        // A weak reference plus repeated System.gc, which is only a hint, checks that the builder
        // keeps no strong reference to a released context. Up to ten rounds are tried.
        WeakReference released = new WeakReference(builder.getContext("/Session/", "s2"));
        builder.releaseContext("/Session/", "s2");
        for (int i = 0; i < 10 && released.get() != null; i++) {
            System.gc();
        }
        assertNull(released.get(), "a released context is still referenced");
        // Releasing the root drops every context under "/", the Session entry for app-1 and the
        // whole terminator cache.
        builder.releaseContext("/", "app-1");
        assertNull(builder.getContexts("/"));
        assertNull(builder.getContextEntry("/Session/", "app-1"));
        assertTrue(builder.fTerminatorContextCache.isEmpty());
    }

    @Test
    void providersAndBuildersServeConfiguredServices() {
        BeanContextStructureBuilderImpl builder = new BeanContextStructureBuilderImpl(read(STRUCTURE));
        BeanContextServices app = (BeanContextServices) builder.buildContext("/", null, "app-2");
        BeanContextChild cart = (BeanContextChild) child(
            (BeanContext) builder.buildContext("/Session/", "app-2", "s"), "cart");
        Object requestor = new Object();

        // Requested from cart, the service is resolved up through the session to App, where it is
        // declared.
        Settings settings = (Settings) ServiceTools.getService(cart, requestor, Settings.class);
        assertEquals(7, settings.getLimit());
        assertTrue(settings.isVerbose());
        // The single-instance provider gives the same Settings to a different requestor and when
        // asked from App itself.
        assertSame(settings, ServiceTools.getService(app, new Object(), Settings.class));

        Job job = (Job) ServiceTools.getService(cart, requestor, Job.class);
        assertEquals(3, job.getPriority());
        // The factory builds a fresh Job for each requestor.
        assertNotSame(job, ServiceTools.getService(cart, new Object(), Job.class));

        // The compound asks its members in turn and the one whose canProvideService accepts the
        // selector answers.
        assertEquals("bye", ServiceTools.getService(cart, requestor, CharSequence.class, "bye"));
        assertEquals("hello", ServiceTools.getService(cart, requestor, CharSequence.class, "hello"));
        // the compound forgets a shared service after the last of its requestors released it
        Object other = new Object();
        Object hello = ServiceTools.getService(cart, other, CharSequence.class, "hello");
        ServiceTools.releaseService(cart, requestor, hello);
        ServiceTools.releaseService(cart, other, hello);

        // Providers are members of the context, so they are found by scanning App and are then
        // configured directly.
        Map english = new HashMap();
        Object[] members = app.toArray();
        for (int i = 0; i < members.length; i++) {
            if (members[i] instanceof MultipleInstanceServiceProvider) {
                ((MultipleInstanceServiceProvider) members[i]).addService("en", english);
            } else if (members[i] instanceof CompoundServiceProviderSupport) {
                CompoundServiceProviderSupport words = (CompoundServiceProviderSupport) members[i];
                // hello was already released by both requestors, so releasing it again for other
                // is rejected.
                assertThrows(IllegalArgumentException.class, () -> words.releaseService(app, other, hello));
            }
        }
        // The multiple-instance provider serves the map registered under the selector "en"; the
        // unregistered selector "fr" is refused with IllegalStateException.
        assertSame(english, ServiceTools.getService(cart, requestor, Map.class, "en"));
        assertThrows(IllegalStateException.class, () -> ServiceTools.getService(cart, requestor, Map.class, "fr"));

        ServiceTools.releaseService(cart, requestor, job);
        // A child that belongs to no context has no services, which yields IllegalStateException.
        assertThrows(IllegalStateException.class,
            () -> ServiceTools.getService(new BeanContextChildSupport(), requestor, Job.class));
        builder.releaseContext("/", "app-2");
    }

    @Test
    void serviceCacheContextLinksAndDeassembly() {
        BeanContextStructureBuilderImpl builder = new BeanContextStructureBuilderImpl(read(STRUCTURE));
        BeanContextServices app = (BeanContextServices) builder.buildContext("/", null, "app-3");
        BeanContext session = (BeanContext) builder.buildContext("/Session/", "app-3", "s");

        ServiceCache cache = new ServiceCache((BeanContextChild) child(session, "cart"));
        // The cache returns the same Job until it is released, after which the factory behind it
        // supplies a new one.
        Job job = (Job) cache.getService(Job.class, null);
        assertSame(job, cache.getService(Job.class, null));
        cache.releaseService(job, null);
        assertNotSame(job, cache.getService(Job.class, null));
        cache.release();

        BeanContextChildSupport linked = new BeanContextChildSupport();
        // linkToContext makes the session the child's bean context; an object that is not a
        // context child, such as a string, is rejected.
        ContextAssignmentUtils.linkToContext(linked, session);
        assertSame(session, linked.getBeanContext());
        assertThrows(IllegalArgumentException.class, () -> ContextAssignmentUtils.linkToContext("text", session));

        // Deassembly empties App and the Session nested in it.
        Deassembler.deassembleContext(app);
        assertTrue(app.isEmpty());
        assertTrue(session.isEmpty());
        builder.releaseContext("/", "app-3");
        // After release the root is no longer a member of the shared RootContext.
        assertFalse(RootContext.getInstance().contains(app));
    }
}
