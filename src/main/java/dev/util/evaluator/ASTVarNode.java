package dev.util.evaluator;

/**
 * A variable node of a parsed expression.
 */
public class ASTVarNode extends SimpleNode {
}
