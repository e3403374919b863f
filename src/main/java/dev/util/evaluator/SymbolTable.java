package dev.util.evaluator;

import java.util.Hashtable;

/** Symbol table is a map providing values for symbols
 *  Usualy symbol stands for variable and value for value of the variable
 *  @see Hashtable
 * */
public class SymbolTable extends Hashtable
{
}
