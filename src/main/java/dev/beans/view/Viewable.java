/*
 * Joins the input and output view contracts, which share getModel.
 */
package dev.beans.view;

public interface Viewable extends ViewableIn, ViewableOut {
}
