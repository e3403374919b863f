/*
 * Combines the input and output property view roles with the full viewable contract.
 */
package dev.beans.view;

public interface PropertyView extends PropertyViewIn, PropertyViewOut, Viewable {
}
