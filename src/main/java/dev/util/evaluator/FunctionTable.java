package dev.util.evaluator;

import java.util.Hashtable;

/**
 *  Maps function names to the function implementations
 * */
public class FunctionTable extends Hashtable
{
}
