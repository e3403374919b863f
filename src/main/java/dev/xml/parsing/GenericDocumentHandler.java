/*
 * Base SAX 1 handler for imports that forwards each start and end element, and the document start
 * and end, to a do* hook. Any exception other than SAXException from a hook is printed and
 * rethrown wrapped. Before a start element is handled, a pending stop request aborts the parse,
 * the current line is reported as progress, and attributes are presented through a wrapper that
 * decodes escape sequences. Text is collected raw across characters() calls and decoded only when
 * first read. Errors and failed conversions are reported through one shared ImportErrorEvent, and
 * the listener's policy decides whether to abort, skip or retry.
 */
package dev.xml.parsing;

import dev.lang.NotImplementedException;
import dev.util.InvalidFormatException;
import dev.xml.TokenMapping;
import dev.xml.parsing.events.ImportErrorEvent;
import dev.xml.parsing.events.ImportEventListener;
import dev.xml.parsing.events.ImportProgressEvent;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Stack;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * XML document handler that generate error events
 * during parsing.
 */
abstract public class GenericDocumentHandler
    extends        HandlerBase
    implements     Stoppable,
                   TokenMapping


{

protected Stack fObjectsContext =               new Stack();
/**
 * Decoded text of the latest run of characters, set by getCharactersData; it stays until replaced,
 * so it can outlive the element it came from.
 */
protected StringBuffer fCharactersData =        null;

protected ObjectReadListener fObjectReadListener = null;
protected Locator fLocator =                    null;
/**
 * Set by stop() and checked only when an element starts, so parsing ends at the next start tag
 * rather than at once.
 */
private boolean fNeedStop =                     false;
/**
 * One wrapper is reused for every element, so the list handed to doStartElement reflects only the
 * element currently being started.
 */
private NormalizedAttributesList fNormalizedAttributesList =
                                                null;

/**
 * On by default; it controls decoding of both text and attribute values.
 */
private boolean fNormalizeCharacters =          true;

/**
 * Shared by every error report, so each report overwrites the type, message, severity and policy
 * left by the previous one.
 */
protected ImportErrorEvent fSharedErrorEvent =
                                                new ImportErrorEvent();
/**
 * Shared by every progress report; only its line is updated before each one.
 */
protected ImportProgressEvent fSharedProgressEvent =
                                                new ImportProgressEvent();
protected ImportEventListener fImportEventListener =
                                                null;

private boolean fErrorsOccured =                false;
/**
 * Returned by mayStop(); true unless a subclass changes it.
 */
protected boolean fMayStop =                    true;

private TransactionMarker fTransactionMarker =  null;
private TokenMapping fTokenMapping =            null;

protected DTDRegistry fDTDRegistry =            null;

/**
 * Name of the element whose start was seen last; an end tag does not reset it.
 */
protected String fCurrentElement =              null;

protected String getCurrentElement() {
    return fCurrentElement;
}

// DTDRegistry to be used when resoving DTD
public void setDTDRegistry(DTDRegistry aRegistry) {
    fDTDRegistry = aRegistry;
}

public DTDRegistry getDTDRegistry() {
    return fDTDRegistry;
}

/**
 * The mapping is needed at once, because initTokenTables goes straight through it. With the
 * no-argument constructor the mapping is null, so setTokensMapping must be called before init().
 */
public GenericDocumentHandler(TokenMapping aMapping) {
    fTokenMapping =         aMapping;
    initTokenTables();
}

public GenericDocumentHandler() {
}

public void init() {
    initTokenTables();
}

/**
 * Gives -1 when the parser supplied no locator; the column getter below does the same.
 */
protected int getCurrentLineNumber() {
    if (fLocator != null) {
        return fLocator.getLineNumber();
    }
    return -1;
}

protected  int getCurrentColumNumber() {
    if (fLocator != null) {
        return fLocator.getColumnNumber();
    }
    return -1;
}

protected String getCurrentPositionString() {
    if (fLocator != null) {
        return "Line " + fLocator.getLineNumber() +
                ", column " +
                fLocator.getColumnNumber();
    }

    return null;
}

public void setNormalizeCharachters(boolean aEnable) {
    fNormalizeCharacters = aEnable;
}

public boolean getNormalizeCharacters() {
    return fNormalizeCharacters;
}

public void setTokensMapping(TokenMapping aMapping) {
    fTokenMapping = aMapping;
}

public TokenMapping getTokenMapping() {
    return fTokenMapping;
}

public boolean isErrorsOccured() {
    return fErrorsOccured;
}

public void setImportEventListener(ImportEventListener aListener) {
    fImportEventListener = aListener;
}

public void setTransactionMarker(TransactionMarker aTransactionMarker) {
    fTransactionMarker = aTransactionMarker;
}

public TransactionMarker getTransactionMarker() {
    return fTransactionMarker;
}

public void stop() {
    fNeedStop = true;
}

public boolean isNeedStop() {
    return fNeedStop;
}

public boolean mayStop() {
    return fMayStop;
}

/**
 * The wrapper is created lazily on first use and then only re-pointed at each new list.
 */
protected NormalizedAttributesList getNormalizedAttributesList(AttributeList aAttributeList) {
    if (fNormalizedAttributesList == null) {
        fNormalizedAttributesList = new NormalizedAttributesList();
    }

    fNormalizedAttributesList.setAttributesList(aAttributeList);

    return fNormalizedAttributesList;
}

protected abstract void doEndElement(String aElement) throws SAXException;
protected abstract void doStartElement(String aElement, AttributeList aAttributeList) throws SAXException;

protected void doEndDocument() throws SAXException {}
protected void doStartDocument() throws SAXException {}

/**
 * The element name is recorded before the stop check, so it names the element at which a stop took
 * effect.
 */
public void startElement(String aElement, AttributeList aAttributeList) throws SAXException {
    fCurrentElement = aElement;

    // A stop request is honoured here by throwing, before progress is reported or the hook runs
    // for this element.
    if (isNeedStop()){
        doStopParsing();
    }

    fSharedProgressEvent.setLine(getCurrentLineNumber());
    fireProgress();

    // SAXExceptions pass through unchanged. Any other exception, including a RuntimeException
    // raised while decoding an attribute value, is printed and wrapped by
    // processExceptionDuringParsing.
    try {
        AttributeList list = getNormalizedAttributesList(aAttributeList);
        doStartElement(aElement, list);
    } catch (SAXException e) {
        throw e;
    } catch (Exception ex) {
        processExceptionDuringParsing(ex);
    }
}

protected String getUnexpectedAttributeString(String aMessage, int aToken) {
    String result =
        "Unexpected attribute found " +
         aMessage +
         ". Token is  " +
         aToken +
         " .";

    String position = getCurrentPositionString();

    if (position != null) {
        result += position;
    }

    return result;
}

protected String getUnexpectedAttributeString(String aMessage, String aAttributeName) {
    String result =
        "Unexpected attribute found " +
         aMessage +
         ". Attribute name is  " +
         aAttributeName +
         " .";

    String position = getCurrentPositionString();

    if (position != null) {
        result += position;
    }

    return result;
}

protected String getUnexpectedElementString(String aMessage, int aToken) {
    String result =
        "Unexpected element found " +
         aMessage +
         ". Token is  " +
         aToken +
         " .";

    String position = getCurrentPositionString();

    if (position != null) {
        result += position;
    }

    return result;
}


/**
 * Same layout as the other builders, naming the element instead of a token.
 */
protected String getUnexpectedElementString(String aMessage, String aElementName) {
    String result =
        "Unexpected element found " +
         aMessage +
         ". Element name is  " +
         aElementName +
         " .";

    String position = getCurrentPositionString();

    if (position != null) {
        result += position;
    }

    return result;
}

/**
 * Ending a SAX parse is done by throwing, so overriding this changes what a stop request does.
 */
protected void doStopParsing() throws SAXException {
    throw new SAXException("Parsing was stopped");
}

/**
 * Keeps the original exception as the cause of the SAXException, after printing its stack trace.
 */
protected void processExceptionDuringParsing(Exception aException) throws SAXException {
    aException.printStackTrace();
    throw new SAXException(aException);

}

/**
 * Unlike startElement, no stop check and no attribute wrapping are done here; only progress is
 * reported before the hook.
 */
public void endElement(String aElement) throws SAXException {
    fSharedProgressEvent.setLine(getCurrentLineNumber());
    fireProgress();

    try {
        doEndElement(aElement);
    } catch (SAXException e) {
        throw e;
    } catch (Exception ex) {
        processExceptionDuringParsing(ex);
    }
}

/**
 * Document start and end use the same wrapping as elements but report no progress.
 */
public void startDocument() throws SAXException {
    try {
        doStartDocument();
    } catch (SAXException e) {
        throw e;
    } catch (Exception ex) {
        processExceptionDuringParsing(ex);
    }
}

public void endDocument() throws SAXException {
    try {
        doEndDocument();
    } catch (SAXException e) {
        throw e;
    } catch (Exception ex) {
        processExceptionDuringParsing(ex);
    }
}

protected boolean fCharactersNormalized = false;
protected char[] fCharactersDataRaw = null;

public static final String STR_XML_FORMAT_ERROR_MESSAGE =
    "Import operation failed due to invalid format of the XML file.";

/**
 * Each call copies the raw buffer into a new array: with "abc" held and a chunk "de" arriving, a
 * 5-char array "abcde" replaces it. Clearing fCharactersNormalized makes the next read decode the
 * combined text. The raw buffer is emptied only when it is read, so text not read between elements
 * joins the next run.
 */
public void characters(char[] aCharacters, int aStart, int aLength) throws SAXException {
    fCharactersNormalized = false;

    if (fCharactersDataRaw != null) {

        int end = fCharactersDataRaw.length;
        int len = aLength + end;
        char[] tmp = new char[len];
        System.arraycopy(fCharactersDataRaw, 0, tmp, 0, end);
        System.arraycopy(aCharacters, aStart, tmp, end, aLength);
        fCharactersDataRaw = tmp;
    } else {
        fCharactersDataRaw = new char[aLength];
        System.arraycopy(aCharacters, aStart, fCharactersDataRaw, 0, aLength);
    }
}

// Decodes the "\\" and "\xHHHH" escape sequences
protected StringBuffer normalizeChars(char[] aChars, int aStart, int aLength) throws SAXException {
    StringBuffer result = null;

    // With decoding off, the whole array is copied; every caller here passes start 0 and the full
    // length, so this equals the range.
    if (!getNormalizeCharacters()) {
        return new StringBuffer(new String(aChars, 0, aChars.length));
    }

    boolean hasSlash = false;

    for (int i = aStart; i < aStart+aLength; i++) {
        char ch = aChars[i];

        if (ch == '\\') {
            hasSlash = true;
            break;
        }
    }

    // Fast path: with no backslash anywhere in the range, the characters are copied as they are.
    if (!hasSlash) {
        result = new StringBuffer(aLength);
        result.append(aChars, aStart, aLength);
        return result;
    }

    result = new StringBuffer();

    // For the input a\\b\x0041 the loop yields a\bA: the pair \\ becomes one backslash, and \x
    // with digits 0041 is parsed in base 16 to 65, which is 'A'.
    for (int i = aStart; i < aStart+aLength; i++) {
        char ch = aChars[i];

        if (ch == '\\') {
            // A backslash as the last character is a wrong escape sequence too.
            if (i + 1 >= aStart + aLength) {
                throw new SAXException("Wrong escape sequence - \\ at the end");
            }
            char nextChar = aChars[++i];

            if (nextChar == '\\') {
                result.append('\\');
                continue;
            } else if (nextChar == 'x') {
                char code[] = new char[4];

                try {
                    // Running past the end of the array while reading the four digits is reported
                    // as a SAXException.
                    code[0] = aChars[++i];
                    code[1] = aChars[++i];
                    code[2] = aChars[++i];
                    code[3] = aChars[++i];
                } catch (Exception ex) {
                    throw new SAXException("Wrong escape sequence - \\x needs four hex digits");
                }

                // Characters that are not hex digits make Integer.parseInt throw
                // NumberFormatException rather than SAXException.
                char unicode = (char)Integer.parseInt(new String(code), 16);
                result.append(unicode);
            } else {
                // Any character other than a backslash or x after a backslash is rejected.
                throw new SAXException("Wrong escape sequence - the char after \\ =" + nextChar);
            }
        } else {
            result.append(ch);
        }
    }



    return result;
}

protected void setCharactersData(StringBuffer aData) {
    fCharactersData = aData;
}

/**
 * Normalizes once per run of characters and consumes the raw buffer. Before any characters arrive
 * the raw buffer is null, and so is the result. Until characters() runs again, repeated reads
 * return the same buffer, even for a later element that had no text.
 */
protected StringBuffer getCharactersData() throws SAXException {
    // Decoding happens at most once per run; a read with no pending raw text returns the earlier
    // buffer again.
    if (!fCharactersNormalized && fCharactersDataRaw != null) {
        fCharactersNormalized = true;
        fCharactersData = normalizeChars(fCharactersDataRaw, 0, fCharactersDataRaw.length);
        fCharactersDataRaw = null;
    }

    return fCharactersData;
}

/**
 * Both a missing buffer and an empty one give null, so callers cannot tell absent text from empty
 * text.
 */
public String getCharactersDataString() throws SAXException {
    StringBuffer charactersData = getCharactersData();
    if ((charactersData == null) ||
        (charactersData.length() == 0)) {
        return null;
    }

    return charactersData.toString();
}

/**
 * Both notifications do nothing until a listener is set.
 */
protected void notifyObjectRead(Object aObject) {
    if (fObjectReadListener != null) {
        fObjectReadListener.objectReaded(aObject);
    }
}

/**
 * An ObjectAlreadyExistsException from the listener reaches the caller unchanged.
 */
protected void notifyObjectIDRead(Object aObject, String aID) throws ObjectAlreadyExistsException {
    if (fObjectReadListener != null) {
        fObjectReadListener.objectIDReaded(aObject, aID);
    }
}

public void setObjectReadListener(ObjectReadListener aListener) {
    fObjectReadListener = aListener;
}

/*
 * TokenMapping methods support implementations
 */

public int getAttrToken(String aName) {
    // Each TokenMapping method here forwards to the configured mapping, so none of them works
    // until a mapping is set.
    return getTokenMapping().getAttrToken(aName);
}

public int getElementToken(String aName) {
    return getTokenMapping().getElementToken(aName);
}

public int getAttributeValueToken(String aName) {
    return getTokenMapping().getAttributeValueToken(aName);
}

public Integer getElementTokenObject(String aName) {
    return getTokenMapping().getElementTokenObject(aName);
}

public HashMap getElementTokens() {
    return getTokenMapping().getElementTokens();
}

public HashMap getAttributesTokens() {
    return getTokenMapping().getAttributesTokens();
}

public HashMap getAttributeValuesTokens() {
    return getTokenMapping().getAttributeValuesTokens();
}

public void addAttribute(String aName, Integer aToken) {
    getTokenMapping().addAttribute(aName, aToken);
}

public void addAttribute(String aName, int aToken) {
    getTokenMapping().addAttribute(aName, aToken);
}

public void addElement(String aName, int aToken) {
    getTokenMapping().addElement(aName, aToken);
}

public void addElement(String aName, Integer aToken) {
    getTokenMapping().addElement(aName, aToken);
}

public void addAttributeValue(String aName, int aToken) {
    getTokenMapping().addAttributeValue(aName, aToken);
}

public String getElement(int aToken) {
    return getTokenMapping().getElement(aToken);
}

public String getAttribute(int aToken) {
    return getTokenMapping().getAttribute(aToken);
}

/**
 * Runs from the mapping constructor and from init(), and hands table setup to the mapping.
 */
public void initTokenTables() {
    getTokenMapping().initTokenTables();
}

/**
 * Empties the decoded buffer in place; because getCharactersData hands out this same object,
 * references returned earlier see it cleared. Pending raw characters are not touched.
 */
protected void clearCharactersData() {
    if (fCharactersData == null) {
        return;
    }

    int len = fCharactersData.length();

    if (len == 0) {
        return;
    }

    fCharactersData.delete(0, len);
}
/**
 * The parser calls this before document events; without it, positions report -1 and null.
 */
public void setDocumentLocator(Locator aLocator) {
    fLocator = aLocator;
}

/**
 * The three transaction notifications do nothing when no marker is set.
 */
protected void fireTransactionStart(Class aObjectClass) {
    if (fTransactionMarker != null) {
        fTransactionMarker.startTransaction(aObjectClass);
    }
}

protected void fireTransactionEnd(Class aObjectClass, Object aContextObject) {
    if (fTransactionMarker != null) {
        fTransactionMarker.endTransaction(aObjectClass, aContextObject);
    }
}

protected void fireTransactionRollback(Class aObjectClass) {
    if (fTransactionMarker != null) {
        fTransactionMarker.rollBackTransaction(aObjectClass);
    }
}

/**
 * Without a listener the policy is forced to POLICY_ABORT.
 */
protected void fireError() {
    // The listener receives the shared event, and whatever policy the event holds afterwards is
    // what informAboutError returns.
    if (fImportEventListener != null) {
        fImportEventListener.processError(fSharedErrorEvent);
    } else {
        fSharedErrorEvent.setErrorPolicy(ImportErrorEvent.POLICY_ABORT);
    }
}

protected void fireProgress() {
    if (fImportEventListener != null) {
        fImportEventListener.processProgress(fSharedProgressEvent);
    }
}

/**
 * Reports SEVERITY_FATAL_ERROR with POLICY_ABORT, then always throws, whatever the listener does.
 */
public void fireFatalError(String aMessage, int aErrorType)
    throws SAXException
{
    // Unlike informAboutError, the erroneous string, row and column are not set here, so they keep
    // the values of the previous report.
    fSharedErrorEvent.setErrorType(aErrorType);
    fSharedErrorEvent.setMessage(aMessage);
    fSharedErrorEvent.setSeverity(ImportErrorEvent.SEVERITY_FATAL_ERROR);
    fSharedErrorEvent.setErrorPolicy(ImportErrorEvent.POLICY_ABORT);
    fireError();
    throw new SAXException(aMessage);
}

protected ImportErrorEvent getErrorEvent() {
    return fSharedErrorEvent;
}

/**
 * aErrorObject must not be null, because its toString fills the erroneous string. The proposed
 * policy is stored before the listener runs, and with no listener fireError replaces it with
 * POLICY_ABORT.
 */
public int informAboutError(
    Object aErrorObject,
    String aMessage,
    int aErrorType,
    int aSeverity,
    int aPolicy) {

    fSharedErrorEvent.setErrorType(aErrorType);
    fSharedErrorEvent.setSeverity(aSeverity);
    fSharedErrorEvent.setMessage(aMessage);
    fSharedErrorEvent.setErrorneusString(aErrorObject.toString());
    fSharedErrorEvent.setErrorCol(getCurrentColumNumber());
    fSharedErrorEvent.setErrorRow(getCurrentLineNumber());
    fSharedErrorEvent.setErrorPolicy(aPolicy);

    fireError();

    return fSharedErrorEvent.getErrorPolicy();

}

protected void processXMLFormatError(SAXParseException aParseException) throws SAXException {
    String message =  aParseException.getMessage() + " Line " +
                  aParseException.getLineNumber() +
                  ", column " +
                  aParseException.getColumnNumber();

    fireFatalError(message, ImportErrorEvent.ERROR_TYPE_STORAGE_ERROR);

//      выйти из разборщика
    throw new SAXException(STR_XML_FORMAT_ERROR_MESSAGE);

}

/**
 * Warnings, errors and fatal errors from the parser all take the same path and end the parse.
 */
public void warning(SAXParseException aParseException) throws SAXException {
    processXMLFormatError(aParseException);
}

public void error(SAXParseException aParseException) throws SAXException {
    processXMLFormatError(aParseException);
}

public void fatalError(SAXParseException aParseException) throws SAXException {
    processXMLFormatError(aParseException);
}

/**
 * Subclasses override this to convert and throw InvalidFormatException for bad input, so the retry
 * loop below can consult the listener.
 */
protected Object doConvertProperty(
    String aMessage,
    Object aValueToConvert,
    Object aObjectSelector,
    Object aObject,
    Object aProperty,
    Object aDefault,
    Object[] aParams) throws InvalidFormatException
{
    throw new NotImplementedException();
}

/**
 * Repeats the conversion until it succeeds or the error policy ends the loop. POLICY_IGNORE and
 * POLICY_IGNORE_ALL return null, because conversionResult is set only on success.
 */
protected Object tryToConvertObjectProperty(
    String aMessage,
    Object aValueToConvert,
    Object aObjectSelector,
    Object aObject,
    Object aProperty,
    Object aDefault,
    Object[] aParams)
        throws SAXException
{
    boolean notFinished = true;
    Object conversionResult = null;

    // Each retry uses unchanged arguments, so the loop repeats for as long as the listener returns
    // a policy other than POLICY_ABORT, POLICY_IGNORE or POLICY_IGNORE_ALL.
    while (notFinished) {
        try {
            conversionResult = doConvertProperty(
                                    aMessage,
                                    aValueToConvert,
                                    aObjectSelector,
                                    aObject,
                                    aProperty,
                                    aDefault,
                                    aParams);
            notFinished = false;
        } catch (InvalidFormatException ex) {
            // POLICY_ABORT is only the proposal; the switch acts on the policy left on the shared
            // event.
            int result = informAboutError(
                            aValueToConvert,
                            aMessage,
                            ImportErrorEvent.ERROR_TYPE_CONVERSION,
                            ImportErrorEvent.SEVERITY_ERROR,
                            ImportErrorEvent.POLICY_ABORT);

            // abort throws, ignore and ignore all keep the current result, anything else retries
            switch (result) {
                case ImportErrorEvent.POLICY_ABORT:
                    // The listener's message, the conversion's reason and the recorded row and
                    // column are packed into InvalidXMLFormatException and carried as the cause of
                    // a SAXException.
                    InvalidXMLFormatException e = new InvalidXMLFormatException(
                            fSharedErrorEvent.getMessage(),
                            ex.getReason(),
                            fSharedErrorEvent.getErrorRow(),
                            fSharedErrorEvent.getErrorCol());
                            throw new SAXException(e);

                case ImportErrorEvent.POLICY_IGNORE:
                case ImportErrorEvent.POLICY_IGNORE_ALL:
                    notFinished = false;
                    break;

                default:
                    continue;

            } // switch
        } // catch
    } // while

    return conversionResult;
}

/**
 * Subclasses override this for plain string values, throwing InvalidFormatException on bad input.
 */
protected Object doConvertValue(
    String aMessage,
    String aValueToConvert,
    Object aDefault,
    Object[] aParams) throws InvalidFormatException
{
    throw new NotImplementedException();
}

/**
 * Follows the same loop as tryToConvertObjectProperty: success returns the converted value, ignore
 * returns null, abort throws, and any other policy retries with the same input.
 */
protected Object tryToConvertValue(
        String aMessage,
        String aValueToConvert,
        Object aDefault,
        Object[] aParams) throws SAXException {
    boolean notFinished = true;
    Object conversionResult = null;

    while (notFinished) {
        try {
            conversionResult = doConvertValue(
                                    aMessage,
                                    aValueToConvert,
                                    aDefault,
                                    aParams);
            notFinished = false;
        } catch (InvalidFormatException ex) {
            int result = informAboutError(
                            aValueToConvert,
                            aMessage,
                            ImportErrorEvent.ERROR_TYPE_CONVERSION,
                            ImportErrorEvent.SEVERITY_ERROR,
                            ImportErrorEvent.POLICY_ABORT);

            // abort throws, ignore and ignore all keep the current result, anything else retries
            switch (result) {
                case ImportErrorEvent.POLICY_ABORT:
                    InvalidXMLFormatException e = new InvalidXMLFormatException(
                            fSharedErrorEvent.getMessage(),
                            ex.getReason(),
                            fSharedErrorEvent.getErrorRow(),
                            fSharedErrorEvent.getErrorCol());

                    throw new SAXException(e);

                case ImportErrorEvent.POLICY_IGNORE:
                case ImportErrorEvent.POLICY_IGNORE_ALL:
                    notFinished = false;
                    break;

                default:
                    continue;
            } // switch
        } // catch
    } // while

    return conversionResult;
}

/**
 * An inner class, so value decoding uses the outer handler's normalizeChars and its on/off
 * setting; names, types and length pass straight through.
 */
class NormalizedAttributesList implements AttributeList {

    private AttributeList fOriginalList = null;

    public void setAttributesList(AttributeList aOriginalList) {
        fOriginalList = aOriginalList;
    }

    public String getName(int aIndex) {
        return fOriginalList.getName(aIndex);
    }

    public String getType(int aIndex) {
        return fOriginalList.getType(aIndex);
    }

    public String getType(String aValue) {
        return fOriginalList.getType(aValue);
    }

    public String getValue(int aIndex) {
        // AttributeList methods cannot throw checked exceptions, so a decoding SAXException
        // becomes a RuntimeException, which startElement then wraps again through
        // processExceptionDuringParsing.
        String value = fOriginalList.getValue(aIndex);
        try {
            return normalizeChars(value.toCharArray(), 0, value.length()).toString();
        } catch (SAXException e) {
            e.printStackTrace();
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * For an absent name the original list gives null, which is returned as is.
     */
    public String getValue(String aValue) {
        String value = fOriginalList.getValue(aValue);
        if (value == null) {
            return null;
        }

        try {
            return normalizeChars(value.toCharArray(), 0, value.length()).toString();
        } catch (SAXException e) {
            e.printStackTrace();
            throw new RuntimeException(e.getMessage());
        }
     }

     public int getLength() {
        return fOriginalList.getLength();
     }

} // NormalizedAttributesList

/**
 * Without a registry, every external entity resolves to an empty input, so no DTD is read from its
 * system ID. With a registry, a subclass must accept the IDs in checkDTDSupported and map them
 * with getDTDKey.
 */
public InputSource resolveEntity(String aPublicID, String aSystemID) throws SAXException {
    InputSource result = null;

    if (getDTDRegistry() == null) {
        result = new InputSource(new StringReader(""));
        result.setPublicId(aPublicID);
        result.setSystemId(aSystemID);
    } else {
        // By default checkDTDSupported rejects everything, so any DTD reference with a registry
        // set is fatal and throws.
        if (!checkDTDSupported(aPublicID, aSystemID)) {
            fireFatalError(
                "DTD " + aSystemID + " is not supported by document handler",
                ImportErrorEvent.ERROR_TYPE_STORAGE_ERROR);
        } else {
            String dtdKey = getDTDKey(aPublicID, aSystemID);

            result = getDTDRegistry().getDTDInputSource(dtdKey);

            // A key the registry cannot find is fatal; fireFatalError throws, so null is not
            // returned on this path.
            if (result == null) {
                fireFatalError(
                    "Invalid XML format: Unable to resolve DTD " + aSystemID,
                    ImportErrorEvent.ERROR_TYPE_STORAGE_ERROR);
            }
        }

    }

    return result;
}

/**
 * Rejects every DTD unless overridden together with getDTDKey.
 */
protected boolean checkDTDSupported(String aPublicID, String aSystemID) {
    return false;
}

/**
 * With DTDRegistryBase the key is appended to getDTDLocation(), so a location "/dtd/" and a key
 * "order.dtd" give the resource "/dtd/order.dtd".
 */
protected String getDTDKey(String aPublicID, String aSystemID) {
    return null;
}

}
