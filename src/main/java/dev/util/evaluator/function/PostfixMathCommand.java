package dev.util.evaluator.function;

import dev.util.evaluator.ParseException;

import java.util.Stack;

/**
 * This interface was designed to represent
 * function and operator implementation
 */
public interface PostfixMathCommand
{
   /**
    * Runs command
    *
    * @param inStack stack with arguments
    * @throws ParseException
    */
   public void run(Stack inStack) throws ParseException;

   /**
    * Returns the number of arguments
    * command works with. If number is -1
    * command accepts any number of arguments in the function
    *
    * @return number of arguments command works with
    */
   public int getNumberOfParameters();

   /**
    * Sets the number of arguments command works with.
    *
    * @param inNumber number of arguments command works with
    */
   public void setCurNumberOfParameters(int inNumber);

}
