/*
 * Turns a list of beans into delimiter-separated text with one header line and one line per bean.
 * Each Column gives a header name and a format string, and the format is expanded through a
 * MacroExpander against the current bean. The expander reads the bean from a single shared
 * BeanPresentationContext. For that reason export(Object,…) first stores the bean in the context
 * and then expands every visible column. Quoting of headers and values and the boolean format are
 * settings that apply to the next export.
 */
package dev.beans.presentation;

import dev.util.HashedListStrategy;
import dev.util.MacroExpander;
import dev.util.collections.HashedBoundList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Exports collections of Beans to delimiter separated list
 */
public class BeanPresentationExporter {
    /**
     * Describes one output column: a lookup key, a header name, a format to expand, and whether it
     * appears in the output.
     */
    public static class Column {
        protected Object fID;
        protected String fName;
        protected String fFormat;
        protected boolean fVisible = true;

        public Column(
            Object anID,
            String aName,
            String aFormat,
            boolean aVisible
            ) {
            // When no ID is given, the header name becomes the key. For example, Column("Name",
            // "…") can be found with getColumn("Name").
            fID = anID;
            if (fID == null) {
                fID = aName;
            }
            fName = aName;
            fFormat = aFormat;
            fVisible = aVisible;
        }

        public Column(String aName, String aFormat) {
            this(null, aName, aFormat, true);
        }

        public Object getID() {
            return fID;
        }

        public boolean isVisible() {
            return fVisible;
        }

        public String getName() {
            return fName;
        }

        public String getFormat() {
            return fFormat;
        }

        public void setVisible(boolean visible) {
            fVisible = visible;
        }

        public void setName(String name) {
            fName = name;
        }

        public void setFormat(String format) {
            fFormat = format;
        }

    }

    public List getColumns() {
        return fColumns;
    }

    /**
     * The lookup goes through the hash index of the bound list, which is keyed by each column's
     * getID(), not by position.
     */
    public Column getColumn(Object anID) {
        return (Column) fColumns.get(anID);
    }

    /**
     * The list keeps columns in insertion order for output, and the strategy indexes them by ID
     * for getColumn.
     */
    protected HashedBoundList fColumns = new HashedBoundList(
        new ArrayList(),
        new HashedListStrategy() {
            public Object getKeyForObject(Object anObject) {
                return ((Column) anObject).getID();
            }
        });

    /**
     * This single context is shared by every expander this exporter creates and is updated for
     * each bean.
     */
    protected MacroExpander.BeanPresentationContext fContext;

    protected boolean fQuoteColumnNames = false;
    protected boolean fQuoteValues = true;

    public BeanPresentationExporter(
        String[][] aColumns,
        BeanPresentation aBeanPresentation
        ) {
        // Each row must have at least two entries: [0] is the header name and [1] is the format.
        // The name also serves as the ID.
        for (int i = 0; i < aColumns.length; i++) {
            fColumns.add(
                new Column(
                    null,
                    aColumns[i][0],
                    aColumns[i][1],
                    true));
        }

        fContext = new MacroExpander.BeanPresentationContext(
            aBeanPresentation);
    }


    public BeanPresentationExporter(
            List aColumns,
            BeanPresentation aBeanPresentation) {
        // A null list leaves the exporter with no columns, so they can be added later through
        // getColumns().
        if (aColumns != null) {
            fColumns.addAll(aColumns);
        } 
            
        fContext = new MacroExpander.BeanPresentationContext(
            aBeanPresentation);
    }

    public BeanPresentationExporter(BeanPresentation aBeanPresentation) {
        this((List)null, aBeanPresentation);
    }

    /**
     * Wraps the value in double quotes exactly as it is given.
     */
    protected void quote(String aValue, StringBuffer aResult) {
        aResult.append("\"");
        aResult.append(aValue);
        aResult.append("\"");
    }

