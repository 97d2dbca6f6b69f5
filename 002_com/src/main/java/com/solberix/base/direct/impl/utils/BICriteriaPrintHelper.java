/*
 * Turns a BI query criteria object into a multi-line text block for logging. The block sits
 * between a star banner that carries a hash-based id and a matching end banner. Between them, one
 * labelled line each lists dimensions, x and y dimensions, targets, conditions, orders, expander
 * and page info. The base criteria's own summary comes after those lines. Anonymous visitors
 * render targets, conditions and orders as readable text, and all of them use the recursive
 * target-naming method to spell out target references. If building the text throws, the public
 * entry point logs a warning and falls back to the criteria's plain string form.
 */
package com.solberix.base.direct.impl.utils;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.bicondition.BICondition;
import com.solberix.api.bicriteria.bicondition.BIConditionVisitor;
import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.bicriteria.biorders.BIOrderVisitor;
import com.solberix.api.bicriteria.biorders.BITargetOrder;
import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.bicriteria.bitargets.BITargetVisitor;
import com.solberix.api.bicriteria.expander.Expander;
import com.solberix.direct.utils.BaseCriteriaPrintHelper;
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
import com.fr.log.FineLoggerFactory;

import java.util.Map;
import java.util.Objects;

/**
 * Holds no state; every method is static, so it can be called from any thread without setup.
 */
public class BICriteriaPrintHelper {

    /**
     * Only public entry point. Any exception raised while walking the criteria is caught here, so
     * a log call never fails because of odd criteria content.
     */
    public static String print(BICriteria criteria) {
        try {
            return getParseString(criteria);
        } catch (Exception e) {
            // The warning keeps the stack trace, and the banner still wraps the fallback text, so
            // log readers can pair begin and end lines as usual.
            FineLoggerFactory.getLogger().warn("something error when print BiCriteria", e);
            //输出字符串出错就直接按照默认字符串输出
            return getDefaultString(criteria);
        }
    }

    /**
     * Fallback layout: the same begin and end banners, with the criteria's own string form in
     * between instead of the per-section lines.
     */
    private static String getDefaultString(BICriteria criteria) {
        // Objects.hash of a single argument is 31 plus that object's hashCode. The id therefore
        // only tags one print call's begin line and can be negative.
        String begin = getBegin(Objects.hash(criteria));
        return "\n" +
                begin + "\n" +
                String.format("%s", criteria) + "\n" +
                getEnd(begin.length());
    }

    /**
     * Builds the sections in a fixed order, and each label is padded to the same width so the
     * values line up. The base criteria summary is appended right before the end banner with no
     * newline added here, so any line break before the banner has to come from that summary.
     */
    private static String getParseString(BICriteria criteria) {
        String begin = getBegin(Objects.hash(criteria));
        return "\n" +
                begin + "\n" +
                "biDimensions:   " + getDimension(criteria) + "\n" +
                "x-Dimensions:   " + getXDimension(criteria) + "\n" +
                "y-Dimensions:   " + getYDimension(criteria) + "\n" +
                "biTargets:      " + getTargets(criteria) + "\n" +
                "biConditions:   " + getConditions(criteria) + "\n" +
                "biOrders:       " + getBIOrders(criteria) + "\n" +
                "biExpander:     " + getExpander(criteria) + "\n" +
                "biPageInfo:     " + getPageInfo(criteria) + "\n" +
                BaseCriteriaPrintHelper.getSimpleString(criteria.getBaseCriteria()) +
                getEnd(begin.length());
    }

    /**
     * Pads the fixed end text with stars up to the begin banner's length so both banners are
     * equally wide. The fixed text is 52 characters and the begin banner is 59 plus the digits of
     * the id. For id 12345 the begin line is 64 long, so 12 stars are added. If totalLength is 52
     * or less, nothing is appended.
     */
    private static String getEnd(int totalLength) {
        StringBuilder end = new StringBuilder("*************** Get a biCriteria end ***************");

        int length = end.length();
        for (int i = length; i < totalLength; i++) {
            end.append("*");
        }
        return end.toString();
    }

    /**
     * The %d gets the hash id, so its width (and a minus sign for negative ids) sets the begin
     * length that getEnd matches.
     */
    private static String getBegin(int hash) {
        return String.format("*************** Get a biCriteria(id:%d) begin ***************", hash);
    }

    /**
     * Each name is prefixed with ", " and the first two characters are cut at the end, giving "a,
     * b, c". A null or empty list yields an empty string.
     */
    private static String getDimension(BICriteria criteria) {
        StringBuilder builder = new StringBuilder();
        if (criteria.getBIDimensions() != null) {
            criteria.getBIDimensions().forEach(i -> builder.append(", ").append(getDimensionName(i)));
        }
        // Drops the leading ", " from the first element; the length check prevents a delete on an
        // empty builder.
        if (builder.length() > 0) {
            builder.delete(0, 2);
        }
        return builder.toString();
    }

