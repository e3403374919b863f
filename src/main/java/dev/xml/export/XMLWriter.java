package dev.xml.export;

import dev.xml.XMLConstants;

import java.io.IOException;
import java.io.Writer;
import java.util.Stack;

import org.xml.sax.Attributes;

/**
 * Do not use this class unless you really know what you are doing.
 * Writes XML document by using java.io.Writer. This class is not thread safe.
 * 
 */
public class XMLWriter implements XMLConstants {

    /**
     * fClosingBracketForOpeningTagWritten - defines if the symbol ">" was
     * already written for the previous element start tag. Should be set to true
     * if the last start tag was committed by writing a ">" symbol
     */
    private boolean fClosingBracketForOpeningTagWritten = false;

    /**
     * element's level in the document
     */
    private int fLevel = 0;

    /**
     * fIndentSize - number of white spaces for formating a current element
     */
    private int fIndentSize = 2;

    /**
     * fMimeEncoding - the output stream encoding
     */
    private String fMimeEncoding = null;

    /**
     * fUsePrettyPrint - false if we do not want readable output
     */
    private boolean fUsePrettyPrint = false;

    /**
     * fUseTabForPrettyPrint - if true a tabular is used to format the document
     * (client has to implier the tabular size for its machine)
     */
    private boolean fUseTabForPrettyPrint = false;

    /**
     * fWriter - the writer stream
     */
    private Writer fWriter = null;

    /**
     * fStringBuffers - stack of reusable string buffers
     */
    private Stack fStringBuffers = null;

    /**
     * Temporaray array used when writting a StringBuffer content into a writer
     * stream
     */
    private char[] fTemporaryChars = new char[DEFAULT_TEMPORARY_CHAR_ARRAY_SIZE];

    /**
     * Default number of characters in a string buffer
     */
    private final static int DEFAULT_STRING_BUFFER_LENGTH = 100;

    /**
     * Default size of temporary char array
     */
    private final static int DEFAULT_TEMPORARY_CHAR_ARRAY_SIZE = 2000;

    /**
     * Empty constructor - for the case we want to use only implemented methods
     */
    public XMLWriter() {
        // No start tag is open at first, so the first write does not try to close a previous one.
        fClosingBracketForOpeningTagWritten = true;
        fLevel = 0;
        fStringBuffers = new Stack();
    }

    /**
     * With the no-argument constructor the writer stays null until setWriter is called.
     */
    public XMLWriter(Writer aWriter) {
        this();
        fWriter = aWriter;
    }

    public final void flush() throws IOException {
        fWriter.flush();
    }

    /**
     * Removes all stored StringBuffer buffers. This is to force use memory
     * conservation.
     */
    public final void clearStringsPool() {
        fStringBuffers.clear();
    }

    public final void close() throws IOException {
        fWriter.close();
    }

    /**
     * Resets only the level; a start tag still waiting for its bracket stays open.
     */
    public final void resetLevel() {
        fLevel = 0;
    }

    /**
     * Writes a start tag in XML document without any attributes to the output
     * stream upon SAX StartElement event.
     * 
     * @param aElement
     *            name of the element
     * @param aLevel
     *            level of the element in XML document
     * @throws IOException
     * 
     * @see #startElementBegin(String, int)
     */
    public void startElement(String aElement, int aLevel) throws IOException {
        startElement(aElement, aLevel, false);
    }

    /**
     * Writes a start tag in XML document without any attributes to the output
     * stream upon SAX StartElement event.
     * 
     * @param aElement
     *            name of the element
     * @param aLevel
     *            level of the element in XML document
     * @param hasSubElements
     * @throws IOException
     * 
     * @see #startElementBegin(String, int)
     */
    public void startElement(String aElement, int aLevel, boolean hasSubElements) throws IOException {
        // Writes "<name" and at once closes it with ">" or "/>" and a newline.
        startElementBegin(aElement, aLevel);
        startElementEnd(hasSubElements, aLevel);
    }

