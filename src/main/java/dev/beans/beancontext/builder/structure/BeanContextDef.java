/*
 * A context node that limits how many instances of itself may exist through maxAmount.
 */
package dev.beans.beancontext.builder.structure;

public class BeanContextDef extends Node {
    protected int fMaxAmount = AMOUNT_ANY;

    public void setMaxAmount(int anAmount) {
        fMaxAmount = anAmount;
    }

    public int getMaxAmount() {
        return fMaxAmount;
    };

    /**
     * The default of -1 means the count is not limited.
     */
    public static final int AMOUNT_ANY = -1;
}