    /**
     * Same join as getDimension, applied to the x-axis dimension list.
     */
    private static String getXDimension(BICriteria criteria) {
        StringBuilder builder = new StringBuilder();
        if (criteria.getBIXDimensions() != null) {
            criteria.getBIXDimensions().forEach(i -> builder.append(", ").append(getDimensionName(i)));
        }
        if (builder.length() > 0) {
            builder.delete(0, 2);
        }
        return builder.toString();
    }

    /**
     * Same join as getDimension, applied to the y-axis dimension list.
     */
    private static String getYDimension(BICriteria criteria) {
        StringBuilder builder = new StringBuilder();
        if (criteria.getBIYDimensions() != null) {
            criteria.getBIYDimensions().forEach(i -> builder.append(", ").append(getDimensionName(i)));
        }
        if (builder.length() > 0) {
            builder.delete(0, 2);
        }
        return builder.toString();
    }

    /**
     * Same comma join as the dimension lists, but each element is rendered through the target
     * visitor, so formula and calculated targets show their expanded text.
     */
    private static String getTargets(BICriteria criteria) {
        StringBuilder builder = new StringBuilder();
        if (criteria.getBITargets() != null) {
            criteria.getBITargets().forEach(i -> builder.append(", ").append(getTargetName(i)));
        }
        if (builder.length() > 0) {
            builder.delete(0, 2);
        }
        return builder.toString();
    }

    /**
     * Shared by all condition and order visitors. A null projection throws here, and the exception
     * ends up in print's catch.
     */
    private static String getDimensionName(BIDimension dimension) {
        return dimension.getProjection().getName();
    }

    /**
     * Recursive renderer used throughout the class. Basic targets give their projection name, and
     * composite targets name their inner targets by calling this method again, so nesting of any
     * depth is flattened into one string.
     */
    private static String getTargetName(BITarget target) {
        return target.accept(new BITargetVisitor<String>() {
            @Override
            public String visit(BIBasicTarget target) {
                return target.getProjection().getName();
            }

            @Override
            public String visit(BIFormulaTarget target) {
                // Each parameter key in the formula text is replaced literally by the rendered
                // name of its target. For example, "a+b" with a mapped to a basic target named
                // sales and b to one named cost becomes "sales+cost". Replacements run in the
                // map's iteration order.
                String formula = target.getFormula();
                for (Map.Entry<String, BITarget> entry : target.getParas().entrySet()) {
                    formula = formula.replace(entry.getKey(), getTargetName(entry.getValue()));
                }
                return formula;
            }

            @Override
            public String visit(BITableCalSingleTarget target) {
                // The function name is joined to the gist target's name with no separator, so a
                // function named X over a target named sales prints as "Xsales".
                return target.getFunction().getFunctionName() + getTargetName(target.getGistTarget());
            }

            @Override
            public String visit(BITableCalMultiTarget target) {
                // Same rendering as the single-target variant: function name followed directly by
                // the gist target name.
                return target.getFunction().getFunctionName() + getTargetName(target.getGistTarget());
            }

            @Override
            public String visit(BIMetricTarget target) {
                // Reads the wrapped target through getBiTarget rather than a gist getter, and uses
                // the same function-name prefix.
                return target.getFunction().getFunctionName() + getTargetName(target.getBiTarget());
            }
        });
    }

