/*
 * Builds a multi-line, human-readable dump of a BICriteria for logging: an opening banner carrying
 * a numeric id, one labelled line each for the plain, x and y dimensions, targets, conditions,
 * orders, expander and page info, then the base criteria's simple text and a closing banner padded
 * to the opening banner's width. Targets, conditions and orders are turned into text through
 * visitors. Target names recurse through formula parameters and wrapped targets, and combined
 * conditions recurse by handing the same visitor to their children. If building the dump throws,
 * print logs a warning and falls back to the criteria's own string form between the same banners.
 */
package com.solberix.base.spider.impl.utils;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.bicondition.BICondition;
import com.solberix.api.bicriteria.bicondition.BIConditionVisitor;
import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.bicriteria.biorders.BIOrderVisitor;
import com.solberix.api.bicriteria.biorders.BITargetOrder;
import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.bicriteria.bitargets.BITargetVisitor;
import com.solberix.api.bicriteria.expander.Expander;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionBetweenCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionBeyondAvgCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionBottomCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionBottomTargetCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionCombinedCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionCompareCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionCompareTargetCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionFalseCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionFormulaCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionInCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionNotBetweenCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionNotInCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionNotNullCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionNullCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionTargetNotNullCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionTargetNullCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionTopCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionTopTargetCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionTrueCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionUnderAvgCondition;
import com.solberix.impl.bicriteria.bicondition.targets.BITargetBetweenCondition;
import com.solberix.impl.bicriteria.bicondition.targets.BITargetBottomCondition;
import com.solberix.impl.bicriteria.bicondition.targets.BITargetCombinedCondition;
import com.solberix.impl.bicriteria.bicondition.targets.BITargetCompareCondition;
import com.solberix.impl.bicriteria.bicondition.targets.BITargetFalseCondition;
import com.solberix.impl.bicriteria.bicondition.targets.BITargetNotBetweenCondition;
import com.solberix.impl.bicriteria.bicondition.targets.BITargetNotNullCondition;
import com.solberix.impl.bicriteria.bicondition.targets.BITargetNullCondition;
import com.solberix.impl.bicriteria.bicondition.targets.BITargetTopCondition;
import com.solberix.impl.bicriteria.bicondition.targets.BITargetTrueCondition;
import com.solberix.impl.bicriteria.biorders.BIDimensionCustomOrder;
import com.solberix.impl.bicriteria.biorders.BIDimensionGistOrder;
import com.solberix.impl.bicriteria.biorders.BIDimensionOrder;
import com.solberix.impl.bicriteria.biorders.BIDimensionTargetOrder;
import com.solberix.impl.bicriteria.bitargets.BIMetricTarget;
import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;
import com.solberix.impl.bicriteria.bitargets.formula.BIFormulaTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalMultiTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalSingleTarget;
import com.solberix.spider.utils.BaseCriteriaPrinter;
import com.fr.log.FineLoggerFactory;

import java.util.Map;
import java.util.Objects;

public class BICriteriaPrintHelper {
    /**
     * Only public entry point. Any exception from the detailed rendering, such as a null
     * projection or a failed cast deeper in the visitors, is caught here and answered with the
     * fallback text rather than being propagated to the caller.
     */
    public static String print(BICriteria biCriteria) {
        try {
            return getParseString(biCriteria);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn("something error when print BiCriteria", e);
            // The fallback relies only on the criteria's toString through String.format, so it
            // does not touch any of the parts that the detailed rendering walks.
            return getDefaultString(biCriteria);
        }
    }

    private static String getDefaultString(BICriteria biCriteria) {
        // Objects.hash with a single argument hashes a one-element array, so the id is 31 plus the
        // criteria's hashCode (wrapping on int overflow), or 31 for null. It is therefore not
        // equal to hashCode() itself, but it is stable for one object and lets a dump be matched
        // across log lines.
        String begin = getBegin(Objects.hash(biCriteria));
        return "\n" + begin + "\n" + String.format("%s", biCriteria) + "\n" + getEnd(begin.length());
    }

