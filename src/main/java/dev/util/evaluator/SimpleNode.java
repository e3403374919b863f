package dev.util.evaluator;

/**
 * A node of a parsed expression's syntax tree.
 */
public class SimpleNode {
}