    /**
     * Writes a start tag in XML document without any attributes to the output
     * stream upon SAX StartElement event. Stream writing method should be
     * followed by call to {@link #startElementEnd(boolean, int)}.
     * 
     * @param aElement
     *            element for which the start tag has to be written
     * @param aLevel
     *            level of the element in XML document
     * @throws IOException
     * 
     * @see #startElementEnd(boolean,int)
     */
    public final void startElementBegin(String aElement, int aLevel) throws IOException {
        // A start tag left open by an earlier call is closed before this one begins.
        checkEndBracket(aLevel);
        StringBuffer tmp = getStringBuffer();
        tmp.append(LT).append(aElement);
        // Written without a newline so that attributes or the closing bracket can follow on the
        // same line.
        write(prepareString(tmp, aLevel));
        // Leaves the tag open; the next start, text or end call decides between ">" and "/>".
        fClosingBracketForOpeningTagWritten = false;
        releaseStringBuffer(tmp);
    }

    /**
     * Writes (if needed) the closing bracket of the previously opened start
     * tag.
     * 
     * @throws IOException
     */
    protected final void checkEndBracket(int level) throws IOException {
        if (!fClosingBracketForOpeningTagWritten) {
            // complete opening tag
            fClosingBracketForOpeningTagWritten = true;
            // A different level means the incoming call is a child, so the open tag gets ">"; the
            // same level means it had no content and gets "/>". startElementEnd also sets fLevel
            // to this level.
            if (level != fLevel)
                // write end bracket only when subelement
                // called startElement().. then used keep
                // it open
                startElementEnd(true, level);
            else
                startElementEnd(false, level);
        }

        // Remembered so that the next call can compare levels.
        fLevel = level;
    }

    /**
     * Writes an end tag in XML document without any attributes to the output
     * stream upon startElementBegin
     * 
     * @param hasSubElements
     *            define by what is the element is terminated - a '>' or '/>'
     * @param aLevel
     *            level of the element in XML document
     * @throws IOException
     * 
     * @see #startElementBegin(String, int)
     */
    public final void startElementEnd(boolean hasSubElements, int aLevel) throws IOException {
        // The level is recorded here so that a later call at a different level is treated as a
        // child.
        fLevel = aLevel;
        // mark that start tag is ending
        fClosingBracketForOpeningTagWritten = true;
        if (hasSubElements) {
            writeln(GT);
        }
        else {
            writeln(EMPTY_GT);
        }
    }

    /**
     * Writes an end tag in XML document upon SAX EndElement event.
     * 
     * @param aElement
     *            name of the element
     * @param aLevel
     *            level of the element in XML document
     * @throws IOException
     */
    public final void endElement(String aElement, int aLevel) throws IOException {
        // save old value
        // because if there is sub element
        // it is changed
        int oldLevel = fLevel;

        // oldLevel was saved first because checkEndBracket overwrites fLevel. Example: after
        // startElementBegin("a", 1), endElement("a", 1) sees 1 == 1, "/>" is written and nothing
        // else; if a child at level 2 came in between, oldLevel is 2, so "</a>" is written.
        checkEndBracket(aLevel);
        if (oldLevel != aLevel) {
            StringBuffer tmp = getStringBuffer();
            tmp.append(CLOSING_LT).append(aElement).append(GT);
            writeln(prepareString(tmp, aLevel));
            releaseStringBuffer(tmp);
        }
    }

    /**
     * Writes a start tag of specified element with specified attributes into
     * the XML document. Stream writing method should be followed by call to
     * {@link #startElementEnd(boolean, int)}.
     * 
     * @param aElement
     *            element to be written
     * @param aAttributes
     *            attributes that are written as part of the element
     * @param aLevel
     *            level of the element in the document
     * @throws IOException
     * 
     * @see #startElement(String,Attributes,boolean,int)
     * @see #startElementEnd(boolean, int)
     */
    public final void startElementBegin(String aElement, Attributes aAttributes, int aLevel) throws IOException {
        checkEndBracket(aLevel);
        StringBuffer tmp = getStringBuffer();
        tmp.append(LT).append(aElement);

        String attributeValue;
        if (aAttributes != null) {
            for (int i = 0; i < aAttributes.getLength(); i++) {
                tmp.append(SPACE);
                // Attribute names are written by qualified name, so a prefix such as "xml:" stays;
                // the local name stands in when no qualified name is given. Names are not
                // escaped, only values.
                String attributeName = aAttributes.getQName(i);
                tmp.append((attributeName == null || attributeName.length() == 0)
                    ? aAttributes.getLocalName(i) : attributeName);
                tmp.append(EQUAL);
                tmp.append(ATTRIBUTE_SEPARATOR);
                attributeValue = aAttributes.getValue(i);
                // Values are escaped; a quote becomes &quot;, so the double-quote delimiter cannot
                // be broken.
                normalizeString(attributeValue, tmp);
                tmp.append(ATTRIBUTE_SEPARATOR);
            }
        }

        write(prepareString(tmp, aLevel));
        fClosingBracketForOpeningTagWritten = false;
        releaseStringBuffer(tmp);
    }

