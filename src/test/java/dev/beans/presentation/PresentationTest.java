/*
 * Tests bean presentation on the Person bean. BeanPresentationExporter writes chosen columns as
 * delimited text. BeanPresentationSorter orders a list and the list properties of its beans.
 * BeanPresentationPrinterCache hands out a printer per class. MacroExpander expands ${...}
 * templates against a bean's presentation or a map, including nested and formatted macros.
 */
package dev.beans.presentation;

import static org.junit.jupiter.api.Assertions.*;

import dev.util.MacroExpander;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.text.DateFormat;

import org.junit.jupiter.api.Test;

/**
 * Export, sorting and macro expansion of beans through their presentation.
 */
class PresentationTest {

    /** A presented bean, ordered by name. */
    public static class Person implements Comparable {
        private String fName;
        private int fAge;
        private boolean fActive;
        private List fFriends = new ArrayList();

        public Person(String aName, int anAge, boolean isActive) {
            fName = aName;
            fAge = anAge;
            fActive = isActive;
        }

        public String getName() {
            return fName;
        }

        public int getAge() {
            return fAge;
        }

        public boolean isActive() {
            return fActive;
        }

        public List getFriends() {
            return fFriends;
        }

        /**
         * Orders by name alone; the sorter's expected results follow this order.
         */
        public int compareTo(Object anOther) {
            return fName.compareTo(((Person) anOther).fName);
        }

        public String toString() {
            return fName;
        }
    }

    /**
     * Fetches Person's presentation for the export selector from the shared
     * BeanPresentationService.
     */
    static BeanPresentation presentation() {
        return BeanPresentationService.getInstance()
            .getBeanPresentation(Person.class, SelectorConstants.SELECTOR_EXPORT);
    }

    @Test
    void exporterWritesBeansAsDelimitedText() {
        // Each column is a title and a macro template evaluated against the bean.
        BeanPresentationExporter exporter = new BeanPresentationExporter(
            new String[][] { { "Name", "${name}" }, { "Age", "${age}" }, { "Active", "${active}" } },
            presentation());
        exporter.setBooleanFormat(BeanPresentationExporter.BOOLEAN_FORMAT_Y_N);
        // The hidden Age column is left out of both the header and the rows.
        exporter.getColumn("Age").setVisible(false);
        StringBuffer result = new StringBuffer();
        exporter.export(Arrays.asList(new Person[] { new Person("Ann", 30, true), new Person("Bob", 4, false) }),
            ";", result);
        // The header is unquoted, values are quoted, the delimiter is ";", rows are separated by
        // "\n", and there is no trailing line break.
        assertEquals("Name;Active\n\"Ann\";\"Y\"\n\"Bob\";\"N\"", result.toString());
    }

    @Test
    void sorterSortsBeansAndTheirListProperties() {
        Person zoe = new Person("Zoe", 1, true);
        Person ann = new Person("Ann", 2, true);
        zoe.getFriends().addAll(Arrays.asList(new Person[] { new Person("Max", 3, true), ann }));
        List people = new ArrayList(Arrays.asList(new Person[] { zoe, new Person("Bob", 4, true) }));
        // The sort also reaches list properties: the people become Bob before Zoe, and Zoe's
        // friends become Ann before Max.
        new BeanPresentationSorter(SelectorConstants.SELECTOR_FORM).sort(people);
        assertEquals("[Bob, Zoe]", people.toString());
        assertEquals("[Ann, Max]", zoe.getFriends().toString());
        assertNotNull(BeanPresentationPrinterCache.getBeanPresentationPrinter(Person.class));
        // The one-argument lookup gives the same cached printer as the lookup with a null second
        // argument.
        assertSame(BeanPresentationPrinterCache.getBeanPresentationPrinter(Person.class, null),
            BeanPresentationPrinterCache.getBeanPresentationPrinter(Person.class));
    }

    @Test
    void macroExpanderExpandsBeanAndMapMacros() {
        MacroExpander beanExpander =
            new MacroExpander(new MacroExpander.BeanPresentationContext(new Person("Ann", 30, true), presentation()));
        assertEquals("Ann is 30", beanExpander.expandMacro("${name} is ${age}"));

        HashMap values = new HashMap();
        // GregorianCalendar counts months from zero, so month 0 is January.
        Date date = new GregorianCalendar(2020, 0, 2).getTime();
        values.put("day", date);
        values.put("greeting", "Hello ${who}");
        values.put("who", "world");
        MacroExpander mapExpander = new MacroExpander(values);
        // The "date, full" options format the value like DateFormat's FULL style in the default
        // locale.
        assertEquals(DateFormat.getDateInstance(DateFormat.FULL).format(date),
            mapExpander.expandMacro("${day, date, full}"));
        // Values are expanded in turn: greeting gives "Hello ${who}", which then becomes "Hello
        // world".
        assertEquals("Hello world!", mapExpander.expandMacro("${greeting}!"));
        // With false passed, an unknown macro throws instead of being tolerated.
        assertThrows(IllegalStateException.class, () -> mapExpander.expandMacro("${missing}", false));
        // A value that refers to itself is detected and rejected rather than expanded without end.
        values.put("loop", "${loop}");
        assertThrows(IllegalStateException.class, () -> mapExpander.expandMacro("${loop}"));
    }
}
