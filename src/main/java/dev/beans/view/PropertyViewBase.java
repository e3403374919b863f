/*
 * Common base of input and output property views, which can be initialized with parameters.
 */
package dev.beans.view;

public interface PropertyViewBase extends InitializableView {
}