    /**
     * Writes a start tag of specified element with specified attributes into
     * the XML document.
     * 
     * @param aElement
     *            element to be written
     * @param aAttributes
     *            attributes that are written as part of the element
     * @param aLevel
     *            level of the element in the document
     * @throws IOException
     * 
     * @see #startElementBegin(String, Attributes,int)
     * @see #startElementEnd(boolean, int)
     */
    public final void startElement(String aElement, Attributes aAttributes, boolean hasSubElements, int aLevel)
            throws IOException {
        startElementBegin(aElement, aAttributes, aLevel);
        startElementEnd(hasSubElements, aLevel);
    }

    /**
     * Writes text into the XML stream.
     * 
     * @param aData
     *            String containing the text.
     * @throws IOException
     */
    public final void characters(String aData, int aLevel) throws IOException {
        // text object should be formated same as child elements
        checkEndBracket(aLevel);
        StringBuffer tmp = getStringBuffer();
        // The text is escaped like element and attribute values.
        normalizeString(aData, tmp);

        writeln(prepareString(tmp, aLevel));
        releaseStringBuffer(tmp);
    }

    /**
     * writes the whole element in xml stream as one sequence.
     * 
     * @param aElementName
     *            name of the element
     * @param aLevel
     *            level of the element in the document
     * @throws IOException
     */
    public void characters(String aElementName, Attributes aAttributes, String aData, int aLevel) throws IOException {
        StringBuffer tmp = getStringBuffer();

        // The start tag is indented, but the ">", the escaped text and the end tag follow on the
        // same line without indentation.
        startElementBegin(aElementName, aAttributes, aLevel);
        tmp.append(GT);
        normalizeString(aData, tmp);
        tmp.append(CLOSING_LT).append(aElementName).append(GT);
        writeln(tmp);
        // ">" was appended by hand here, so the tag is marked closed; otherwise the next call
        // would write another bracket.
        fClosingBracketForOpeningTagWritten = true;
        releaseStringBuffer(tmp);
    }

    /**
     * Writes a CDATA tag in XML document upon SAX EndElement event for the xml
     * stream.
     * 
     * @param aElementName
     * @param aCDATA
     * @param aLevel
     *            level of the element in XML document
     * @throws IOException
     */
    public final void writeElementWithCDATA(String aElementName, String aCDATA, int aLevel) throws IOException {
        writeElementWithCDATA(aElementName, null, aCDATA, aLevel);      
    }
    
    /**
     * Writes a CDATA tag with specified attributes in XML document upon SAX
     * EndElement event for the xml stream.
     * 
     * @param aElementName
     * @param aCDATA
     * @param aLevel
     *          level of the element in XML document
     * @throws IOException
     */
    public final void writeElementWithCDATA(String aElementName, Attributes aAttributes, String aCDATA, int aLevel) 
        throws IOException {
        StringBuffer tmp = getStringBuffer();

        startElementBegin(aElementName, aAttributes, aLevel);
        startElementEnd(true, aLevel);
        // The CDATA content is not escaped, so aCDATA must not contain "]]>", which would end the
        // section early.
        tmp.append(CDATA_START).append(aCDATA).append(CDATA_END);
        // The CDATA line is indented one level deeper than its element.
        tmp = prepareString(tmp, aLevel + 1);
        writeln(tmp);
        // Raising fLevel makes endElement see a level change and write "</name>" instead of
        // nothing. Example with aLevel 2: fLevel goes from 2 to 3, and 3 != 2.
        fLevel++;
        endElement(aElementName, aLevel);
    }

