/*
 * One visit overload per node type, each taking the node plus caller-supplied data and returning
 * an Object result.
 */
package dev.util.evaluator;

public interface ParserVisitor
{
  Object visit(SimpleNode node, Object data);
  Object visit(ASTStart node, Object data);
  Object visit(ASTFunNode node, Object data);
  Object visit(ASTVarNode node, Object data);
  Object visit(ASTConstant node, Object data);
}