    private static String getParseString(BICriteria biCriteria) {
        String begin = getBegin(Objects.hash(biCriteria));
        // Sections are emitted in a fixed order, each on its own line after a padded label. The
        // base criteria text is concatenated directly before the end banner, with no newline added
        // at this point.
        return "\n" +
                begin + "\n" +
                "biDimensions:   " + getDimension(biCriteria) + "\n" +
                "x-Dimensions:   " + getXDimension(biCriteria) + "\n" +
                "y-Dimensions:   " + getYDimension(biCriteria) + "\n" +
                "biTargets:      " + getTargets(biCriteria) + "\n" +
                "biConditions:   " + getConditions(biCriteria) + "\n" +
                "biOrders:       " + getBIOrders(biCriteria) + "\n" +
                "biExpander:     " + getExpander(biCriteria) + "\n" +
                "biPageInfo:     " + getPageInfo(biCriteria) + "\n" +
                BaseCriteriaPrinter.getSimpleString(biCriteria.getBaseCriteria()
                ) + getEnd(begin.length());
    }

    /**
     * Pads the closing banner with '*' until it is as long as the opening banner. The unpadded
     * text is 52 characters and the opening banner is 59 plus the digit count of the id, so
     * padding always happens. For example, id 12345 gives a 64-character opening banner and 12
     * extra stars here. A shorter totalLength never truncates the text.
     */
    private static String getEnd(int totalLength) {
        StringBuilder end = new StringBuilder("*************** Get a biCriteria end ***************");
        for (int i = end.length(); i < totalLength; i++) {
            end.append("*");
        }
        return end.toString();
    }

    private static String getBegin(int hash) {
        // The id is formatted with %d, so a negative hash appears with its minus sign and adds one
        // character to the width that getEnd pads to.
        return String.format("*************** Get a biCriteria(id:%d) begin ***************", hash);
    }

    /**
     * Joins the names by prefixing every one with ", " and then deleting the first two characters.
     * For example, [Region, City] first becomes ", Region, City" and then "Region, City". A null
     * or empty list yields an empty string.
     */
    private static String getDimension(BICriteria biCriteria) {
        StringBuilder dimension = new StringBuilder();
        if (biCriteria.getBIDimensions() != null) {
            biCriteria.getBIDimensions().forEach(biDimension -> dimension.append(", ").append(getDimensionName(biDimension)));
        }
        if (dimension.length() > 0) {
            dimension.delete(0, 2);
        }
        return dimension.toString();
    }

    /**
     * Same join pattern as getDimension, applied to the x-axis dimension list.
     */
    private static String getXDimension(BICriteria biCriteria) {
        StringBuilder dimension = new StringBuilder();
        if (biCriteria.getBIXDimensions() != null) {
            biCriteria.getBIXDimensions().forEach(biDimension -> dimension.append(", ").append(getDimensionName(biDimension)));
        }
        if (dimension.length() > 0) {
            dimension.delete(0, 2);
        }
        return dimension.toString();
    }

    /**
     * Same join pattern as getDimension, applied to the y-axis dimension list.
     */
    private static String getYDimension(BICriteria biCriteria) {
        StringBuilder dimension = new StringBuilder();
        if (biCriteria.getBIYDimensions() != null) {
            biCriteria.getBIYDimensions().forEach(biDimension -> dimension.append(", ").append(getDimensionName(biDimension)));
        }
        if (dimension.length() > 0) {
            dimension.delete(0, 2);
        }
        return dimension.toString();
    }

    /**
     * Same join pattern as the dimension helpers, but each target is named through the target
     * visitor, so wrapped and formula targets print as expressions rather than as plain projection
     * names.
     */
    private static String getTargets(BICriteria biCriteria) {
        StringBuilder targets = new StringBuilder();
        if (biCriteria.getBITargets() != null) {
            biCriteria.getBITargets().forEach(biTarget -> targets.append(", ").append(getTargetName(biTarget)));
        }
        if (targets.length() > 0) {
            targets.delete(0, 2);
        }
        return targets.toString();
    }

