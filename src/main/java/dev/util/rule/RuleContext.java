package dev.util.rule;

/**
 * Source of named values for conditions. A missing key yields the caller's default, which
 * conditions use as their fallback operand.
 */
public interface RuleContext
{
    /**
     * Restituisce un valore.
     * @param aKey Object
     * @param aDefaultValue Object Il valore di default da restituire se non è stato assegnato un valore alla chiave.<br>
     * @return Object
     */
    Object getValue(Object aKey, Object aDefaultValue);
}
