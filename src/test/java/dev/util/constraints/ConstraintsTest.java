/*
 * Checks constraint classes through checkValid, turning each outcome into its ConstraintException
 * reason code, or -1 when the value passes. The tests cover type and string conversion, numeric,
 * currency and date bounds, nulls, and string choices and their compounds.
 */
package dev.util.constraints;

import static org.junit.jupiter.api.Assertions.*;

import java.text.DateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

class ConstraintsTest {

    static int reason(Constraint aConstraint, Object aValue) {
        try {
            aConstraint.checkValid(aValue);
            return -1;
        } catch (ConstraintException ex) {
            return ex.getReason();
        }
    }

    @Test
    void numberConstraintsCheckTypeConversionAndBounds() {
        // 11 violates the bounds 10 and 1. Strings that do not parse as whole numbers, including
        // "2.5", cannot be converted, a Long is an illegal value, and null is refused by default.
        IntConstraint ints = new IntConstraint(10, 1);
        assertEquals(ConstraintException.REASON_CONSTRAINT_VIOLATION, reason(ints, new Integer(11)));
        assertEquals(ConstraintException.REASON_UNABLE_TO_CONVERT, reason(ints, "5x"));
        assertEquals(ConstraintException.REASON_UNABLE_TO_CONVERT, reason(ints, "2.5"));
        assertEquals(ConstraintException.REASON_ILLEGAL_VALUE, reason(ints, new Long(5)));
        assertEquals(ConstraintException.REASON_NULL_VALUE, reason(ints, null));

        FloatConstraint floats = new FloatConstraint(1.5F, 0F);
        assertEquals(-1, reason(floats, "1.25"));
        assertEquals(ConstraintException.REASON_CONSTRAINT_VIOLATION, reason(floats, "1.75"));

        // "1,000.12" matches the bound 100012, so currency bounds are in hundredths; 1,000.13
        // gives 100013 and violates it.
        CurrencyConstraint amounts = new CurrencyConstraint(100012, 100012);
        assertEquals(-1, reason(amounts, "1,000.12"));
        assertEquals(ConstraintException.REASON_CONSTRAINT_VIOLATION, reason(amounts, "1,000.13"));
    }

    @Test
    void nullableConstraintsAcceptNull() {
        AbstractConstraint[] constraints = new AbstractConstraint[] {
            new IntConstraint(), new FloatConstraint(), new CurrencyConstraint(), new DateConstraint(),
            new StringConstraint() };
        for (int i = 0; i < constraints.length; i++) {
            // After setNullable(true), every one of these types accepts null; the class name
            // labels any failure.
            constraints[i].setNullable(true);
            assertEquals(-1, reason(constraints[i], null), constraints[i].getClass().getName());
        }
    }

    @Test
    void dateConstraintChecksItsBounds() {
        DateConstraint dates = new DateConstraint();
        dates.setMinDate(new GregorianCalendar(2020, 0, 1).getTime());
        Date later = new GregorianCalendar(2021, 5, 1).getTime();
        // A date formatted in the default locale's short style parses and lies after the minimum.
        // A Long counts as milliseconds, and 2019 falls below the minimum.
        assertEquals(-1, reason(dates, DateFormat.getDateInstance(DateFormat.SHORT).format(later)));
        assertEquals(ConstraintException.REASON_CONSTRAINT_VIOLATION,
            reason(dates, new Long(new GregorianCalendar(2019, 0, 1).getTimeInMillis())));
        assertEquals(ConstraintException.REASON_UNABLE_TO_CONVERT, reason(dates, "not a date"));
    }

    @Test
    void stringAndChoiceConstraints() {
        StringConstraint length = new StringConstraint();
        length.setMaxLength(3);
        assertEquals(-1, reason(length, "abc"));
        assertEquals(ConstraintException.REASON_CONSTRAINT_VIOLATION, reason(length, "abcd"));

        SingleChoiceStringConstraint single = new SingleChoiceStringConstraint();
        single.addConstraint(new StringConstraint("a"));
        single.addConstraint(new StringConstraint("b"));
        assertEquals(-1, reason(single, "b"));
        // A single choice must match one option; a multiple choice accepts the encoded list from
        // toString only when every part matches.
        assertNotEquals(-1, reason(single, "c"));

        MultipleChoiceStringConstraint multiple = new MultipleChoiceStringConstraint();
        multiple.addConstraint(new StringConstraint("a"));
        multiple.addConstraint(new StringConstraint("b"));
        assertEquals(-1, reason(multiple, MultipleChoiceStringConstraint.toString(new String[] { "a", "b" })));
        assertNotEquals(-1, reason(multiple, "a|c"));

        CompoundConstraint compound = new CompoundConstraint();
        compound.addConstraint(length);
        compound.addConstraint(single);
        // The compound needs every constraint to pass: "a" fits both, while "abcd" is too long.
        assertTrue(compound.isValid("a"));
        assertFalse(compound.isValid("abcd"));
    }
}
