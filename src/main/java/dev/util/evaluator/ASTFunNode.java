package dev.util.evaluator;

/**
 * A function or operator node of a parsed expression.
 */
public class ASTFunNode extends SimpleNode {
}
