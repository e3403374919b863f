package dev.beans.beancontext.builder.readers.xml;

import dev.beans.beancontext.builder.readers.BeanContextStructureReader;
import dev.beans.beancontext.builder.structure.Node;
import dev.xml.parsing.XMLReaderBase;

import java.io.InputStream;

import org.xml.sax.InputSource;

/**
 * Reads a bean context structure from XML, validated against contexts_structure.dtd.
 */
public class XMLBeanContextStructureReader extends XMLReaderBase
	implements BeanContextStructureReader {

	/** A file path or an InputStream. */
	protected Object fSource = null;

	protected BeanContextStructureDocumentHandler fHandler = null;

	/**
	 * @param aSource a file path (String) or an InputStream
	 */
	public void init(Object aSource) {
		fSource = aSource;
	}

	/**
	 * Parses the source and returns the root context definition. A file path that can't be opened
	 * throws RuntimeException("File not found ..."); a document that can't be read or breaks the
	 * DTD throws IllegalArgumentException with the handler's error.
	 */
	public Node process() {
		createParser();
		fHandler = new BeanContextStructureDocumentHandler();
		fHandler.setDTDRegistry(new BeanContextStructureDTDRegistry());
		initHandler(fHandler, new BeanContextStructureTokenMapping());
		setupParser(fHandler);
		InputSource source = (fSource instanceof InputStream)
			? createInputSource((InputStream)fSource) : createInputSource((String)fSource);
		try {
			getParser().parse(source);
		}
		catch (Exception ex) {
			throw new IllegalArgumentException(ex.getMessage(), ex);
		}
		return fHandler.getRootContextDefinition();
	}

	public void cleanup() {
		fHandler = null;
		fParser = null;
		fSource = null;
	}
}
