package dev.util;

import dev.beans.presentation.BeanPresentation;

import java.text.MessageFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * Macro evaluator for strings.<br><br>
 * 
 * For example, if you have a string like this:<br>
 * <code>
 * t1 = t2 + x4
 * </code><br>
 * 
 * and you need to replace all occurences of values t2 and x4 with some
 * other values then you would use MacroExpander:<br><br>
 * 
 * <code>
 * Map context = new HashMap();<br>
 * context.put("t2", "0.1");<br>
 * context.put("x4", "20.1");<br>
 * <br>
 * new MacroExpander(context).expandMacro("${t2} * ${x4}");<br>
 * </code>
 * 
 * Result from the above expandMacro call will be string "0.1 * 20.1".
 * 
 * <br>
 * <br>
 * 
 * If you need a custom functionality, you could provide different implementation
 * of @link Context interface. For example, you may need to be able to request
 * some values from the bean. To enable this type of access use an implementation 
 * of @link Context interface that reads bean properties, such as 
 * @link BeanPresentationContext.
 * 
 * <code>
 * MacroExpander me = new MacroExpander(new BeanPresentationContext(aPerson, aBeanPresentation));<br>
 * <br>
 * me.expandMacro("Hello ${firstName}."); would return "Hello John." for a person named John.<br>
 * </code>
 * 
 */
// TODO Fix MacroExpander for nested macroses like "${currentStock1BasketCloseQty${t}}"
public class MacroExpander {

    /**
     * Macro value context.
     */
    public static interface Context {
        /**
         * Returns context value by specified name.
         */
        Object getValue(String aName);
    }

    /**
     * Map backed Context implementation - uses Map to return values.
     */
    public static class MapContext implements Context {

        private Map fMap;

        public MapContext(Map aMap) {
            fMap = aMap;
        }

        /**
         * Returns map value by specified name.
         */
        public Object getValue(String aName) {
            return fMap.get(aName);
        }
    }

    /**
     * BeanPresentation backed Context implementation - uses BeanPresentation to return values.
     */
    public static class BeanPresentationContext implements Context {

        private BeanPresentation fBeanPresentation;
        private Object fBean;

        public BeanPresentationContext(BeanPresentation aBeanPresentation) {
            this(null, aBeanPresentation);
        }

        public BeanPresentationContext(Object aBean, BeanPresentation aBeanPresentation) {
            fBean = aBean;
            fBeanPresentation = aBeanPresentation;
        }

        /**
         * Returns bean property value by specified name.
         */
        public Object getValue(String aName) {
            return fBeanPresentation.getPropertyValue(fBean, aName);
        }

        public Object getBean() {
            return fBean;
        }

        public void setBean(Object aBean) {
            fBean = aBean;
        }
    }

    // Context used by macro expander to get values.
    protected Context fContext;

    public static final String MACRO_START = "${";

    public static final String MACRO_END = "}";

    /**
     * Creates macro expander that takes macro values from the given context.
     * 
     */
    public MacroExpander(Context aContext) {
        fContext = aContext;
    }

    public MacroExpander(Map aContext) {
        fContext = new MapContext(aContext);
    }

    public Context getContext() {
        return fContext;
    }

    public void setContext(Context aContext) {
        fContext = aContext;
    }

    /**
     * Transformes all String elements into String objects that contain macro
     * markers.
     * 
     * @param aValues
     *            Strings to put into quoted representation
     * 
     */
    public static String[] toMacro(String[] aValues) {
        // Rewrites the array in place and returns the same array; "x" becomes "${x}". A null array
        // is returned as null.
        for (int i = 0; aValues != null && i < aValues.length; i++) {
            aValues[i] = MACRO_START + aValues[i] + MACRO_END;
        }

        return aValues;
    }

    public String expandMacro(String aMacro) {
        return expandMacro(aMacro, true);
    }

    public String expandMacro(String aMacro, boolean isAllowNull) {
        return expandMacro(aMacro, isAllowNull, new Stack());
    }