    /**
     * Writes the whole element in the xml stream as one sequence.
     * 
     * @param aElementName
     * @param aData
     *            String containing the whole element
     * @param aLevel
     *            level of the element in the document
     * @throws IOException
     */
    public void characters(String aElementName, String aData, int aLevel) throws IOException {
        // The whole element with escaped text goes on one line, so no tag is left open afterwards.
        checkEndBracket(aLevel);
        StringBuffer tmp = getStringBuffer();

        tmp.append(LT).append(aElementName).append(GT);
        normalizeString(aData, tmp);
        tmp.append(CLOSING_LT).append(aElementName).append(GT);
        writeln(prepareString(tmp, aLevel));
        releaseStringBuffer(tmp);
    }

    /**
     * Handler for a processing instruction event; writes nothing.
     * 
     * @param Data
     *            data for the instruction
     */
    public final void processingInstruction(String Data) throws IOException {
    }

    /**
     * Writes a XML document type declaration into the XML stream upon SAX
     * startDocument event.
     * 
     * @param aDocType
     *            doctype name
     * @param aSystemValue
     *            location of the xml definition
     */
    public void writeExternalDocType(String aDocType, String aSystemValue) throws IOException {
        StringBuffer tmp = getStringBuffer();
        // The doctype name and system identifier are written as given, without escaping.
        tmp.append(LT).append("!DOCTYPE " + aDocType + " SYSTEM ").append(ATTRIBUTE_SEPARATOR);
        tmp.append(aSystemValue).append(ATTRIBUTE_SEPARATOR).append(GT);

        writeln(prepareString(tmp, 0));
        releaseStringBuffer(tmp);
    }

    /**
     * Writes a xml 1.0 prolog into the XML document. Uses the current encoding
     * stored in fMimeEncoding.
     */
    public final void writeProlog() throws IOException {
        // If no encoding has been set, the encoding declaration is left out.
        String s = getMimeEncoding();
        if (s != null) {
            writeln(prepareString(new StringBuffer("<?xml version=\"1.0\"" + " encoding=\"" + s + "\"?>"), 0));
        }
        else {
            writeln(prepareString(new StringBuffer("<?xml version=\"1.0\"?>"), 0));
        }
    }

    /**
     * Writes a xml 1.0 prolog into the XML document.
     * 
     * @param aEncoding
     *            defines the utilizing encoding
     */
    public final void writeProlog(String aEncoding) throws IOException {
        writeln(prepareString(new StringBuffer("<?xml version=\"1.0\"" + " encoding=\"" + aEncoding + "\"?>"), 0));
    }

    /**
     * Gets an encoding that will be used for the xml stream string buffer.
     * Usually it is a mime code of the corresponding character set.
     * 
     * @return String instance containing the character set.
     */
    protected final String getMimeEncoding() {
        return fMimeEncoding;
    }

    /**
     * Sets the current working encoding for the XML document to be produced
     * 
     * @param aEncoding -
     *            defines the current encoding
     */
    public void setEnconding(String aEncoding) {
        fMimeEncoding = aEncoding;
    }

    private final StringBuffer getStringBuffer() {
        StringBuffer result = null;

        // Buffers are reused last-in first-out; a new one is made only when the pool is empty.
        if (fStringBuffers.empty()) {
            result = new StringBuffer(DEFAULT_STRING_BUFFER_LENGTH);
        }
        else {
            result = (StringBuffer) fStringBuffers.pop();
        }

        return result;
    }

    private final void releaseStringBuffer(StringBuffer aStringBuffer) {
        if (aStringBuffer != null) {
            // The buffer is emptied before it goes back to the pool, so no content carries over to
            // the next caller.
            aStringBuffer.delete(0, aStringBuffer.length());
            fStringBuffers.push(aStringBuffer);
        }
    }

    /**
     * Normalises a specified string and appends the result to buf. More
     * information can found in http://www.w3.org/TR/REC-xml/ , Section 2.4
     * and in ISO 10646.
     * 
     * @param aOriginalString -
     *            string to be normalised
     * @param buf -
     *            string buffer to append the normalised string to
     */
    public final static void normalizeString(String aOriginalString, StringBuffer buf) {
        // A null string throws NullPointerException here. No character is passed through.
        normalizeString(aOriginalString, buf, "");
    }

