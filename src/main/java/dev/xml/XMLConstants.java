package dev.xml;

/**
 * Some useful constants for work with XML document
 * 
 */
public interface XMLConstants {
    /**
     * CDATA_START - holds the characters signifying the start of a CDATA block
     */
    public static final String CDATA_START = "<![CDATA[";

    /**
     * CDATA_END - holds the characters signifying the end of a CDATA block
     */
    public static final String CDATA_END = "]]>";

    /**
     * Extra capacity for a CDATA buffer beyond its content: 9 + 3 + 1 = 13 characters.
     */
    public static final int CDATA_LENGTH = CDATA_START.length() + CDATA_END.length() + 1;
    
    /**
     * ATTRIBUTE_SEPARATOR - quote for attribute values
     */
    public static final String ATTRIBUTE_SEPARATOR = "\"";

    /**
     * LT - less than character
     */
    public static final String LT = "<";

    /**
     * GT - greater than character
     */
    public static final String GT = ">";

    /**
     * SPACE - space character
     */
    public static final String SPACE = " ";

    /**
     * EMPTY_GT - characters signifying an empty tag
     */
    public static final String EMPTY_GT = "/>";

    /**
     * CLOSING_LT - characters signifying a closing tag
     */
    public static final String CLOSING_LT = "</";

    /**
     * EQUAL - equal ("=")
     */
    public static final String EQUAL = "=";

    /**
     * NEW_LINE - new line
     */
    public static final String NEW_LINE = "\n";

    /**
     * TAB - TAB character
     */
    public static final String TAB = "\t";

    /**
     * QUESTION_MARK - question mark "?"
     */
    public static final String QUESTION_MARK = "?";

    /**
     * BLANK - blank character
     */
    public static final char BLANK = ' ';

    /**
     * Together these build the control-character escape: backslash, 'x', then hex digits
     * zero-padded to HEX_NUMBER_LENGTH, e.g. 0x1 becomes \x0001.
     */
    public static final char SLASH_CHARACTER = '\\';

    public static final char X_CHARACTER = 'x';

    public static final char ZERO_CHARACTER = '0';

    public static final int HEX_NUMBER_LENGTH = 4;

    /**
     * Delimiters of a decimal character reference, e.g. 233 is written as &#233;.
     */
    public static final String SPECIAL_CHARACTER_BEGIN = "&#";

    public static final String SPECIAL_CHARACTER_END = ";";

    /**
     * Characters with decimal values higher than LEAST_PRINTED_CHAR has writen
     * out in its original form. Otherwise it is replaced by a character entity
     * or character reference.
     */
    public static final int LEAST_PRINTED_CHAR = 0x20;

    /**
     * Characters with decimal values up to LARGEST_UTF8_CHAR (inclusive) are
     * writen out in their original form. Otherwise they are replaced by a
     * character entity or character reference
     */
    public static final int LARGEST_UTF8_CHAR = 0x7F;

}
