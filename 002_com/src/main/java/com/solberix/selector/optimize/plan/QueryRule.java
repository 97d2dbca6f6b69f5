/*
 * Base class for rewrite rules, built from a Config that supplies the operand tree, which is made
 * lazily, and a description. The Config also reports through isPresent which operand positions a
 * ConfigBuilder chain holds. IndexHelper uses that report to map operand positions to indices in
 * the call. toRules turns one config into its rules.
 */
package com.solberix.selector.optimize.plan;

import com.solberix.selector.optimize.utils.ConfigBuilder;

import java.util.List;

/**
 * A rewrite of a query node tree: the operands say which shape of nodes it applies to, matches may refuse a
 * match, and onMatch registers the equivalent node through the call.
 */
public abstract class QueryRule<C extends QueryRule.Config> {

    public final C config;

    private QueryRuleOperand operand;

    protected QueryRule(C config) {
        this.config = config;
    }

    /**
     * The root operand, built once from the config.
     */
    public QueryRuleOperand getOperand() {
        if (operand == null) {
            // Built on the first call and cached, so the config's operand supplier must be set
            // before then; a later change to it is not seen.
            operand = config.operandSupplier().apply(new QueryRuleOperand.OperandBuilder());
        }
        return operand;
    }

    /**
     * Whether a match found by the operands is taken; every match by default.
     */
    public boolean matches(QueryRuleCall call) {
        return true;
    }

    public abstract void onMatch(QueryRuleCall call);

    @Override
    public String toString() {
        // With the default empty description, this prints the simple class name followed by empty
        // parentheses.
        return getClass().getSimpleName() + "(" + config.description() + ")";
    }

    /**
     * Where the node of an operand position sits among the matched nodes, when the rule's operands were made by
     * {@link ConfigBuilder} and some optional positions are left out.
     */
    public class IndexHelper {

        /**
         * offsets[i] is the number of held positions before position i.
         */
        private final int[] offsets;

        public IndexHelper(int size) {
            offsets = new int[size];
            int offset = 0;
            // Example: three positions with position 1 absent give offsets 0, 1, 1, so the node of
            // position 2 is at index 1 in the call; an absent position gets the offset of the next
            // held one, so it must not be read.
            for (int i = 0; i < size; i++) {
                offsets[i] = offset;
                if (config.isPresent(i)) {
                    offset++;
                }
            }
        }

        /**
         * The index in the call of the node matched at the given operand position.
         */
        public int getOffset(int position) {
            return offsets[position];
        }
    }

    /**
     * What a rule is made from: its operands and a description; subclasses add their own switches.
     */
    public abstract static class Config {

        private QueryRuleOperand.OperandTransform operandSupplier;

        private ConfigBuilder.ConfigOperand<?> configOperand;

        /**
         * Empty by default, so toString still works when no description is given.
         */
        private String description = "";

        public Config withOperandSupplier(QueryRuleOperand.OperandTransform operandSupplier) {
            this.operandSupplier = operandSupplier;
            return this;
        }

        public QueryRuleOperand.OperandTransform operandSupplier() {
            return operandSupplier;
        }

        /**
         * Takes the operands from an operand chain made by {@link ConfigBuilder}.
         */
        public Config withQueryRuleOperand(ConfigBuilder.ConfigOperand<?> configOperand) {
            this.configOperand = configOperand;
            // The builder argument is ignored, because the chain builds its own operands.
            this.operandSupplier = builder -> configOperand.toOperand();
            return this;
        }

        /**
         * Whether the operand position is part of this rule's operands; always, unless the operands come from
         * a {@link ConfigBuilder} chain that leaves it out.
         */
        public boolean isPresent(int position) {
            return configOperand == null || configOperand.isPresent(position);
        }

        public Config withDescription(String description) {
            this.description = description;
            return this;
        }

        public String description() {
            return description;
        }

        public <T> T as(Class<T> configClass) {
            // Throws ClassCastException when this config is not an instance of the given class.
            return configClass.cast(this);
        }

        /**
         * The rules made from this config.
         */
        public abstract List<QueryRule> toRules();
    }
}
