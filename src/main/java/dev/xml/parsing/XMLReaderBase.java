/*
 * Base for readers that parse XML with a Xerces SAX parser. createParser builds the parser by
 * reflection, turns validation on and turns external entities off. setupParser then wires one
 * GenericDocumentHandler as document, DTD, entity and error handler, and initHandler makes this
 * object the handler's import event listener before calling its init. Input comes from
 * createInputSource, either a file path or an open stream. Errors reported to processError are
 * printed and answered with the abort policy; status and progress events are ignored.
 */
package dev.xml.parsing;

import dev.xml.TokenMapping;
import dev.xml.parsing.events.ImportErrorEvent;
import dev.xml.parsing.events.ImportEventListener;
import dev.xml.parsing.events.ImportProgressEvent;
import dev.xml.parsing.events.ImportStatusEvent;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.apache.xerces.parsers.SAXParser;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.LocatorImpl;

/**
 * XMLReaderBase
 */
public class XMLReaderBase implements ImportEventListener
{
  /**
   * Stays null until createParser succeeds; setupParser dereferences it, so createParser must run
   * first.
   */
  protected SAXParser fParser = null;

  public static final boolean CLEAR_PARSER=false;

  /**
   * A missing file prints its stack trace and is rethrown unchecked with the path in the message.
   */
  protected InputSource createInputSource(String aPath)
  {
    try
    {
      return new InputSource(new FileInputStream(aPath));
    } catch (FileNotFoundException e)
    {
      e.printStackTrace();
      throw new RuntimeException("File not found "+aPath);
    }
  }// createInputSource

  protected InputSource createInputSource(InputStream aInputStream)
  {
    return new InputSource(aInputStream);
  }// createInputSource

  protected void createParser()
  {
    boolean parserExists = true;
    Class parserClass = null;
    // If Class.forName fails, parserExists is false and fParser stays null, so no features are
    // set.
    try
    {
      parserClass = Class.forName("org.apache.xerces.parsers.SAXParser");
    }catch(Exception ex)
    {
      parserExists = false;
    }

    System.out.println("parserExists: " + parserExists);
    if (parserExists)
    {
      // If instantiation fails the trace is printed and fParser stays null; the setFeature calls
      // below then throw and are swallowed by their catch blocks.
      try
      {
        fParser = (SAXParser)parserClass.newInstance();
      } catch (Exception ex)
      {
        ex.printStackTrace();
      }

      // Each feature has its own try, so a rejected feature neither stops the others nor is
      // reported.
      try
      {
        fParser.setFeature("http://xml.org/sax/features/validation",true);
      } catch (Exception e)
      {
      }

      try
      {
        // External general and parameter entities are not loaded, for this and the next feature.
        fParser.setFeature("http://xml.org/sax/features/external-general-entities",false);
      } catch (Exception e)
      {
      }

      try
      {
        fParser.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
      } catch (Exception e)
      {
      }

    }
    // Printed whether or not a parser was actually built.
    System.out.println("Parser created");
  }// createParser

  protected SAXParser getParser(){return fParser;}

  public void clearParser()
  {
  }// clearParser

  /**
   * One handler receives all four SAX callback kinds; this throws if fParser is still null.
   */
  protected void setupParser(GenericDocumentHandler aHandler)
  {
    fParser.setDocumentHandler(aHandler);
    fParser.setDTDHandler(aHandler);
    fParser.setEntityResolver(aHandler);
    fParser.setErrorHandler(aHandler);
  }// setupParser


  /**
   * Sets the listener, a fresh LocatorImpl and the token mapping first, and calls init only after
   * all three are in place.
   */
  protected void initHandler(GenericDocumentHandler aHandler,TokenMapping aTokenMapping)
  {
    aHandler.setImportEventListener(this);
    aHandler.setDocumentLocator(new LocatorImpl());
    aHandler.setTokensMapping(aTokenMapping);
    aHandler.init();
  }// initHandler

  /**
   * Prints the message with the event's row and column, then sets POLICY_ABORT on the event so the
   * caller can read the decision back.
   */
  public void processError(ImportErrorEvent aEvent)
  {
    System.out.println("Error occured during XML parsing. Message: "+aEvent.getMessage()+" Line "+aEvent.getErrorRow()+", Column "+aEvent.getErrorCol());
    System.out.println("Parsing aborted");
    aEvent.setErrorPolicy(ImportErrorEvent.POLICY_ABORT);
  }

  /**
   * Status and progress events are accepted and dropped.
   */
  public void processStatus(ImportStatusEvent aEvent)
  {
  }// processStatus

  public void processProgress(ImportProgressEvent aEvent)
  {
  }// processProgress

}// XMLReaderBase
