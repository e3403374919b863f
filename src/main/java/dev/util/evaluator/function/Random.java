package dev.util.evaluator.function;

import dev.util.evaluator.ParseException;

import java.util.Stack;

/** Returns a double value with a positive sign,
 *  greater than or equal to 0.0 and less than 1.0.
 *  Returned values are chosen pseudorandomly with
 *  (approximately) uniform distribution from that
 *  range.
 *  When Random() is first called, it creates a single
 *  new pseudorandom-number generator, exactly as by the expression
 *  new Random.
 *  This new pseudorandom-number generator is used thereafter
 *  for all calls to Random() and is used nowhere else.
 * */
public class Random extends GenericPostfixMathCommand
{
   public Random(  )
   {
      // Takes no arguments, so the stack is left as found apart from the pushed result.
      numberOfParameters = 0;
   }
   public void run( Stack inStack ) throws ParseException
   {
      checkStack(inStack);
      // Math.random yields a value from 0.0 up to but excluding 1.0.
      inStack.push(
         new Double(
            Math.random()
         )
      );

   }
}
