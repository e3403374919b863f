/*
 * Builds a tree of definition objects from SAX events describing nested bean contexts and their
 * services. initElementProcessors maps each element token to an inner processor, and all
 * processors work on shared handler state. That state is a stack of open contexts, the current
 * leave that attributes are written to, the current builder, and the holder that receives that
 * builder when its Builder element ends. BeanContext and BeanContextServices push on start and pop
 * on end. BeanContextChild, Service, Provider and CompoundProvider each become the builder holder,
 * so a nested Builder attaches to them, while Param elements add name/value pairs to the open
 * builder.
 */
package dev.beans.beancontext.builder.readers.xml;

import dev.beans.beancontext.builder.structure.BeanContextChildDef;
import dev.beans.beancontext.builder.structure.BeanContextDef;
import dev.beans.beancontext.builder.structure.BeanContextServicesDef;
import dev.beans.beancontext.builder.structure.BuilderDef;
import dev.beans.beancontext.builder.structure.ClassNamed;
import dev.beans.beancontext.builder.structure.CompoundProviderDef;
import dev.beans.beancontext.builder.structure.InstantiationDef;
import dev.beans.beancontext.builder.structure.Leave;
import dev.beans.beancontext.builder.structure.ProviderDef;
import dev.beans.beancontext.builder.structure.ServiceDef;
import dev.util.InvalidFormatException;
import dev.xml.parsing.DelegatedDocumentHandler;
import dev.xml.parsing.ElementProcessorBase;

import java.util.Stack;

import org.xml.sax.AttributeList;
import org.xml.sax.SAXException;

