/*
 * Runs two postfix commands against a Stack. Sum pops the number of arguments set beforehand and
 * pushes a Double total, and a non-number makes it throw ParseException. Random pushes a Double in
 * [0, 1) and throws ParseException for a null stack.
 */
package dev.util.evaluator.function;

import static org.junit.jupiter.api.Assertions.*;

import dev.util.evaluator.ParseException;

import java.util.Stack;

import org.junit.jupiter.api.Test;

class FunctionsTest {

    @Test
    void sumAddsItsArgumentsFromTheStack() throws Exception {
        PostfixMathCommand sum = new Sum();
        Stack stack = new Stack();
        stack.push(new Double(1.5));
        stack.push(new Integer(2));
        stack.push(new Double(3));
        // The argument count must be set before run; 1.5 + 2 + 3 gives 6.5 as a Double, and all
        // three arguments are popped.
        sum.setCurNumberOfParameters(3);
        sum.run(stack);
        assertEquals(new Double(6.5), stack.pop());
        assertTrue(stack.isEmpty());

        stack.push("x");
        sum.setCurNumberOfParameters(1);
        assertThrows(ParseException.class, () -> sum.run(stack));
    }

    @Test
    void randomPushesANumberInTheUnitInterval() throws Exception {
        PostfixMathCommand random = new Random();
        Stack stack = new Stack();
        random.run(stack);
        double value = ((Double) stack.pop()).doubleValue();
        assertTrue(value >= 0 && value < 1);
        assertThrows(ParseException.class, () -> random.run(null));
    }
}
