/*
 * Adds up a caller-set number of stack arguments and pushes their total as a Double.
 */
package dev.util.evaluator.function;

import dev.util.evaluator.ParseException;

import java.util.Stack;

/**
 * Returns a sum of parsed string
 * e.g. Sum(1,2,3,4) returns 10
 */
public class Sum extends GenericPostfixMathCommand
{
   public Sum( )
   {
      // -1 means any argument count, so run pops curNumberOfParameters items, which must be set
      // first.
      numberOfParameters = -1;
   }

   public void run( Stack stack ) throws ParseException
   {
      if ( null == stack )
      {
         throw new ParseException( "Stack argument null" );
      }
      Object param = null;
      double result = 0;
      // For example, arguments 1, 2, 3 give 6.0, and a count of 0 pushes 0.0.
      for ( int i = 0; i < curNumberOfParameters; i++)
      {
         param = stack.pop();
         if ( param instanceof Number )
         {
            result += ( (Number) param ).doubleValue();
         }
         else
         {
            throw new ParseException( "Invalid parameter type" );
         }
      }
      stack.push( new Double( result ) );
   }
}
