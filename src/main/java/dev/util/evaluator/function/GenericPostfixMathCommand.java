package dev.util.evaluator.function;

import dev.util.evaluator.ParseException;

import java.util.Stack;

/**
 * Base of the functions: keeps the number of parameters a function takes and the number it is
 * called with.
 */
public abstract class GenericPostfixMathCommand implements PostfixMathCommand
{
   /**
    * Number of parameters the function takes; -1 for any number.
    */
   protected int numberOfParameters;

   /**
    * Number of parameters of the current call.
    */
   protected int curNumberOfParameters;

   public int getNumberOfParameters()
   {
      return numberOfParameters;
   }

   public void setCurNumberOfParameters( int inNumber )
   {
      curNumberOfParameters = inNumber;
   }

   /**
    * Throws ParseException for a null stack or one holding fewer values than the function takes.
    */
   public void checkStack( Stack inStack ) throws ParseException
   {
      if ( null == inStack )
      {
         throw new ParseException( "Stack argument null" );
      }
      if ( numberOfParameters != -1 && inStack.size() < numberOfParameters )
      {
         throw new ParseException( "Stack holds too few arguments" );
      }
   }
}