    /**
     * Renders each top-level condition with a fresh visitor, then joins the results with ", " the
     * same way as the dimension lists. Top-level conditions are only comma-separated here; and/or
     * words appear only inside combined conditions.
     */
    private static String getConditions(BICriteria criteria) {
        StringBuilder builder = new StringBuilder();
        if (criteria.getBIConditions() != null) {
            criteria.getBIConditions().forEach(j -> builder.append(", ").append(j.accept(new BIConditionVisitor<String>() {
                @Override
                public String visit(BIDimensionBetweenCondition condition) {
                    String dimension = getDimensionName(condition.getHeader());
                    // Min and max go through %s, so any value type prints through its toString;
                    // null prints as "null".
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
                    // Dimension-scoped target conditions use the form "dimension: target ..." so
                    // the scope dimension stays separate from the metric.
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
                    // Passes this same visitor back into each child, so nested combined conditions
                    // render recursively as nested parentheses. Children are joined with " and "
                    // or " or " according to isAnd, with no separator after the last one. An empty
                    // child list prints as "()".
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
                    // The comparator's getValue supplies the operator text between the dimension
                    // name and the compared value.
                    return String.format("%s %s %s", dimension, condition.getComparator().getValue(), condition.getValue());
                }

                @Override
                public String visit(BIDimensionCompareTargetCondition condition) {
                    String dimension = getDimensionName(condition.getHeader());
                    String target = getTargetName(condition.getTarget());
                    return String.format("%s: %s %s %s", dimension, target, condition.getComparator().getValue(), condition.getValue());
                }

                @Override
                @SuppressWarnings("unchecked")
                public String visit(BIDimensionFormulaCondition condition) {
                    String dimension = getDimensionName(condition.getHeader());
                    String formula = condition.getFormula();
                    // replaceAll reads each key as a regular expression and each target name as a
                    // replacement string, unlike the literal replace used for formula targets. The
                    // raw Map.Entry explains the casts and the suppressed warning.
                    for (Map.Entry entry : condition.getParas().entrySet()) {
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
                    // Prints at most eleven values. After index 10 is appended, the size marker is
                    // added and the loop stops. With 15 values the text is "v0,...,v10,...[size
                    // 15]", with the comma still present because index 10 is not the last. With
                    // exactly 11 values it ends "v10...[size 11]". A null element throws in
                    // toString, and that exception ends up in print's catch.
                    for (int i = 0; i < condition.getValues().length; i++) {
                        Object o = condition.getValues()[i];
                        builder.append(o.toString());
                        if (i < condition.getValues().length - 1) {
                            builder.append(",");
                        }
                        // The check runs after the value and its comma are appended, which is why
                        // index 10 is still printed before the cut.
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
                    // Same eleven-value limit and size marker as the in-condition, with the " not
                    // in (" prefix.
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
                    // %d needs an integral getN. Any other type raises a format exception, which
                    // print catches by falling back to the default string.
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
                    // Names the scope dimension, then the ranked target and the count, as in
                    // "region: sales top 5".
                    return String.format("%s: %s top %d", dimension, target, condition.getN());
                }

                @Override
                public String visit(BIDimensionBottomTargetCondition condition) {
                    String dimension = getDimensionName(condition.getHeader());
                    String target = getTargetName(condition.getTarget());
                    return String.format("%s: %s bottom %d", dimension, target, condition.getN());
                }

                @Override
                public String visit(BITargetBetweenCondition condition) {
                    String target = getTargetName(condition.getHeader());
                    // Target-headed conditions mirror the dimension forms but name the header
                    // through getTargetName, so a formula header shows its expanded formula.
                    return String.format("%s between %s and %s", target, condition.getMinValue(), condition.getMaxValue());
                }

                @Override
                public String visit(BITargetNotBetweenCondition condition) {
                    String target = getTargetName(condition.getHeader());
                    return String.format("%s between %s not between %s", target, condition.getMinValue(), condition.getMaxValue());
                }

                @Override
                public String visit(BITargetCombinedCondition condition) {
                    // Same recursive parenthesised join as the dimension combined condition,
                    // sharing this visitor for nested children.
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
                    // Constant conditions still print their header, so the log shows which field
                    // the constant applies to.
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
        if (builder.length() > 0) {
            builder.delete(0, 2);
        }
        return builder.toString();
    }

    /**
     * Same comma join as conditions, with one order visitor per element. Each form ends with the
     * order type's enum constant name.
     */
    private static String getBIOrders(BICriteria criteria) {
        StringBuilder builder = new StringBuilder();
        if (criteria.getBIOrders() != null) {
            criteria.getBIOrders().forEach(i -> builder.append(", ").append(i.accept(new BIOrderVisitor<String>() {
                @Override
                public String visit(BIDimensionGistOrder order) {
                    String dimension = getDimensionName(order.getHeader());
                    // The gist is named from its projection directly rather than through
                    // getTargetName, so only its projection name appears.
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
                    // Here the gist is a target and goes through getTargetName, so formula and
                    // calculated gists print expanded.
                    String target = getTargetName(order.getGist());
                    return String.format("%s: %s %s", dimension, target, order.getType().name());
                }

                @Override
                public String visit(BIDimensionCustomOrder order) {
                    // Custom orders print only the dimension and the word custom; the order type
                    // is not shown.
                    String dimension = getDimensionName(order.getHeader());
                    return String.format("%s custom", dimension);
                }
            })));
        }
        if (builder.length() > 0) {
            builder.delete(0, 2);
        }
        return builder.toString();
    }

    /**
     * Only the expander's runtime class simple name is printed, or an empty string when there is
     * no y expander.
     */
    private static String getExpander(BICriteria criteria) {
        Expander expander = criteria.getYExpander();
        return expander == null ? "" : expander.getClass().getSimpleName();

    }

    /**
     * Prints "x:" and "y:" with the page info class simple names. A missing side is omitted, and
     * when neither is set the result is empty.
     */
    private static String getPageInfo(BICriteria criteria) {
        StringBuilder builder = new StringBuilder();
        if (criteria.getXPageInfo() != null) {
            builder.append("x:").append(criteria.getXPageInfo().getClass().getSimpleName());
        }
        if (criteria.getYPageInfo() != null) {
            // The leading space separates this part from the x part. When the x page info is null,
            // the text starts with that space.
            builder.append(" y:").append(criteria.getYPageInfo().getClass().getSimpleName());
        }
        return builder.toString();
    }


}