public class BeanContextStructureDocumentHandler extends DelegatedDocumentHandler
													implements BeanContextStructureTokens {
	
	/** The root element of the BeanContext hierarchy. */
	protected BeanContextDef fRoot = null;
	
	/** A stack of BeanContextDef elements to support parsing nested elements. */
	protected Stack fContextsStack = new Stack();
	
	/** A Builder for any kinds of instances. */
	protected BuilderDef fCurrentBuilderDef = null;
    
	/**
	 * An instance that holds the current builder. The builder and the holder
	 * are linked, with builder describing the algorithm of instance creation
	 * and holder specifying the place, where the instance to be added.
	 */
    protected InstantiationDef fCurrentBuilderHolder = null;
    
    /** Element that contains information about parsed elements. */
    protected ClassNamed fCurrentClassNamed = null;
    
    /** Shows that <b>true</b> if currently parsing for CompundProvider*/
    protected boolean fInCompoundProvider = false;
    
    //
	// Methods
	//
	
	/**
     * Sets the holder that receives the current builder.
     */
    protected void setCurrentBuilderHolder(InstantiationDef aHolder) {
		fCurrentBuilderHolder = aHolder;
    }
    
    /**
     * Returns the holder that receives the current builder.
     */
    protected InstantiationDef getCurrentBuilderHolder() {
		return fCurrentBuilderHolder;
    }
    
    /**
     * Null until the first BeanContext or BeanContextServices element has started.
     */
    public BeanContextDef getRootContextDefinition() {
		return fRoot;
	}
	
	/**
	 * A context pushed on an empty stack becomes the root, so a second top-level context, started
	 * after the first has closed, replaces it. A nested one is linked to the context on top
	 * instead.
	 */
	protected void pushContext(BeanContextDef aContext) {
		// set the parent for the context
		BeanContextDef parent = peekContext();
		if (parent == null) {
			fRoot = aContext;
		}
		else {
			addToParent(parent, aContext);
		}
		
		// Pushed only after linking, so peekContext still returned the parent while the child was
		// attached.
		fContextsStack.push(aContext);
	}
	
	/**
	 * Adds aLeave to the childs of a current BeanContext.
	 */
	protected void addToParent(Leave aLeave) {
		// add as a child to the top context
		BeanContextDef parent = peekContext();
		// Requires an open context: on an empty stack peekContext returns null, and the
		// two-argument addToParent calls methods on it.
		addToParent(parent, aLeave);
	}
	
	/* Access to the current Leave */
	protected void setCurrentLeave(ClassNamed aLeave) {
		fCurrentClassNamed = aLeave;
	}
	
	protected ClassNamed getCurrentLeave() {
		return fCurrentClassNamed;
	}
	
	/**
	 * Links both ways: the leave records its parent, and the parent lists the leave among its
	 * children.
	 */
	protected void addToParent(BeanContextDef aContext, Leave aLeave) {
		aLeave.setParent(aContext);
		aContext.getChildren().add(aLeave);
	}
	
	protected BeanContextDef popContext() {
		// Stack.pop throws EmptyStackException if no context is open.
		return (BeanContextDef) fContextsStack.pop();
	}
	
	// return null if empty stack
	protected BeanContextDef peekContext() {
		return (fContextsStack.isEmpty()) ? null : (BeanContextDef) fContextsStack.peek();
	}
	
	/** Set the builder for the context holder*/
	protected void setCurrentBuilder(BuilderDef aBuilderDef) {
		fCurrentBuilderDef = aBuilderDef;
	}
	
	protected BuilderDef getCurrentBuilder() {
		return fCurrentBuilderDef;
	}
	
	/**
	 * One processor per element token. Contexts and Services get the plain base processor, so
	 * those wrapper elements create no definition objects.
	 */
	protected void initElementProcessors() {
		// root element: contexts
		registerProcessor(INT_ELEMENT_CONTEXTS, new SelfInitEntitiesProcessor());
		
		registerProcessor(INT_ELEMENT_PARAM, new ParamElementProcessor());
		registerProcessor(INT_ELEMENT_BUILDER, new BuilderElementProcessor());
		registerProcessor(INT_ELEMENT_BEAN_CONTEXT, new BeanContextElementProcessor());
		registerProcessor(INT_ELEMENT_BEAN_CONTEXT_SERVICES,
				new BeanContextServicesElementProcessor());
		registerProcessor(INT_ELEMENT_BEAN_CONTEXT_CHILD, new BeanContextChildElementProcessor());
		
		// elements registered under BeanContextServices
		registerProcessor(INT_ELEMENT_SERVICE, new ServiceElementProcessor());
		registerProcessor(INT_ELEMENT_SERVICES, new SelfInitEntitiesProcessor());
		registerProcessor(INT_ELEMENT_PROVIDER, new ProviderElementProcessor());
		registerProcessor(INT_ELEMENT_COMPOUND_PROVIDER, new CompoundProviderElementProcessor());
		registerProcessor(INT_ELEMENT_INFO, new InfoElementProcessor());
	}
	
	/**
	 * Converts a String to an Integer
	 */
	protected Object doConvertValue(String aMessage, String aValueToConvert,
		Object aDefault, Object[] aParams) throws InvalidFormatException {
			
		try {
			// Turns text such as "2" into Integer 2. Non-integer text, e.g. "two", becomes an
			// InvalidFormatException carrying aMessage; aDefault and aParams are not used.
			return new Integer(aValueToConvert);
		}
		catch (NumberFormatException e) {
			throw new InvalidFormatException(aMessage);
		}
	}
	
	//
	// Inner classes
	//
	
	class SelfInitEntitiesProcessor extends ElementProcessorBase {
		/**
		 * Gives the base processor the outer handler's token mapping and the handler itself, so
		 * element and attribute names are resolved with the same tokens as the rest of the
		 * handler.
		 */
		public SelfInitEntitiesProcessor() {
			super(BeanContextStructureDocumentHandler.this.getTokenMapping(),
				BeanContextStructureDocumentHandler.this);
		}
	}	
	
	/**
	 * Adds nothing to the base processor; Info elements produce no definition object.
	 */
	class InfoElementProcessor extends SelfInitEntitiesProcessor {
		InfoElementProcessor() {
		}
	}
	
	protected class GenericStructureProcessor extends SelfInitEntitiesProcessor {
		
		protected GenericStructureProcessor() {
			super();
		}
		
		/** For the ClasNamed set className and name attributes respectively. */
		protected void processAttributeValue(int aAttributeToken, String aAttributeValue)
			throws SAXException {
			// Values go to whatever getCurrentLeave returns, so each start handler sets the leave
			// before calling processAttributes. class and providerClass both set the class name,
			// and any other attribute is only printed.
			switch (aAttributeToken) {
				case TOK_ATTRIBUTE_NAME:
					getCurrentLeave().setName(aAttributeValue);
					break;

				case TOK_ATTRIBUTE_CLASS:
				// a Provider names its class with providerClass
				case TOK_ATTRIBUTE_PROVIDER_CLASS:
					getCurrentLeave().setClassName(aAttributeValue);
					break;
					
				default:
					System.out.println(getUnexpectedAttributeString(" during parsing", aAttributeToken));
			}
		}

	}
	
	/** <Builder> element. */
	protected class BuilderElementProcessor extends GenericStructureProcessor {
		
		protected BuilderElementProcessor() {
			super();
		}
		
		public void startElement(int aToken, AttributeList aAttributeList) 
			throws SAXException {
			
			switch (aToken) {
				case TOK_ELEMENT_BUILDER:
					BuilderDef builder = new BuilderDef();
					setCurrentBuilder(builder);
					// The previous leave is saved and restored around attribute parsing. This way
					// the Builder's name and class land on the BuilderDef, while an enclosing
					// Service or CompoundProvider stays current for the Provider elements that
					// follow.
					ClassNamed currentLeave = getCurrentLeave();
					setCurrentLeave(builder);
					processAttributes(aAttributeList);
					setCurrentLeave(currentLeave);
					break;
					
				default:
					System.out.println(getUnexpectedElementString("in Builder parsing", aToken));
			}
		}
		
		/**
		 * Attaches the builder to the holder set by the most recent context, child, service or
		 * provider start. Ending those elements does not restore an earlier holder.
		 */
		public void endElement(int aToken) throws SAXException {
            // add reference to the builder to the instance holder
            InstantiationDef instantiationDef = getCurrentBuilderHolder();
            instantiationDef.setBuilderDef(getCurrentBuilder());
			// Cleared once attached; the next Builder start creates a fresh BuilderDef.
			setCurrentBuilder(null);
		}
	
	}
	
	protected class ParamElementProcessor extends SelfInitEntitiesProcessor {
		
		/**
		 * fName and fValue live on the single registered processor and are never reset, so an
		 * attribute missing from one Param keeps the value from the previous Param.
		 */
		protected String fName = null;
		protected String fValue = null;
		
		protected ParamElementProcessor() {
		}
		
		public void startElement(int aToken, AttributeList aAttributeList)
			throws SAXException {
			processAttributes(aAttributeList);
		}
		
		/**
		 * Runs at the Param's end, after its attributes were read at start. It needs an open
		 * Builder, since the current builder is null outside one.
		 */
		public void endElement(int aToken) throws SAXException {
			// add parameter to the current builder params
			getCurrentBuilder().getParams().put(fName, fValue);
		}
		
		protected void processAttributeValue(int aAttributeToken, String aAttributeValue)
			throws SAXException {
			switch (aAttributeToken) {
				case TOK_ATTRIBUTE_NAME:
					fName = aAttributeValue;
					break;
					
				case TOK_ATTRIBUTE_VALUE:
					fValue = aAttributeValue;
					break;
					
				default:
					System.out.println(getUnexpectedAttributeString(" during parameters parsing",
						aAttributeToken));
			}
		}

	}

	protected class BeanContextChildElementProcessor extends GenericStructureProcessor {
		
		protected BeanContextChildElementProcessor() {
			super();
		}
		
		public void startElement(int aToken, AttributeList aAttributeList) 
			throws SAXException {
			
			switch (aToken) {
				// A child is a leaf: it is added to the top context without being pushed, and it
				// becomes the builder holder so its nested Builder attaches to it.
				case TOK_ELEMENT_BEAN_CONTEXT_CHILD:
					BeanContextChildDef beanContext = new BeanContextChildDef();
					setCurrentLeave(beanContext);
					processAttributes(aAttributeList);
					addToParent(beanContext);
					// set the context for the children holder
					setCurrentBuilderHolder(beanContext);
					break;
					
				default:
					System.out.println(getUnexpectedElementString("in BeanContextChild parsing", aToken));
			}
		}

	}

	protected class BeanContextElementProcessor extends GenericStructureProcessor {
		
		protected BeanContextElementProcessor() {
			super();
		}
		
		public void startElement(int aToken, AttributeList aAttributeList) 
			throws SAXException {
			
			// Tokens other than BeanContext are ignored here without a message.
			switch (aToken) {
				case TOK_ELEMENT_BEAN_CONTEXT:
					BeanContextDef beanContext = new BeanContextDef();
					// Must precede processAttributes, because name, isDelimiter, maxAmount and
					// isTerminator are written through getCurrentLeave.
					setCurrentLeave(beanContext);
					processAttributes(aAttributeList);
					pushContext(beanContext);
					// set the context for the children holder
					setCurrentBuilderHolder(beanContext);
					break;
			}
		}
		
		public void endElement(int aToken) throws SAXException {
			// Pops for any end token routed to this processor.
			popContext();
		}
		
		protected void processAttributeValue(int aAttributeToken, String aAttributeValue)
			throws SAXException {
				
			switch (aAttributeToken) {
				case TOK_ATTRIBUTE_IS_DELIMITER:
					// True only for "yes"; any other value, including unknown
					// text, gives false.
					boolean isDelimiter = getAttributeValueToken(aAttributeValue) == TOK_ATTRIBUTE_VALUE_YES;
					((BeanContextDef)getCurrentLeave()).setDelimiter(isDelimiter);
					break;
				
				case TOK_ATTRIBUTE_MULTIPLICITY:
					// maxAmount="2" is turned into the Integer 2 before being stored; the message
					// describes text that is not an integer.
					Integer maxAmount = (Integer) tryToConvertValue("Invalid format of the maxAmount " +
						"Attribute. Integer value expected.", aAttributeValue,null, null);
					((BeanContextDef)getCurrentLeave()).setMaxAmount(maxAmount);
					break;

				case TOK_ATTRIBUTE_IS_TERMINATOR:
					// Same rule as isDelimiter: only the yes token gives true.
					boolean isTerminator = getAttributeValueToken(aAttributeValue) == TOK_ATTRIBUTE_VALUE_YES;
					((BeanContextDef)getCurrentLeave()).setTerminator(isTerminator);
					break;
					
				default:
                    // name, class and providerClass fall through to the generic handling.
                    super.processAttributeValue(aAttributeToken, aAttributeValue);
			}
		}

	}
	
	protected class BeanContextServicesElementProcessor extends BeanContextElementProcessor {
		
		protected BeanContextServicesElementProcessor() {
			super();
		}
		
		public void startElement(int aToken, AttributeList aAttributeList) throws SAXException {
			
			switch (aToken) {
				// Same sequence as BeanContext, but with a BeanContextServicesDef, whose service
				// list later Service elements add to.
				case TOK_ELEMENT_BEAN_CONTEXT_SERVICES:
					BeanContextServicesDef beanContext = new BeanContextServicesDef();
					setCurrentLeave(beanContext);
					processAttributes(aAttributeList);
					pushContext(beanContext);
					// set the context for the children holder
					setCurrentBuilderHolder(beanContext);
					break;
				
				case TOK_ELEMENT_SERVICES:
					break;
							
				default:
					System.out.println(getUnexpectedElementString("in BeanContextServices parsing", aToken));
			}
		}
		
		/**
		 * Only the closing BeanContextServices pops the stack, so ending a Services wrapper leaves
		 * the context open.
		 */
		public void endElement(int aToken) throws SAXException {
			switch (aToken) {
				case TOK_ELEMENT_BEAN_CONTEXT_SERVICES:
					popContext();
					break;
				
				case TOK_ELEMENT_SERVICES:
					break;
							
				default:
					System.out.println(getUnexpectedElementString("in BeanContextServices parsing", aToken));
			}
		}
	}

	protected class ServiceElementProcessor extends BeanContextElementProcessor {
		
		protected ServiceDef fCurrentService = null;
		
		protected ServiceElementProcessor() {
			super();
		}
		
		public void startElement(int aToken, AttributeList aAttributeList) throws SAXException {
			
			switch (aToken) {
				case TOK_ELEMENT_SERVICE:
					fCurrentService = new ServiceDef();
					// The ServiceDef stays the current leave after start, so a following Provider
					// or CompoundProvider finds it through getCurrentLeave.
					setCurrentLeave(fCurrentService);
					processAttributes(aAttributeList);
					//get the BeanContextServices then for a current context, add the ServiceDef
					BeanContextServicesDef services = (BeanContextServicesDef) peekContext();
					services.getServices().add(fCurrentService);
					// set the BeanContextServices for the provider holder
					setCurrentBuilderHolder(fCurrentService);
					break;
					
				default:
					System.out.println(getUnexpectedElementString("in Service parsing", aToken));
			}
		}
		
		public void endElement(int aToken) throws SAXException {
			switch (aToken) {
				case TOK_ELEMENT_SERVICE:
					// Nothing for Service
					break;
					
				default:
					System.out.println(getUnexpectedElementString("in Service parsing", aToken));
			}
		}
	}
	
	protected class ProviderElementProcessor extends BeanContextElementProcessor {
		
		protected ServiceDef fCurrentService = null;
		
		protected ProviderElementProcessor() {
			super();
		}
		
		public void startElement(int aToken, AttributeList aAttributeList) throws SAXException {
			
			switch (aToken) {
				case TOK_ELEMENT_PROVIDER:
					ProviderDef provider = new ProviderDef();
					// The leave before the Provider is its owner: the CompoundProviderDef while
					// inside a compound provider, otherwise the ServiceDef. It is restored after
					// attribute parsing.
					ClassNamed currentLeave = getCurrentLeave();
					setCurrentLeave(provider);
					processAttributes(aAttributeList);
					
					//get the service then set provider to it
					// it can be as the service provider child or as a compound child
					if (fInCompoundProvider) {
						CompoundProviderDef parent = (CompoundProviderDef)currentLeave;
						parent.getProviders().add(provider);
					}
					else {
						ServiceDef service = (ServiceDef) currentLeave;
						service.setProvider(provider);
					}
					
					setCurrentLeave(currentLeave);
					// set the ServiceHolder for the provider holder
					setCurrentBuilderHolder(provider);
					break;
				
				default:
					System.out.println(getUnexpectedElementString("in Provider parsing", aToken));
			}
		}
		
		public void endElement(int aToken) throws SAXException {
			switch (aToken) {
				case TOK_ELEMENT_PROVIDER:
					// Nothing for provider
					break;
					
				default:
					System.out.println(getUnexpectedElementString("in Provider parsing", aToken));
			}
		}
	}
	
	protected class CompoundProviderElementProcessor extends BeanContextElementProcessor {
		
		protected ServiceDef fCurrentService = null;
		
		protected CompoundProviderElementProcessor() {
			super();
		}
		
		public void startElement(int aToken, AttributeList aAttributeList) throws SAXException {
			
			switch (aToken) {
				case TOK_ELEMENT_COMPOUND_PROVIDER:
					CompoundProviderDef provider = new CompoundProviderDef();
					// Unlike Provider, the compound provider is not swapped back out after its
					// attributes are read. It stays the current leave, so nested Provider elements
					// find it as their owner.
					ClassNamed currentLeave = getCurrentLeave();
					setCurrentLeave(provider);
					processAttributes(aAttributeList);
					fInCompoundProvider = true;
					// set the ServiceHolder for the provider holder
					setCurrentBuilderHolder(provider);
					
					//get the service then set provider to it
					ServiceDef service = (ServiceDef) currentLeave;
					service.setProvider(provider);
					break;
				
				default:
					System.out.println(getUnexpectedElementString("in Compund Provider parsing", aToken));
			}
		}
		
		public void endElement(int aToken) throws SAXException {
			switch (aToken) {
				case TOK_ELEMENT_COMPOUND_PROVIDER:
					// Clearing the flag makes later Provider elements take the ServiceDef branch
					// again.
					fInCompoundProvider = false;
					// Nothing for compund provider
					break;
					
				default:
					System.out.println(getUnexpectedElementString("in Compund Provider parsing", aToken));
			}
		}
	}
	
	protected boolean checkDTDSupported(String aPublicID, String aSystemID) {
		// Matches on the system ID's ending, ignoring case, so "file:/x/Contexts_Structure.DTD" is
		// accepted; the public ID is not consulted.
		return aSystemID.toUpperCase().endsWith(
					BeanContextStructureDTDRegistry.STR_DTD_CONTEXTS_STRUCTURE.toUpperCase());
	}
	
	protected String getDTDKey(String aPublicID, String aSystemID) {
		// Every accepted system ID maps to the single contexts_structure.dtd key, whatever its
		// path.
		return BeanContextStructureDTDRegistry.STR_DTD_CONTEXTS_STRUCTURE;
	}

    
}
