/*
 * Describes one node of a rule's pattern tree: a predicate, a ChildPolicy and child operands.
 * OperandBuilder and OperandDetailBuilder build these trees fluently, and each OperandTransform
 * turns a fresh builder into one child operand. matches checks only the node itself and, for LEAF,
 * that it has no inputs. Pairing children with inputs under SOME or UNORDERED is left to whatever
 * walks getChildren.
 */
package com.solberix.selector.optimize.plan;

import com.solberix.selector.optimize.relation.QueryNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

/**
 * The shape a rule matches: a test on one query node and the operands its inputs must match.
 */
public class QueryRuleOperand {

    /**
     * How the child operands are matched against a node's inputs.
     */
    public enum ChildPolicy {
        /**
         * The inputs are not looked at.
         */
        ANY,
        /**
         * The node must have no inputs.
         */
        LEAF,
        /**
         * The inputs match the child operands by position.
         */
        SOME,
        /**
         * Each child operand matches some input, in any order.
         */
        UNORDERED
    }

    public final ChildPolicy childPolicy;

    private final Predicate<QueryNode> predicate;

    private final List<QueryRuleOperand> children;

    public QueryRuleOperand(Predicate<QueryNode> predicate, ChildPolicy childPolicy, List<QueryRuleOperand> children) {
        this.predicate = predicate;
        this.childPolicy = childPolicy;
        // A null list becomes an empty one; any other list is copied, so the caller's later
        // changes do not reach this operand.
        this.children = children == null ? Collections.<QueryRuleOperand>emptyList() : new ArrayList<>(children);
    }

    /**
     * Whether the node itself passes this operand's test (its inputs are matched by the planner).
     */
    public boolean matches(QueryNode node) {
        if (!predicate.test(node)) {
            return false;
        }
        // Example: a LEAF operand over a join with two inputs fails here, while ANY, SOME and
        // UNORDERED operands pass once the predicate does.
        return childPolicy != ChildPolicy.LEAF || node.getInputs().isEmpty();
    }

    public List<QueryRuleOperand> getChildren() {
        return children;
    }

    /**
     * Starts the operands of a rule.
     */
    public static class OperandBuilder {

        /**
         * An operand matching nodes of the given class.
         */
        public OperandDetailBuilder operand(Class<? extends QueryNode> nodeClass) {
            // The test is isInstance, so subclasses of nodeClass match as well.
            return new OperandDetailBuilder(nodeClass::isInstance);
        }

        /**
         * An operand matching the nodes that pass the test.
         */
        public OperandDetailBuilder operand(Predicate<QueryNode> predicate) {
            return new OperandDetailBuilder(predicate);
        }
    }

    /**
     * Completes one operand with a further test and the operands of its inputs.
     */
    public static class OperandDetailBuilder {

        private Predicate<QueryNode> predicate;

        OperandDetailBuilder(Predicate<QueryNode> predicate) {
            this.predicate = predicate;
        }

        public OperandDetailBuilder predicate(Predicate<QueryNode> test) {
            // Tests are combined with and: each call adds one more condition the node must pass
            // along with the earlier ones.
            this.predicate = this.predicate.and(test);
            return this;
        }

        public QueryRuleOperand anyInputs() {
            return new QueryRuleOperand(predicate, ChildPolicy.ANY, null);
        }

        public QueryRuleOperand noInputs() {
            return new QueryRuleOperand(predicate, ChildPolicy.LEAF, null);
        }

        public QueryRuleOperand oneInput(OperandTransform transform) {
            // The same as inputs with one transform, so a single child operand is matched by
            // position.
            return inputs(transform);
        }

        public QueryRuleOperand inputs(OperandTransform... transforms) {
            return new QueryRuleOperand(predicate, ChildPolicy.SOME, build(transforms));
        }

        public QueryRuleOperand unorderedInputs(OperandTransform... transforms) {
            return new QueryRuleOperand(predicate, ChildPolicy.UNORDERED, build(transforms));
        }

        private static List<QueryRuleOperand> build(OperandTransform... transforms) {
            List<QueryRuleOperand> operands = new ArrayList<>();
            for (OperandTransform transform : transforms) {
                // Each transform gets its own new OperandBuilder, and the order of the transforms
                // becomes the order of the child operands.
                operands.add(transform.apply(new OperandBuilder()));
            }
            return operands;
        }
    }

    /**
     * Builds an operand from a builder: b -> b.operand(QueryFilter.class).anyInputs().
     */
    @FunctionalInterface
    public interface OperandTransform {
        QueryRuleOperand apply(OperandBuilder builder);
    }
}