    private static String getDimensionName(BIDimension biDimension) {
        // A dimension's printed name is its projection's name. A null projection throws here, and
        // print then falls back to the default string.
        return biDimension.getProjection().getName();
    }

    private static String getTargetName(BITarget biTarget) {
        // A fresh anonymous visitor is created on each call. The nested cases call getTargetName
        // again, so a deeply wrapped target unwinds one visitor per level.
        return biTarget.accept(new BITargetVisitor<String>() {
            @Override
            public String visit(BIBasicTarget biBasicTarget) {
                return biBasicTarget.getProjection().getName();
            }

            @Override
            public String visit(BIFormulaTarget biFormulaTarget) {
                // Each parameter key in the formula is replaced literally (String.replace, not
                // regex) with its target's recursively printed name. For example, "p1/p2" with p1
                // mapped to Sales and p2 mapped to Count gives "Sales/Count". Replacements run in
                // the map's iteration order, so a key that is a substring of another key, or a
                // name that contains a later key, changes what the later replacements see.
                String formula = biFormulaTarget.getFormula();
                for (Map.Entry<String, BITarget> entry : biFormulaTarget.getParas().entrySet()) {
                    formula = formula.replace(entry.getKey(), getTargetName(entry.getValue()));
                }
                return formula;
            }

            @Override
            public String visit(BITableCalSingleTarget biTableCalSingleTarget) {
                // The function name is prefixed to the inner target's name with no separator, so a
                // function named F over target Sales prints as "FSales".
                return biTableCalSingleTarget.getFunction().getFunctionName() + getTargetName(biTableCalSingleTarget.getGistTarget());
            }

            @Override
            public String visit(BITableCalMultiTarget target) {
                // The multi-target table calculation prints the same way as the single one, using
                // its gist target.
                return target.getFunction().getFunctionName() + getTargetName(target.getGistTarget());
            }

            @Override
            public String visit(BIMetricTarget target) {
                // Metric targets wrap a target reached through getBiTarget rather than
                // getGistTarget, but they print the same function-name prefix.
                return target.getFunction().getFunctionName() + getTargetName(target.getBiTarget());
            }
        });
    }

