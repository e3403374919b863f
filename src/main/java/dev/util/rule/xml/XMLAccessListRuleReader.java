package dev.util.rule.xml;

import dev.util.rule.AccessListRule;
import dev.util.rule.AccessListRuleReader;
import dev.util.rule.BasicRule;
import dev.util.rule.Condition;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Access list XML reader.
 */
public class XMLAccessListRuleReader implements AccessListRuleReader
{
  protected File fFile;
  protected InputStream fInputStream;

  /**
   * Constructor.
   * 
   * @param aFile
   *          is where data is to be read
   */
  public XMLAccessListRuleReader(File aFile)
  {
    super();
    fFile = aFile;
  }

  /**
   * Constructor.
   * 
   * @param aInputStream
   *          is where data is to be read
   */
  public XMLAccessListRuleReader(InputStream aInputStream)
  {
    super();
    fInputStream = aInputStream;
  }

  /**
   * Returns input stream for this reader.
   * 
   * @return input stream for this reader
   * @throws IOException
   *           if I/O error occurs
   */
  protected InputStream getInputStream() throws IOException
  {
    // A file-based reader opens a new stream on each call. A stream-based reader reuses its one
    // stream, which read() closes after the first use.
    return fInputStream != null ? fInputStream : new FileInputStream(fFile);
  }

  public boolean hasErrors()
  {
    return fHasErrors;
  }

  /**
   * Set by any reported parse error and never cleared, so it stays true across later reads.
   */
  protected boolean fHasErrors = false;

  /**
   * Reports an error message. Does nothing by default.
   * 
   * @param aMessage
   *          is error message
   */
  protected void error(String aMessage)
  {
  }

  /**
   * Arguments: {0} line, {1} column, {2} parser message, {3} file name, which is empty when
   * reading a stream. Example: "acl.xml (3, 7): message".
   */
  public static final MessageFormat ERROR_FORMAT = new MessageFormat("{3} ({0}, {1}): {2}");

  protected void error(SAXParseException e)
  {
    fHasErrors = true;
    // MessageFormat formats the Integers with the locale's grouping, so line 1234 may show as
    // "1,234".
    error(ERROR_FORMAT.format(new Object[]
    { new Integer(e.getLineNumber()), new Integer(e.getColumnNumber()), e.getMessage(), fFile != null ? fFile.getName() : ""}));
  }

  /**
   * Reads access list.
   * 
   * @return access list.
   * @throws IOException
   *           if I/O error occurs
   */
  public AccessListRule read() throws IOException
  {
    InputStream in = getInputStream();
    try
    {
      // The stream is closed even when it was supplied by the caller.
      return read(in);
    }
    finally
    {
      in.close();
    }
  }

  /**
   * Reads access list from given input stream.
   * 
   * @param anInputStream
   *          is input stream
   * @return access list.
   * @throws IOException
   *           if I/O error occurs
   */
  public AccessListRule read(InputStream anInputStream) throws IOException
  {
    AccessListRule result = null;
    try
    {
      SAXParserFactory parserFactory = SAXParserFactory.newInstance();
      parserFactory.setValidating(false);
      parserFactory.setNamespaceAware(false);
      // do not resolve external entities
      parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

      AccessListHandler handler = new AccessListHandler()
      {
        // Errors are only recorded for hasErrors(). Returning normally lets parsing go on where
        // the parser allows it, and a rule may still be returned.
        public void error(SAXParseException e) throws SAXException
        {
          XMLAccessListRuleReader.this.error(e);
        }

        public void fatalError(SAXParseException e) throws SAXException
        {
          XMLAccessListRuleReader.this.error(e);
        }
      };

      SAXParser saxParser = parserFactory.newSAXParser();
      saxParser.parse(anInputStream, handler);

      // Each top-level condition of a list becomes its own BasicRule.
      result = new AccessListRule();
      Iterator conditions = handler.getWhiteList().iterator();
      while (conditions.hasNext())
        result.getWhiteList().getRules().add(new BasicRule((Condition)conditions.next()));

      conditions = handler.getBlackList().iterator();
      while (conditions.hasNext())
        result.getBlackList().getRules().add(new BasicRule((Condition)conditions.next()));

    }
    catch (SAXException ex)
    {
      // Only the message is kept; the cause and its stack trace are dropped.
      throw new IOException(ex.getMessage());
    }
    catch (ParserConfigurationException ex)
    {
      throw new IOException(ex.getMessage());
    }
    return result;
  }
}
