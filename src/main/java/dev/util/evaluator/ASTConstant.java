package dev.util.evaluator;

/**
 * A constant node of a parsed expression.
 */
public class ASTConstant extends SimpleNode {
}
