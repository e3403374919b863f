/*
 * Stores and looks up element processors keyed by element token.
 */
package dev.xml.parsing;

public interface ElementProcessorsContainer {

public ElementProcessor getElementProcessor(Integer aElementToken);

public void registerProcessor(Integer aElementToken, ElementProcessor aProcessor);

}