    /**
     * Each condition gets its own visitor instance inside the lambda. Dimension conditions lead
     * with the header dimension's name. Conditions that also involve a target print as "dimension:
     * target …".
     */
    private static String getConditions(BICriteria biCriteria) {
        StringBuilder conditions = new StringBuilder();
        if (biCriteria.getBIConditions() != null) {
            biCriteria.getBIConditions().forEach(biCondition ->
                    conditions.append(", ").append(biCondition.accept(new BIConditionVisitor<String>() {
                        @Override
                        public String visit(BIDimensionBetweenCondition condition) {
                            String dimension = getDimensionName(condition.getHeader());
                            // The minimum and maximum values are printed through %s, so any value
                            // type shows its toString and null shows as "null".
                            return String.format("%s between %s and %s", dimension, condition.getMinValue(), condition.getMaxValue());
                        }

                        @Override
                        public String visit(BIDimensionNotBetweenCondition condition) {
                            String dimension = getDimensionName(condition.getHeader());
                            return String.format("%s not between %s and %s", dimension, condition.getMinValue(), condition.getMaxValue());
                        }

                        @Override
                        public String visit(BIDimensionBeyondAvgCondition condition) {
                            String dimension = getDimensionName(condition.getHeader());
                            String target = getTargetName(condition.getTarget());
                            return String.format("%s: %s beyond avg", dimension, target);
                        }

                        @Override
                        public String visit(BIDimensionUnderAvgCondition condition) {
                            String dimension = getDimensionName(condition.getHeader());
                            String target = getTargetName(condition.getTarget());
                            return String.format("%s: %s under avg", dimension, target);
                        }

                        @Override
                        public String visit(BIDimensionCombinedCondition condition) {
                            // Children are rendered with this same visitor, so nested combined
                            // conditions come out as nested parentheses. They are joined by " and
                            // " or " or " according to isAnd. For example, children a and b with
                            // isAnd false give "(a or b)", and an empty list gives "()".
                            StringBuilder builder = new StringBuilder();
                            builder.append("(");
                            for (int i = 0; i < condition.getConditions().size(); i++) {
                                BICondition c = condition.getConditions().get(i);
                                builder.append(c.accept(this));
                                if (i < condition.getConditions().size() - 1) {
                                    builder.append(condition.isAnd() ? " and " : " or ");
                                }
                            }
                            builder.append(")");
                            return builder.toString();
                        }

                        @Override
                        public String visit(BIDimensionCompareCondition condition) {
                            String dimension = getDimensionName(condition.getHeader());
                            // The comparator is printed through its getValue text, placed between
                            // the dimension name and the compared value.
                            return String.format("%s %s %s", dimension, condition.getComparator().getValue(), condition.getValue());
                        }

                        @Override
                        public String visit(BIDimensionCompareTargetCondition condition) {
                            String dimension = getDimensionName(condition.getHeader());
                            String target = getTargetName(condition.getTarget());
                            // Prints the dimension, then the target it is compared on, then the
                            // comparator and the value.
                            return String.format("%s: %s %s %s", dimension, target, condition.getComparator().getValue(), condition.getValue());
                        }

                        @Override
                        public String visit(BIDimensionFormulaCondition condition) {
                            String dimension = getDimensionName(condition.getHeader());
                            String formula = condition.getFormula();
                            // Raw Map.Entry casts: a key that is not a String or a value that is
                            // not a BITarget throws ClassCastException, which print turns into the
                            // fallback output.
                            for (Map.Entry entry : condition.getParas().entrySet()) {
                                // Unlike the formula-target branch, replaceAll treats each key as
                                // a regular expression and each printed name as a replacement
                                // pattern, so characters such as '.', '$' or '\' take their regex
                                // meaning here.
                                formula = formula.replaceAll((String) entry.getKey(), getTargetName((BITarget) entry.getValue()));
                            }
                            return String.format("%s: %s", dimension, formula);
                        }

                        @Override
                        public String visit(BIDimensionInCondition condition) {
                            String dimension = getDimensionName(condition.getHeader());
                            StringBuilder builder = new StringBuilder();
                            builder.append(dimension);
                            builder.append(" in (");
                            // Prints at most eleven values (indices 0 to 10) and then the total
                            // count. With 20 values the output reads "dim in (v0,…,v10,...[size
                            // 20])". With exactly 11 values, index 10 is the last one, so it gets
                            // no comma, but the size suffix is still added. An empty array prints
                            // "dim in ()", and a null element throws on toString.
                            for (int i = 0; i < condition.getValues().length; i++) {
                                Object o = condition.getValues()[i];
                                // Any exception thrown while rendering a value is left to the
                                // catch in print.
                                builder.append(o.toString());
                                if (i < condition.getValues().length - 1) {
                                    builder.append(",");
                                }
                                if (i >= 10) {
                                    builder.append("...[size ").append(condition.getValues().length).append("]");
                                    break;
                                }
                            }
                            builder.append(")");
                            return builder.toString();
                        }

                        @Override
                        public String visit(BIDimensionNotInCondition condition) {
                            String dimension = getDimensionName(condition.getHeader());
                            StringBuilder builder = new StringBuilder();
                            builder.append(dimension);
                            builder.append(" not in (");
                            // Same eleven-value cutoff and size suffix as the in-condition, under
                            // a "not in" label.
                            for (int i = 0; i < condition.getValues().length; i++) {
                                Object o = condition.getValues()[i];
                                builder.append(o.toString());
                                if (i < condition.getValues().length - 1) {
                                    builder.append(",");
                                }
                                if (i >= 10) {
                                    builder.append("...[size ").append(condition.getValues().length).append("]");
                                    break;
                                }
                            }
                            builder.append(")");
                            return builder.toString();
                        }

                        @Override
                        public String visit(BIDimensionNullCondition condition) {
                            String dimension = getDimensionName(condition.getHeader());
                            return String.format("%s is null", dimension);
                        }

                        @Override
                        public String visit(BIDimensionNotNullCondition condition) {
                            String dimension = getDimensionName(condition.getHeader());
                            return String.format("%s not null", dimension);
                        }

                        @Override
                        public String visit(BIDimensionTargetNullCondition condition) {
                            String dimension = getDimensionName(condition.getHeader());
                            String target = getTargetName(condition.getTarget());
                            return String.format("%s: %s is null", dimension, target);
                        }

                        @Override
                        public String visit(BIDimensionTargetNotNullCondition condition) {
                            String dimension = getDimensionName(condition.getHeader());
                            String target = getTargetName(condition.getTarget());
                            return String.format("%s: %s not null", dimension, target);
                        }

                        @Override
                        public String visit(BIDimensionTopCondition condition) {
                            String dimension = getDimensionName(condition.getHeader());
                            // Top and bottom conditions print their count through %d, after the
                            // dimension name.
                            return String.format("%s top %d", dimension, condition.getN());
                        }

                        @Override
                        public String visit(BIDimensionBottomCondition condition) {
                            String dimension = getDimensionName(condition.getHeader());
                            return String.format("%s bottom %d", dimension, condition.getN());
                        }


                        @Override
                        public String visit(BIDimensionTopTargetCondition condition) {
                            String dimension = getDimensionName(condition.getHeader());
                            String target = getTargetName(condition.getTarget());
                            // Target-ranked variants put the ranking target after the colon, ahead
                            // of the top or bottom count.
                            return String.format("%s: %s top %d", dimension, target, condition.getN());
                        }


                        @Override
                        public String visit(BIDimensionBottomTargetCondition condition) {
                            String dimension = getDimensionName(condition.getHeader());
                            String target = getTargetName(condition.getTarget());
                            return String.format("%s: %s bottom %d", dimension, target, condition.getN());
                        }


                        // Target conditions lead with the header target's printed name instead of
                        // a dimension, and otherwise mirror the wording of the dimension forms.
                        @Override
                        public String visit(BITargetBetweenCondition condition) {
                            String target = getTargetName(condition.getHeader());
                            return String.format("%s between %s and %s", target, condition.getMinValue(), condition.getMaxValue());
                        }

                        @Override
                        public String visit(BITargetNotBetweenCondition condition) {
                            String target = getTargetName(condition.getHeader());
                            return String.format("%s not between %s and %s", target, condition.getMinValue(), condition.getMaxValue());
                        }

                        // As with dimension groups, the children are visited with this same
                        // visitor, so a child of either kind is rendered by its own branch.
                        @Override
                        public String visit(BITargetCombinedCondition condition) {
                            StringBuilder builder = new StringBuilder();
                            builder.append("(");
                            for (int i = 0; i < condition.getConditions().size(); i++) {
                                BICondition c = condition.getConditions().get(i);
                                builder.append(c.accept(this));
                                if (i < condition.getConditions().size() - 1) {
                                    builder.append(condition.isAnd() ? " and " : " or ");
                                }
                            }
                            builder.append(")");
                            return builder.toString();
                        }

                        @Override
                        public String visit(BITargetCompareCondition condition) {
                            String target = getTargetName(condition.getHeader());
                            // Prints the target, then its comparator text and the compared value.
                            return String.format("%s %s %s", target, condition.getComparator().getValue(), condition.getValue());
                        }

                        @Override
                        public String visit(BITargetNullCondition condition) {
                            String target = getTargetName(condition.getHeader());
                            return String.format("%s is null", target);
                        }

                        @Override
                        public String visit(BITargetNotNullCondition condition) {
                            String target = getTargetName(condition.getHeader());
                            return String.format("%s not null", target);
                        }

                        @Override
                        public String visit(BITargetTopCondition condition) {
                            String target = getTargetName(condition.getHeader());
                            return String.format("%s top %d", target, condition.getN());
                        }

                        @Override
                        public String visit(BITargetBottomCondition condition) {
                            String target = getTargetName(condition.getHeader());
                            return String.format("%s bottom %d", target, condition.getN());
                        }

                        @Override
                        public String visit(BIDimensionTrueCondition condition) {
                            String dimension = getDimensionName(condition.getHeader());
                            return String.format("%s always true", dimension);
                        }

                        @Override
                        public String visit(BIDimensionFalseCondition condition) {
                            String dimension = getDimensionName(condition.getHeader());
                            return String.format("%s always false", dimension);
                        }

                        @Override
                        public String visit(BITargetFalseCondition condition) {
                            String target = getTargetName(condition.getHeader());
                            return String.format("%s always false", target);
                        }

                        @Override
                        public String visit(BITargetTrueCondition condition) {
                            String target = getTargetName(condition.getHeader());
                            return String.format("%s always true", target);
                        }

                    })));
        }
        // Removes the leading ", " left by the first appended condition. An empty or null
        // condition list skips this step and returns an empty string.
        if (conditions.length() > 0) {
            conditions.delete(0, 2);
        }
        return conditions.toString();
    }