    public final static void normalizeString(String aOriginalString, StringBuffer buf, String aExtraChars) {
        int originalStringLength = aOriginalString.length();
        for (int i = 0; i < originalStringLength; i++) {
            char ch = aOriginalString.charAt(i);
            // A surrogate pair is one character outside the BMP and gets one reference.
            if (Character.isHighSurrogate(ch) && i + 1 < originalStringLength
                && Character.isLowSurrogate(aOriginalString.charAt(i + 1))) {
                buf.append(SPECIAL_CHARACTER_BEGIN).append(aOriginalString.codePointAt(i++)).append(SPECIAL_CHARACTER_END);
                continue;
            }
            // Characters listed in aExtraChars are passed through unescaped; all others are
            // escaped as usual.
            if (aExtraChars.indexOf(ch) == -1) {
                normalizeChar(ch,buf);
            }
            else {
                buf.append(ch);
            }
        }
    }

    private final void writeln(StringBuffer aData) throws IOException {
        write(aData);
        write(NEW_LINE);
    }

    private final void writeln(String aData) throws IOException {
        write(aData);
        write(NEW_LINE);
    }

    private final void write(String aData) throws IOException {
        fWriter.write(aData);
    }

    /**
     * Writes the buffer content through the temporary char array, block by
     * block when it does not fit at once.
     */
    private final void write(StringBuffer aData) throws IOException {
        // Copies through the 2000-character array. Example: 4500 characters go out as 2000, 2000
        // and then 500, and the loop ends when remainingChars reaches 0.
        int len = aData.length();
        if (len > fTemporaryChars.length) {
            int block_size = fTemporaryChars.length;
            int lastIndex = block_size;
            int charsWritten = 0;
            int remainingChars = len;
            int delta = block_size;
            while (remainingChars > 0) {
                aData.getChars(charsWritten, lastIndex, fTemporaryChars, 0);
                fWriter.write(fTemporaryChars, 0, delta);
                charsWritten = lastIndex;

                remainingChars = len - charsWritten;
                delta = (remainingChars > block_size) ? block_size : remainingChars;
                lastIndex += delta;
            }
        }
        else {
            aData.getChars(0, len, fTemporaryChars, 0);
            fWriter.write(fTemporaryChars, 0, len);
        }
    }

    /**
     * Sets the writer the XML document is written to.
     * 
     * @param aWriter - the output writer
     */
    public final void setWriter(Writer aWriter) {
        // The previous writer is replaced without being flushed or closed.
        fWriter = aWriter;
    }

    /**
     * Defines the size (how much empty spaces are used) for formating an output
     * XML document.
     * 
     * @param aIndent -
     *            defines the indentation.
     */
    public final void setIndentSize(int aIndent) {
        // Zero or a negative size gives no indentation, because the indent loop then does not run.
        fIndentSize = aIndent;
    }

    /**
     * Gets indentation size.
     * 
     * @return how much empty spaces will actually be written.
     */
    public final int getIndentSize() {
        return fIndentSize;
    }

    /**
     * Defines a manner of formating a string containing an XML element.
     * 
     * @param aValue - should be true if we want the result to be formated by
     *            using indentations and tabulars
     */
    public final void setPrettyPrint(boolean aValue) {
        fUsePrettyPrint = aValue;
    }

    /**
     * Indentation is inserted in place at the front of the given buffer, and that same buffer is
     * returned. Example: indent size 2 at level 3 gives 6 leading spaces.
     */
    public final StringBuffer prepareString(StringBuffer aString, int level) {
        if (fUsePrettyPrint) {
            if (fUseTabForPrettyPrint) {
                // setup indentation - will be used if needed
                for (int i = 0; i < level; i++)
                    aString.insert(0, BLANK);
            }
            else {
                int spaces = fIndentSize * level;
                for (int i = 0; i < spaces; i++)
                    aString.insert(0, BLANK);
            }

            return aString;
        }
        else
            return aString;
    }