    /**
     * Every character is copied to result as it is read. When a "}" ends a macro, the macro text
     * just copied is replaced at the tail of result. A later "${" restarts the macro, so only the
     * last opening before a "}" counts. Replacing at the tail rather than at macroStartIndex
     * matters because earlier replacements shift positions in result away from those in aMacro.
     */
    protected String expandMacro(String aMacro, boolean isAllowNull, Stack aCallStack) {
        StringBuffer result = new StringBuffer();

        boolean macroStarted = false;
        int macroStartIndex = -1;

        char[] chars = aMacro.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            result.append(c);

            if (c == MACRO_START.charAt(0)) {
                // A "${" as the last two characters does not start a macro.
                if (i < chars.length - 2 && chars[i + 1] == MACRO_START.charAt(1)) {
                    macroStarted = true;
                    macroStartIndex = i;
                }
            } else if (c == MACRO_END.charAt(0) && macroStarted) {
                String macro = aMacro.substring(macroStartIndex, i + 1);
                String value = getMacroValue(macro.substring(
                        MACRO_START.length(),
                        macro.length() - MACRO_END.length()), isAllowNull, aCallStack);
                // An unknown name expands to an empty string, or throws when isAllowNull is false.
                if (value == null) {
                    if (!isAllowNull) {
                        throw new IllegalStateException("No macro variable found: " + macro);
                    }
                    value = "";
                }
                result.replace(result.length() - macro.length(), result.length(), value);
                macroStarted = false;
                macroStartIndex = -1;
            }
        }
        return result.toString();
    }

    protected String getMacroValue(String aName, boolean isAllowNull, Stack aCallStack) {
        String name = aName;
        String format = null;
        // For "birthDay, date, full" the name is "birthDay" and the format ", date, full", giving
        // the pattern "{0, date, full}". Without a comma the name is not trimmed, so "${ x }"
        // looks up " x ".
        int index = name.indexOf(",");
        if (index != -1) {
            name = name.substring(0, index).trim();
            format = aName.substring(index, aName.length()).trim();
        }

        // The stack holds the names being expanded, so a value "${a}" for a itself throws here
        // instead of recursing.
        if (aCallStack.contains(name)) {
            throw new IllegalStateException("Circular reference occured for macro variable: " + name);
        }

        Object value = fContext.getValue(name);
        String result = null;

        if (value != null) {
            // Booleans are converted first, so with BOOLEAN_FORMAT_1_0 a format such as ", number"
            // applies to the resulting Integer.
            if (value instanceof Boolean) {
                value = formatBoolean(value);
            }
            if (format == null) {
                result = value.toString();
            } else {
                result = getMessageFormat("{0" + format + "}").format(new Object[] { value });
            }
        }

        // expand macros contained in the value until nothing changes
        if (result != null) {
            // name is on the stack only while its own value is expanded.
            aCallStack.push(name);
            String expanded = expandMacro(result, isAllowNull, aCallStack);
            aCallStack.pop();
            // Re-expands until a pass changes nothing, so macros produced by an expansion are
            // expanded too.
            while (!result.equals(expanded)) {
                result = expanded;
                aCallStack.push(name);
                expanded = expandMacro(result, isAllowNull, aCallStack);
                aCallStack.pop();
            }
        }

        return result;
    }

    /**
     * Returns MessageFormat that corresponds to aFormat argument. Created
     * @link MessageFormat instances are cached by format.
     * 
     */
    public MessageFormat getMessageFormat(String aFormat) {
        // The cache is a plain HashMap per expander, and cached MessageFormat instances are reused
        // across calls. An expander shared between threads needs outside locking.
        MessageFormat result = (MessageFormat) fMessageFormatCache.get(aFormat);
        if (result == null) {
            result = new MessageFormat(aFormat);
            fMessageFormatCache.put(aFormat, result);
        }
        return result;
    }

    protected Map fMessageFormatCache = new HashMap();

    public static final int BOOLEAN_FORMAT_STD = 0;

    public static final int BOOLEAN_FORMAT_Y_N = 1;

    public static final int BOOLEAN_FORMAT_YES_NO = 2;

    public static final int BOOLEAN_FORMAT_1_0 = 3;

    protected int fBooleanFormat = BOOLEAN_FORMAT_STD;

    public int getBooleanFormat() {
        return fBooleanFormat;
    }

    public void setBooleanFormat(int booleanFormat) {
        fBooleanFormat = booleanFormat;
    }

    protected Object formatBoolean(Object value) {
        boolean b = ((Boolean) value).booleanValue();

        Object result;
        switch (getBooleanFormat()) {
        case BOOLEAN_FORMAT_1_0:
            result = new Integer(b ? 1 : 0);
            break;
        case BOOLEAN_FORMAT_Y_N:
            result = b ? "Y" : "N";
            break;
        case BOOLEAN_FORMAT_YES_NO:
            result = b ? "Yes" : "No";
            break;
        case BOOLEAN_FORMAT_STD:
        // Unknown format codes fall back to "true" or "false".
        default:
            result = value.toString();
            break;
        }

        return result;
    }

    public static void main(String[] args) {
        HashMap context = new HashMap();

        context.put("firstName", "John");
        context.put("lastName", "Doe");
        context.put("birthDay", new Date());

        System.out.println(new MacroExpander(context)
                .expandMacro("${firstName} ${lastName} (${birthDay, date, full})"));
    }
}