    /**
     * Orders are rendered with a fresh visitor per order and joined with the same
     * strip-the-leading-separator pattern. Every branch prints the order's type through name(),
     * which is the enum constant's name.
     */
    private static String getBIOrders(BICriteria biCriteria) {
        StringBuilder orders = new StringBuilder();
        if (biCriteria.getBIOrders() != null) {
            biCriteria.getBIOrders().forEach(biOrder -> orders.append(", ").append(biOrder.accept(new BIOrderVisitor<String>() {

                @Override
                public String visit(BIDimensionGistOrder order) {
                    String dimension = getDimensionName(order.getHeader());
                    // The gist of this order type is named directly through its projection, not
                    // through getTargetName, so it never goes through the target visitor.
                    String gist = order.getGist().getProjection().getName();
                    return String.format("%s: %s %s", dimension, gist, order.getType().name());
                }

                @Override
                public String visit(BIDimensionOrder order) {
                    String dimension = getDimensionName(order.getHeader());
                    return String.format("%s %s", dimension, order.getType().name());
                }

                @Override
                public String visit(BITargetOrder order) {
                    String target = getTargetName(order.getHeader());
                    return String.format("%s %s", target, order.getType().name());
                }

                @Override
                public String visit(BIDimensionTargetOrder order) {
                    String dimension = getDimensionName(order.getHeader());
                    // Here the gist is a target, so it goes through getTargetName and formula or
                    // wrapped targets print as expressions.
                    String target = getTargetName(order.getGist());
                    return String.format("%s: %s %s", dimension, target, order.getType().name());
                }

                @Override
                public String visit(BIDimensionCustomOrder order) {
                    // Custom orders print only the dimension and the word "custom". The custom
                    // sequence itself is not shown.
                    String dimension = getDimensionName(order.getHeader());
                    return String.format("%s custom", dimension);
                }


            })));
        }
        if (orders.length() > 0) {
            orders.delete(0, 2);
        }
        return orders.toString();
    }

    /**
     * Only the y-axis expander is reported, by its class's simple name. A null expander gives an
     * empty string, and so would an anonymous class, since its simple name is empty.
     */
    private static String getExpander(BICriteria biCriteria) {
        Expander expander = biCriteria.getYExpander();
        if (expander == null) {
            return "";
        }
        return expander.getClass().getSimpleName();
    }

    /**
     * Each side is reported by its page-info class's simple name. When only the y side is present
     * the text begins with a space (" y:…"), and when both sides are null it is empty.
     */
    private static String getPageInfo(BICriteria biCriteria) {
        StringBuilder info = new StringBuilder();
        if (biCriteria.getXPageInfo() != null) {
            info.append("x:").append(biCriteria.getXPageInfo().getClass().getSimpleName());
        }
        if (biCriteria.getYPageInfo() != null) {
            info.append(" y:").append(biCriteria.getYPageInfo().getClass().getSimpleName());
        }
        return info.toString();
    }
}