    /**
     * Writes a CDATA block in XML document.
     * 
     * @param aCDATA
     *            CDATA content
     */
    public final void writeCDATA(String aCDATA) throws IOException {
        int len = aCDATA.length();
        StringBuffer tmp = null;

        // use temporary string buffer for CDATA text
        if (len > DEFAULT_STRING_BUFFER_LENGTH) {
            // A buffer larger than the default is created for long content, but it still goes into
            // the pool on release.
            tmp = new StringBuffer(len + CDATA_LENGTH);
        }
        else {
            tmp = getStringBuffer();
        }
        
        // close tag should have at least 1 level higher prettyprint....
        checkEndBracket(fLevel + 1);
        
        tmp.append(CDATA_START).append(aCDATA).append(CDATA_END);
        write(tmp);

        releaseStringBuffer(tmp);
    }

    /**
     * Writes a comment tag in XML document.
     * 
     * @param s
     *            text of the comment
     */
    public final void writeComment(String s) throws IOException {
        writeln(new StringBuffer("<!--").append(s).append("-->"));
    }

    /**
     * Writes a processing instruction in XML document.
     * 
     * @param aInstructionName
     * @param aInstructionData
     */
    public final void writePI(String aInstructionName, String aInstructionData) throws IOException {
        write(LT);
        write(QUESTION_MARK);
        write(new StringBuffer(aInstructionName));

        // Empty instruction data gives "<?name?>" with no space; null data throws
        // NullPointerException.
        if (aInstructionData.length() > 0) {
            write(SPACE);
            write(new StringBuffer(aInstructionData));
        }
        write(QUESTION_MARK);
        writeln(GT);
    }

    /**
     * Converts specified control character into a "printable" hexadecimal
     * transcription (e.g. \x0000 instead of 0x00)
     * 
     * @param ch -
     *            character to be transcripted
     * @param buf -
     *            for the result
     */
    public final static void normalizeSpecialChar(char ch, StringBuffer buf) {
        buf.append(SLASH_CHARACTER);
        buf.append(X_CHARACTER);
        // Integer.toHexString gives lowercase digits, and a char never needs more than 4, e.g. a
        // newline (0xA) becomes \x000a.
        String hex = Integer.toHexString(ch);
        for (int i = 0; i < (HEX_NUMBER_LENGTH - hex.length()); i++) {
            buf.append(ZERO_CHARACTER);
        }

        for (int i = 0; i < hex.length(); i++) {
            buf.append(hex.charAt(i));
        }
    }

    /**
     * Replace the specified character if the original value is suitable for
     * substitution. In case of control chars use hexadecimal presentation
     * (e.g. \x0000 means NULL) and for all characters > 127 use a decimal
     * character reference (e.g. eacute = &#233;).
     * 
     * @param ch -
     *            character to be normalised
     * @param buf -
     *            string buffer to append the normalized character to
     */
    public final static void normalizeChar(char ch, StringBuffer buf) {
        // isISOControl covers 0x00-0x1F and 0x7F-0x9F, so tab, newline and DEL are all written in
        // the \x form.
        if (Character.isISOControl(ch)) {
            // character is control domain
            // write it as hexadecimal transcription
            normalizeSpecialChar(ch, buf);
            return;
        }

        // Other characters above 0x7F become decimal references, e.g. 0xE9 becomes &#233;. A
        // character outside the BMP arrives as two surrogate chars, which normalizeString joins
        // into one reference.
        if ((ch < LEAST_PRINTED_CHAR) || (ch > LARGEST_UTF8_CHAR)) {
            // write the character as a decimal character reference
            int intDecimalValue = ch;
            buf.append(SPECIAL_CHARACTER_BEGIN).append(Integer.toString(intDecimalValue)).append(SPECIAL_CHARACTER_END);            
        }           
        else {
            // The apostrophe is not escaped, which is why attribute values are always enclosed in
            // double quotes.
            switch (ch) {
                case '<':
                    buf.append("&lt;");
                    break;
    
                case '>':
                    buf.append("&gt;");
                    break;
    
                case '&':
                    buf.append("&amp;");
                    break;
    
                case '"':
                    buf.append("&quot;");
                    break;
    
                // A backslash is doubled so that it cannot be confused with the \x escape.
                case '\\':
                    buf.append("\\\\");
                    break;
                
                default :
                    buf.append(ch);
            }
        }
    }

    /**
     * @param args arguments to the class
     */
    public static void main(String[] args) {

    }
}
