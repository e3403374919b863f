package dev.beans.beancontext.builder.readers.xml;

/**
 * A class to help in parsing a description of BeanContext structure.
 * 
 * <p>An example of such a structure is presented bellow. It describes a 
 * BeanContext nested structure that includes a few BeanContext and BeanContextServices,
 * a BeanContextChild and parameters of the instantiation.
 * All the classes mentioned in the description should exist. Packages should be made
 * not only for classes but for parameters as well (of course if the class belongs to a
 * package).
 * <pre>
 * <code>
 * <Contexts>
 * 	<BeanContext name="CoreContext" isDelimiter="yes">
 * 		<Builder class="dev.beans.composition.ClassConfigurator">
 * 			<param name="shellParamName1" value="shellParamVal1"/>
 * 			<param name="shellParamName2" value="shellParamVal2"/>
 * 		</Builder>
 * 
 * 		<BeanContextChild name="codeLoader1">
 * 			<Builder class="examples.designpatterns.composition.Worker">
 * 				<param name="name" value="codeLoader1"/>
 * 			</Builder>
 * 		</BeanContextChild>
 * 
 * 		<BeanContextChild name="codeLoader2">
 * 			<Builder class="examples.designpatterns.composition.Worker">
 * 				<param name="name" value="codeLoader2"/>
 * 			</Builder>
 * 		</BeanContextChild>
 * 
 * 		<BeanContext name="SubContext2" isDelimiter="no" maxAmount="2">
 * 			<Builder class="examples.designpatterns.composition.ClassConfigurator">
 * 				<param name="aName" value="SubContext2"/>
 * 			</Builder>
 * 
 * 			<BeanContextChild name="codeLoaderFromSubContext2">
 * 				<Builder class="examples.designpatterns.composition.Worker">
 * 					<param name="name" value="codeLoaderFromSubContext2"/>
 * 				</Builder>
 * 			</BeanContextChild>
 * 			
 * 			<BeanContext name="SubContext3">
 * 				<Builder class="examples.designpatterns.composition.ClassConfigurator">
 * 					<param name="aName" value="SubContext3"/>
 * 				</Builder>
 * 
 * 				<BeanContext name="SubContext4">
 * 					<Builder class="examples.designpatterns.composition.ClassConfigurator">
 * 						<param name="aName" value="SubContext4"/>
 * 					</Builder>
 * 
 * 					<BeanContextServices name="codeLoadingService">
 * 						<Builder class="examples.designpatterns.composition.ClassConfigurator">
 * 							<param name="aName" value="codeLoadingService"/>
 * 						</Builder>
 * 
 * 						<Service class="dev.context.services.ClassService">
 * 							<Provider providerClass="dev.context.services.ClassServiceProvider">
 * 								<Builder class="dev.context.services.ClassServiceProviderBuilder">
 * 									<param name="isCacheClass" value="false"/>
 * 								</Builder>
 * 							</Provider>
 * 						</Service>		
 * 					</BeanContextServices>
 * 				</BeanContext>
 * 			</BeanContext>
 * 		</BeanContext>
 * 			
 * 		<BeanContext name="SubContext5">
 * 			<Builder class="examples.designpatterns.composition.ClassConfigurator">
 * 				<param name="aName" value="SubContext5"/>
 * 			</Builder>
 * 		</BeanContext>
 * 
 * 		<BeanContext name="SubContext6">
 * 			<Builder class="examples.designpatterns.composition.ClassConfigurator">
 * 				<param name="aName" value="SubContext6"/>
 * 			</Builder>
 * 		</BeanContext>
 * 	</BeanContext>
 * </Contexts>
 * </code>
 * </pre>
 */
public interface BeanContextStructureStrings {

	// Elements
	public static final String STR_ELEMENT_CONTEXTS = "Contexts";
	/**
	 * Opens a nesting level: contexts, children and services inside attach to it until its end
	 * tag.
	 */
	public static final String STR_ELEMENT_BEAN_CONTEXT = "BeanContext";
	public static final String STR_ELEMENT_BEAN_CONTEXT_SERVICES = "BeanContextServices";
	public static final String STR_ELEMENT_BEAN_CONTEXT_CHILD = "BeanContextChild";
	/**
	 * Fills whichever definition set the holder last, so inside a context it must come before
	 * nested elements.
	 */
	public static final String STR_ELEMENT_BUILDER = "Builder";
	/**
	 * Valid only inside a Builder; name and value become one builder parameter.
	 */
	public static final String STR_ELEMENT_PARAM = "Param";
	/**
	 * Only groups Service elements; it changes no parse state.
	 */
	public static final String STR_ELEMENT_SERVICES = "Services";
	/**
	 * Valid only directly inside a BeanContextServices.
	 */
	public static final String STR_ELEMENT_SERVICE = "Service";
	public static final String STR_ELEMENT_PROVIDER = "Provider";
	/**
	 * Provider elements inside it are collected in order rather than set on the Service.
	 */
	public static final String STR_ELEMENT_COMPOUND_PROVIDER = "CompoundProvider";
	public static final String STR_ELEMENT_INFO = "Info";
	
	// Attributes
	public static final String STR_ATTRIBUTE_NAME = "name";
	/**
	 * Class names must be fully qualified so they can be loaded.
	 */
	public static final String STR_ATTRIBUTE_CLASS = "class";
	public static final String STR_ATTRIBUTE_PROVIDER_CLASS = "providerClass";
	public static final String STR_ATTRIBUTE_IS_DELIMITER = "isDelimiter";
	public static final String STR_ATTRIBUTE_VALUE = "value";
	/**
	 * The attribute name differs from the constant's name; its value must be a whole number.
	 */
	public static final String STR_ATTRIBUTE_MULTIPLICITY = "maxAmount";
	public static final String STR_ATTRIBUTE_IS_TERMINATOR = "isTerminator";
	
	// Values
	public static final String STR_ATTRIBUTE_VALUE_YES = "yes";
	/**
	 * With "yes", the values meant for isDelimiter and isTerminator. The handler reads a flag as
	 * true only when its value's token is TOK_ATTRIBUTE_VALUE_YES.
	 */
	public static final String STR_ATTRIBUTE_VALUE_NO = "no";	
	
}
