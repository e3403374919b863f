package dev.util;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;

/**
 * Converts text in the default locale's number and date forms. Each method throws ParseException
 * unless the whole text is one number or date.
 */
public class StringConverter {

    /**
     * Converts a whole number within the int range.
     */
    public static int toInt(String aValue) throws ParseException {
        Number number = (Number) parse(NumberFormat.getIntegerInstance(), aValue);
        if (number.longValue() != number.doubleValue()
            || number.longValue() < Integer.MIN_VALUE || number.longValue() > Integer.MAX_VALUE) {
            throw new ParseException("Not an int: " + aValue, 0);
        }
        return number.intValue();
    }

    /**
     * Converts a number to float.
     */
    public static float toFloat(String aValue) throws ParseException {
        return ((Number) parse(NumberFormat.getNumberInstance(), aValue)).floatValue();
    }

    /**
     * Converts an amount to hundredths of the unit: "1,000.12" gives 100012.
     */
    public static long toCurrency(String aValue) throws ParseException {
        DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance();
        format.setParseBigDecimal(true);
        BigDecimal amount = (BigDecimal) parse(format, aValue);
        try {
            return amount.movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).longValueExact();
        } catch (ArithmeticException ex) {
            throw new ParseException("Amount out of range: " + aValue, 0);
        }
    }

    /**
     * Converts a date in the default locale's short form.
     */
    public static Date toDate(String aValue) throws ParseException {
        DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT);
        format.setLenient(false);
        return (Date) parse(format, aValue);
    }

    /**
     * Parses the whole of aValue with aFormat.
     */
    protected static Object parse(Format aFormat, String aValue) throws ParseException {
        if (aValue == null) {
            throw new ParseException("No value", 0);
        }
        String text = aValue.trim();
        ParsePosition position = new ParsePosition(0);
        Object result = aFormat.parseObject(text, position);
        if (result == null || position.getIndex() != text.length()) {
            throw new ParseException("Unable to convert: " + aValue,
                result == null ? position.getErrorIndex() : position.getIndex());
        }
        return result;
    }
}