    /**
     * Export collection of beans to delimiter separated list
     * @param aBeanList
     * @param aDelimiter
     * @param aResult
     */
    public void export(
        List aBeanList,
        String aDelimiter,
        StringBuffer aResult
        ) {
        // A newline follows the header only when there are beans, and rows are separated by
        // newlines with none after the last row. For example, with columns A and B and two beans,
        // the default settings give the text A;B, a newline, "1";"2", a newline and "3";"4".
        exportColumnNames(aDelimiter, aResult);
        if (!aBeanList.isEmpty()) {
            aResult.append("\n");
        }

        // One expander is built up front and reused for every row, so the boolean format is fixed
        // for the whole export.
        MacroExpander macroExpander = createMacroExpander();
        Iterator beans = aBeanList.iterator();
        while (beans.hasNext()) {
            Object bean = beans.next();
            export(bean, aDelimiter, aResult, macroExpander);
            if (beans.hasNext()) {
                aResult.append("\n");
            }
        }
    }

    /**
     * Exports column names to delimiter separated list
     * @param aDelimiter
     * @param aResult
     */
    public void exportColumnNames(String aDelimiter, StringBuffer aResult) {
        // A delimiter is written only before visible columns after the first one, so hidden
        // columns leave no empty fields.
        boolean firstColumn = true;
        Iterator columns = fColumns.iterator();
        while (columns.hasNext()) {
            Column column = (Column) columns.next();
            if (column.isVisible()) {
                if (!firstColumn) {
                    aResult.append(aDelimiter);
                }
                if (isQuoteColumnNames()) {
                    quote(column.getName(), aResult);
                } else {
                    aResult.append(column.getName());
                }
                firstColumn = false;
            }
        }
    }

    /**
     * The current boolean format is copied into the new expander. Later calls to setBooleanFormat
     * do not affect expanders that already exist.
     */
    public MacroExpander createMacroExpander() {
        MacroExpander result = new MacroExpander(fContext);
        result.setBooleanFormat(fBooleanFormat);
        return result;
    }

    /**
     * Exports the visible columns of a single bean as one line
     */
    public void export(
        Object aBean,
        String aDelimiter,
        StringBuffer aResult,
        MacroExpander aMacroExpander
        ) {
        // This must come before any expansion, because the expander reads the bean through the
        // shared fContext. Running two exports on the same exporter at the same time would
        // therefore mix their beans.
        fContext.setBean(aBean);
        boolean firstColumn = true;
        Iterator columns = fColumns.iterator();
        while (columns.hasNext()) {
            Column column = (Column) columns.next();
            if (column.isVisible()) {
                if (!firstColumn) {
                    aResult.append(aDelimiter);
                }
                // Each visible column's format is expanded against the bean that was just stored
                // in the context.
                String value = aMacroExpander.expandMacro(column.getFormat(), true);
                if (isQuoteValues()) {
                    quote(value, aResult);
                } else {
                    aResult.append(value);
                }
                firstColumn = false;
            }
        }
    }

    public boolean isQuoteColumnNames() {
        return fQuoteColumnNames;
    }

    public boolean isQuoteValues() {
        return fQuoteValues;
    }

    public void setQuoteColumnNames(boolean quoteColumnNames) {
        fQuoteColumnNames = quoteColumnNames;
    }

    public void setQuoteValues(boolean quoteValues) {
        fQuoteValues = quoteValues;
    }

    /**
     * The default is BOOLEAN_FORMAT_STD. Other values take effect only in expanders created after
     * they are set.
     */
    protected int fBooleanFormat = BOOLEAN_FORMAT_STD;

    /**
     * Boolean format mnemonika
     */
    public static final int BOOLEAN_FORMAT_STD = 0;
    /**
     * Boolean format mnemonika
     */
    public static final int BOOLEAN_FORMAT_Y_N = 1;
    /**
     * Boolean format mnemonika
     */
    public static final int BOOLEAN_FORMAT_YES_NO = 2;
    /**
     * Boolean format mnemonika
     */
    public static final int BOOLEAN_FORMAT_1_0 = 3;

    public int getBooleanFormat() {
        return fBooleanFormat;
    }

    public void setBooleanFormat(int booleanFormat) {
        fBooleanFormat = booleanFormat;
    }

}
