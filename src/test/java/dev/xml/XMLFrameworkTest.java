/*
 * Checks that the XML writer keeps a prefixed attribute name and escapes markup and non-BMP
 * characters, and drives a SAX parse through the reading framework. A token table maps element
 * names to numbers, the handler registers a processor for the item token only, and the reader
 * creates the parser, links handler and tokens, sets the parser up and parses an in-memory
 * document.
 */
package dev.xml;

import static org.junit.jupiter.api.Assertions.*;

import dev.xml.export.XMLWriter;
import dev.xml.parsing.DelegatedDocumentHandler;
import dev.xml.parsing.ElementProcessorBase;
import dev.xml.parsing.XMLReaderBase;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.xml.sax.AttributeList;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * The XML writer's escaping and the reading framework's element processors.
 */
class XMLFrameworkTest {

    @Test
    void writerKeepsPrefixedNamesAndEscapesAllText() throws Exception {
        StringWriter out = new StringWriter();
        XMLWriter writer = new XMLWriter(out);
        AttributesImpl attributes = new AttributesImpl();
        // The qualified name "xml:lang" is given with empty namespace and local name and must
        // appear unchanged in the output.
        attributes.addAttribute("", "", "xml:lang", "CDATA", "en");
        writer.startElement("note", attributes, true, 0);
        // The surrogate pair encodes U+1F600, which must come out as the single reference
        // &#128512; (0x1F600 in decimal).
        writer.characters("a<b&c \uD83D\uDE00", 1);
        writer.endElement("note", 0);
        writer.flush();
        assertTrue(out.toString().contains("<note xml:lang=\"en\">"), out.toString());
        assertTrue(out.toString().contains("a&lt;b&amp;c &#128512;"), out.toString());
    }

    /** Processes only item elements; the root has a token but no processor. */
    static class ItemHandler extends DelegatedDocumentHandler {
        /**
         * Both fields start as "unset" so a null afterwards shows the processor ran and stored
         * null.
         */
        String fAbsent = "unset";
        String fText = "unset";

        protected void initElementProcessors() {
            // Token 2 is the number ItemTokens gives to item, so this processor sees only item
            // elements.
            registerProcessor(new Integer(2), new ElementProcessorBase(this, this) {
                public void startElement(int aToken, AttributeList aAttributeList) throws SAXException {
                    fAbsent = aAttributeList.getValue("absent");
                    fText = getCharactersDataString();
                }
            });
        }
    }

    static class ItemTokens extends TokenMappingBase {
        public void initTokenTables() {
            addElement("root", 1);
            addElement("item", 2);
        }
    }

    static class ItemReader extends XMLReaderBase {
        ItemHandler read(String aXml) throws Exception {
            // The parser must exist before the handler and tokens are linked and the parser set up
            // with the handler, and only then is the document parsed.
            createParser();
            ItemHandler handler = new ItemHandler();
            initHandler(handler, new ItemTokens());
            setupParser(handler);
            getParser().parse(createInputSource(new ByteArrayInputStream(aXml.getBytes(StandardCharsets.UTF_8))));
            return handler;
        }
    }

    @Test
    void processorsSeeNoTextAndNoValueForAnEmptyElementWithoutTheAttribute() throws Exception {
        // The DTD declares absent as #IMPLIED with no default, so the parser reports no value for
        // it, and item is EMPTY, so it has no text.
        ItemHandler handler = new ItemReader().read("<?xml version=\"1.0\"?>\n"
            + "<!DOCTYPE root [<!ELEMENT root (item)><!ELEMENT item EMPTY>"
            + "<!ATTLIST item absent CDATA #IMPLIED>]>\n<root><item/></root>");
        assertNull(handler.fAbsent);
        assertNull(handler.fText);
    }
}
