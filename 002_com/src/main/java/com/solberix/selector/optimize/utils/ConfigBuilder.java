/*
 * Generates, from a list of Wrapper positions, one ConfigOperand for each on/off pattern of the
 * SWITCH positions. Each ConfigOperand turns its held positions into a single-child operand chain
 * for QueryRule.Config.withQueryRuleOperand. It also reports through isPresent which positions it
 * holds, and applies the configure functions of those positions to a config. A rule family is then
 * one config per chain.
 */
package com.solberix.selector.optimize.utils;

import com.solberix.selector.optimize.plan.QueryRule;
import com.solberix.selector.optimize.plan.QueryRuleOperand;
import com.solberix.selector.optimize.relation.QueryNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Makes the operand chains of a family of rules: a chain of node tests from top to bottom, each node the only
 * input of the one above. A FIXED position is always in the chain; a SWITCH position may be in it or not, so
 * k switches give 2^k chains, each with the config changes of the positions it holds.
 */
public class ConfigBuilder {

    public enum Type {
        FIXED, SWITCH
    }

    /**
     * Only the static methods are meant to be used, so no instance can be made.
     */
    private ConfigBuilder() {
    }

    public static <C extends QueryRule.Config> Wrapper<C> wrap(Class<? extends QueryNode> nodeClass, Type type,
                                                               Function<C, C> configure) {
        return new Wrapper<C>(nodeClass::isInstance, type, configure);
    }

    public static <C extends QueryRule.Config> Wrapper<C> wrap(Predicate<QueryNode> test, Type type,
                                                               Function<C, C> configure) {
        return new Wrapper<C>(test, type, configure);
    }

    /**
     * Every chain the positions allow, the chain holding all switches first and the one holding none last.
     */
    @SafeVarargs
    public static <C extends QueryRule.Config> List<ConfigOperand<C>> config(Wrapper<C>... positions) {
        List<Wrapper<C>> wrappers = Arrays.asList(positions);
        // Indices of the SWITCH positions, in chain order.
        List<Integer> switches = new ArrayList<>();
        for (int i = 0; i < positions.length; i++) {
            if (positions[i].type == Type.SWITCH) {
                switches.add(i);
            }
        }
        List<ConfigOperand<C>> operands = new ArrayList<>();
        // The number of switches must stay below 31: at 31 the shift is negative and no chain is
        // made.
        int combinations = 1 << switches.size();
        // Counting down from all ones puts the chain that holds every switch first.
        for (int mask = combinations - 1; mask >= 0; mask--) {
            boolean[] present = new boolean[positions.length];
            Arrays.fill(present, true);
            for (int s = 0; s < switches.size(); s++) {
                // The first switch takes the highest bit. Example with switches at positions 1 and
                // 3: mask 3 (11) holds both, mask 2 (10) only 1, mask 1 (01) only 3, and mask 0
                // neither.
                present[switches.get(s)] = (mask & (1 << (switches.size() - 1 - s))) != 0;
            }
            // All chains share the one wrappers list, but each gets its own present array.
            operands.add(new ConfigOperand<C>(wrappers, present));
        }
        return operands;
    }

    /**
     * One position of the chain.
     */
    public static class Wrapper<C extends QueryRule.Config> {

        private final Predicate<QueryNode> test;
        private final Type type;
        private final Function<C, C> configure;

        Wrapper(Predicate<QueryNode> test, Type type, Function<C, C> configure) {
            this.test = test;
            this.type = type;
            this.configure = configure;
        }
    }

    /**
     * One chain: the positions it holds, the operands they make and the config changes they bring.
     */
    public static class ConfigOperand<C extends QueryRule.Config> {

        private final List<Wrapper<C>> wrappers;
        private final boolean[] present;

        ConfigOperand(List<Wrapper<C>> wrappers, boolean[] present) {
            // The read-only view keeps a chain from changing the positions list shared by its
            // siblings.
            this.wrappers = Collections.unmodifiableList(wrappers);
            this.present = present;
        }

        public boolean isPresent(int position) {
            // A position past the end counts as absent rather than throwing.
            return position < present.length && present[position];
        }

        /**
         * Applies the config changes of the positions held, top to bottom.
         */
        public C apply(C config) {
            C result = config;
            for (int i = 0; i < wrappers.size(); i++) {
                if (present[i]) {
                    // Each configure gets the result of the one above it, so a lower position
                    // sees, and may override, the changes made higher up.
                    result = wrappers.get(i).configure.apply(result);
                }
            }
            return result;
        }

        /**
         * The operand chain: each held position over the next one, the last with any inputs.
         */
        public QueryRuleOperand toOperand() {
            QueryRuleOperand operand = null;
            // The chain is built from the bottom, so each held position can wrap the operand
            // already made for the one below it.
            for (int i = wrappers.size() - 1; i >= 0; i--) {
                if (!present[i]) {
                    continue;
                }
                Predicate<QueryNode> test = wrappers.get(i).test;
                if (operand == null) {
                    // The lowest held position gets ANY, so nothing below the chain is
                    // constrained.
                    operand = new QueryRuleOperand(test, QueryRuleOperand.ChildPolicy.ANY, null);
                } else {
                    operand = new QueryRuleOperand(test, QueryRuleOperand.ChildPolicy.SOME,
                            Collections.singletonList(operand));
                }
            }
            // Null when no position is held, which happens for mask 0 when every position is a
            // SWITCH.
            return operand;
        }
    }
}
