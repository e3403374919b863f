package dev.beans.beancontext.builder.structure;

/**
 * A leaf of the definition tree that carries Leave's name, class, builder settings and parent.
 */
public class BeanContextChildDef extends Leave {

}
