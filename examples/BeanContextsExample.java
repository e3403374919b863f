/*
 * Reads a context structure from an XML file, builds two named contexts from it, fetches two
 * services through the second context and then releases everything in reverse order. Services are
 * fetched and released with one requestor object, and the contexts are released in the opposite
 * order to how they were built.
 */
import dev.beans.beancontext.ServiceTools;
import dev.beans.beancontext.builder.BeanContextStructureBuilderImpl;
import dev.beans.beancontext.builder.readers.xml.XMLBeanContextStructureReader;
import dev.beans.beancontext.builder.structure.Node;
import dev.entities.Named;

import java.beans.beancontext.BeanContext;
import java.beans.beancontext.BeanContextChild;
import java.text.NumberFormat;
import java.util.Date;

/**
 * Reads the bean context structure XML named on the command line, builds its contexts and prints
 * the services they serve.
 */
public class BeanContextsExample {

    public static void main(String[] args) {
        XMLBeanContextStructureReader reader = new XMLBeanContextStructureReader();
        // Uses the first argument as the file path, falling back to the example file when none is
        // given.
        reader.init(args.length > 0 ? args[0] : "examples/contexts.xml");
        Node root = reader.process();
        // cleanup drops the handler, parser and source, so it must come after process has returned
        // the root.
        reader.cleanup();

        BeanContextStructureBuilderImpl builder = new BeanContextStructureBuilderImpl(root);
        BeanContext application = (BeanContext) builder.buildContext("/", null, "app");
        BeanContextChild session = builder.buildContext("/Session/", "app", "session-1");
        // Both casts assume the built contexts implement Named; otherwise a ClassCastException is
        // thrown.
        System.out.println("Built contexts " + ((Named) application).getName() + " and " + ((Named) session).getName());

        Object requestor = new Object();
        NumberFormat format = (NumberFormat) ServiceTools.getService(session, requestor, NumberFormat.class);
        System.out.println("NumberFormat service formats 12345.678 as " + format.format(12345.678));
        Date date = (Date) ServiceTools.getService(session, requestor, Date.class);
        System.out.println("Date service gives a new date at time " + date.getTime());

        ServiceTools.releaseService(session, requestor, format);
        ServiceTools.releaseService(session, requestor, date);
        builder.releaseContext("/Session/", "session-1");
        builder.releaseContext("/", "app");
        System.out.println("Released; Session contexts left: " + builder.getContexts("/Session/"));
    }
}
