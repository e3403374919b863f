package dev.util.evaluator;

/**
 * The root node of a parsed expression.
 */
public class ASTStart extends SimpleNode {
}
