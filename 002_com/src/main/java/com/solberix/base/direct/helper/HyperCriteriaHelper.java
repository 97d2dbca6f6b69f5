/*
 * Renders a HyperCriteria as multi-line text framed by star banners. The private builders each
 * format one part of the criteria: groups, summary names, dimension conditions, measure conditions
 * and the limit. They join list items with ", " and walk every condition tree with three nested
 * visitors (condition, single condition, field condition). These turn each condition kind into
 * SQL-like text such as "a in (1,2)" or "(x is null or y top 5)".
 */
package com.solberix.base.direct.helper;

import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummary;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.condition.ConditionVisitor;
import com.solberix.selector.api.condition.FieldCondition;
import com.solberix.selector.api.condition.FieldConditionVisitor;
import com.solberix.selector.api.condition.SingleCondition;
import com.solberix.selector.api.condition.SingleConditionVisitor;
import com.solberix.selector.impl.condition.BetweenCondition;
import com.solberix.selector.impl.condition.CombinedCondition;
import com.solberix.selector.impl.condition.CompareAvgCondition;
import com.solberix.selector.impl.condition.CompareCondition;
import com.solberix.selector.impl.condition.FalseCondition;
import com.solberix.selector.impl.condition.InCondition;
import com.solberix.selector.impl.condition.NotBetweenCondition;
import com.solberix.selector.impl.condition.NotInCondition;
import com.solberix.selector.impl.condition.NotNullCondition;
import com.solberix.selector.impl.condition.NullCondition;
import com.solberix.selector.impl.condition.StringNotNullCondition;
import com.solberix.selector.impl.condition.StringNullCondition;
import com.solberix.selector.impl.condition.TopBottomNCondition;
import com.solberix.selector.impl.condition.TrueCondition;

import java.util.Objects;

public class HyperCriteriaHelper {
    /**
     * Returns the empty string for every argument, null included, and reads nothing from the
     * criteria.
     */
    public static String print(HyperCriteria criteria) {
        return "";
    }

    /**
     * Frames the criteria's own toString text between a begin banner and an end banner. The id in
     * the banner is Objects.hash(criteria), which for a single argument is 31 plus the criteria's
     * hashCode, so a null criteria shows id 31. The end banner is padded to the begin banner's
     * length, so the two frame lines are at least equally wide.
     */
    private static String getDefaultString(final HyperCriteria criteria) {
        final String beginStr = getBegin(Objects.hash(criteria));
        return "\n" + beginStr + "\n" +
                String.format("%s", criteria) +
                "\n" + getEnd(beginStr.length());
    }

    /**
     * Lays the criteria out one section per line, with labels padded to nineteen characters so the
     * values start in the same column. Each section comes from its own helper below, and an empty
     * section leaves just the label. The limit is printed as getLimit() returns it.
     */
    private static String getParseString(final HyperCriteria criteria) {
        final String beginStr = getBegin(Objects.hash(criteria));
        return "\n" + beginStr + "\n" +
                "group:             " + getGroup(criteria) + "\n" +
                "summary:           " + getSummary(criteria) + "\n" +
                "dimensionCondition:" + getDimensionCondition(criteria) + "\n" +
                "measureCondition:  " + getMeasureCondition(criteria) + "\n" +
                "limit:             " + criteria.getLimit() + "\n" +
                getEnd(beginStr.length());
    }

    /**
     * Builds the measure-condition section. Each condition is turned into text by an anonymous
     * visitor, and the entries are joined with ", "; a null or empty list gives the empty string.
     */
    private static String getMeasureCondition(final HyperCriteria criteria) {
        final StringBuilder builder = new StringBuilder();
        if (criteria.getMeasureConditions() != null) {
            // Every entry is appended with a leading ", ". The trim after the loop removes the one
            // before the first entry, so the loop needs no first-item check.
            criteria.getMeasureConditions().stream().forEach(
                    measureCondition -> {
                        builder.append(", ").append(
                                measureCondition.getCondition().accept(new ConditionVisitor<String>() {
                                    @Override
                                    public String visit(CombinedCondition condition) {
                                        // Renders a combined condition in parentheses, with its
                                        // children in list order, each rendered by this same
                                        // visitor so nesting shows as nested parentheses. An AND
                                        // of 'a is null' with an OR of 'b is not null' and 'c top
                                        // 3' prints as (a is null and (b is not null or c top 3)).
                                        // A combination with no children prints as ().
                                        StringBuilder builder = new StringBuilder();
                                        builder.append("(");
                                        for (int i = 0; i < condition.getConditions().size(); i++) {
                                            Condition c = condition.getConditions().get(i);
                                            builder.append(c.accept(this));
                                            if (i < condition.getConditions().size() - 1) {
                                                // The joiner goes only between children, never after
                                                // the last, and isAnd() chooses which word it is.
                                                builder.append(condition.isAnd() ? " and " : " or ");
                                            }
                                        }
                                        builder.append(")");
                                        return builder.toString();
                                    }

                                    @Override
                                    public String visit(SingleCondition condition) {
                                        // The single-condition visitor's field-condition case
                                        // hands the condition to a FieldConditionVisitor, which
                                        // has one case per concrete condition class.
                                        return condition.accept(new SingleConditionVisitor<String>() {
                                            @Override
                                            public String visit(FieldCondition condition) {
                                                return condition.accept(new FieldConditionVisitor<String>() {
                                                    @Override
                                                    public String visit(NullCondition condition) {
                                                        // Each field case starts from the condition's
                                                        // dimension via toString(); null checks print as 'x
                                                        // is null'.
                                                        return String.format("%s is null", condition.getDimension().toString());
                                                    }

                                                    @Override
                                                    public String visit(NotNullCondition condition) {
                                                        return String.format("%s is not null", condition.getDimension().toString());
                                                    }

                                                    // The string null and not-null cases print the same
                                                    // words as the plain ones, so the output does not
                                                    // show which kind was used.
                                                    @Override
                                                    public String visit(StringNullCondition condition) {
                                                        return String.format("%s is null", condition.getDimension().toString());
                                                    }

                                                    @Override
                                                    public String visit(StringNotNullCondition condition) {
                                                        return String.format("%s is not null", condition.getDimension().toString());
                                                    }

                                                    @Override
                                                    public String visit(InCondition condition) {
                                                        // Prints the dimension, ' in (', the values joined
                                                        // by commas using each value's toString(), and a
                                                        // closing parenthesis. Long lists are cut short by
                                                        // the cap below.
                                                        String name = condition.getDimension().toString();
                                                        StringBuilder builder = new StringBuilder();
                                                        builder.append(name);
                                                        builder.append(" in (");
                                                        for (int i = 0; i < condition.getValues().length; i++) {
                                                            Object o = condition.getValues()[i];
                                                            builder.append(o.toString());
                                                            if (i < condition.getValues().length - 1) {
                                                                builder.append(",");
                                                            }
                                                            // The cap is tested after a value and its comma are
                                                            // appended, so at most eleven values, indexes 0 to
                                                            // 10, appear. With 15 values the text ends
                                                            // 'v10,...[size 15])'. With exactly 11, the last
                                                            // value takes no comma but the marker is still
                                                            // added, giving 'v10...[size 11])'. With 10 or fewer
                                                            // values the cap never triggers.
                                                            if (i >= 10) {
                                                                builder.append("...[size ").append(condition.getValues().length).append("]");
                                                                break;
                                                            }
                                                        }
                                                        builder.append(")");
                                                        return builder.toString();
                                                    }

                                                    @Override
                                                    public String visit(NotInCondition condition) {
                                                        // Same layout and eleven-value cap as the in case,
                                                        // with ' not in (' in place of ' in ('. Each value
                                                        // is printed with toString().
                                                        String dimension = condition.getDimension().toString();
                                                        StringBuilder builder = new StringBuilder();
                                                        builder.append(dimension);
                                                        builder.append(" not in (");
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
                                                    public String visit(CompareCondition condition) {
                                                        String name = condition.getDimension().toString();
                                                        // Prints the dimension, the comparator's getValue()
                                                        // text and the compared value, each through %s. For
                                                        // dimension sales and value 100 that reads 'sales',
                                                        // then the comparator text, then '100'.
                                                        return String.format("%s %s %s", name, condition.getComparator().getValue(), condition.getValue());
                                                    }

                                                    @Override
                                                    public String visit(CompareAvgCondition condition) {
                                                        String name = condition.getDimension().toString();
                                                        // The comparison is against the average, so the
                                                        // literal word avg stands where a value would be.
                                                        return String.format("%s %s avg", name, condition.getComparator().getValue());

                                                    }

                                                    @Override
                                                    public String visit(BetweenCondition condition) {
                                                        // Prints the minimum first and the maximum second,
                                                        // for example 'age between 18 and 65'.
                                                        return String.format("%s between %s and %s", condition.getDimension().toString(), condition.getMinValue(), condition.getMaxValue());

                                                    }

                                                    @Override
                                                    public String visit(NotBetweenCondition condition) {
                                                        // Mirrors the between case, min then max, with 'not
                                                        // between' in place of 'between'.
                                                        return String.format("%s not between %s and %s", condition.getDimension().toString(), condition.getMinValue(), condition.getMaxValue());

                                                    }

                                                    @Override
                                                    public String visit(TrueCondition condition) {
                                                        // Constant conditions still name their dimension,
                                                        // followed by fixed text.
                                                        return String.format("%s always true", condition.getDimension().toString());

                                                    }

                                                    @Override
                                                    public String visit(FalseCondition condition) {
                                                        // Prints the dimension and the fixed text given in
                                                        // the format string, the counterpart of the
                                                        // always-true case.
                                                        return String.format("%s always falseF", condition.getDimension().toString());
                                                    }

                                                    @Override
                                                    public String visit(TopBottomNCondition condition) {
                                                        // isTop() picks the word, and getN() is inserted
                                                        // with %d, e.g. 'sales top 5' or 'sales bottom 3'.
                                                        if (condition.isTop()) {
                                                            return String.format("%s top %d", condition.getDimension().toString(), condition.getN());
                                                        } else {
                                                            return String.format("%s bottom %d", condition.getDimension().toString(), condition.getN());
                                                        }
                                                    }
                                                });

                                            }
                                        });
                                    }
                                })
                        );
                    }
            );
        }
        // Removes the two characters of the first separator, turning ', a is null, b top 2' into
        // 'a is null, b top 2'. This step is skipped when nothing was appended, so empty input
        // returns the empty string.
        if (builder.length() > 0) {
            builder.delete(0, 2);
        }
        return builder.toString();

    }


    /**
     * Builds the dimension-condition section with the same visitor layout as getMeasureCondition.
     * Each entry starts with its dimensions' string form and a colon, and null values in a not-in
     * list print as the word null.
     */
    private static String getDimensionCondition(final HyperCriteria criteria) {
        final StringBuilder builder = new StringBuilder();
        if (criteria.getDimensionConditions() != null) {
            criteria.getDimensionConditions().stream().forEach(
                    dimensionCondition -> {
                        // %s renders getDimensions() through its toString(), so the prefix looks
                        // the way that object prints itself. The ':' and the condition text follow
                        // with no space between them.
                        builder.append(", ")
                                .append(String.format("%s:", dimensionCondition.getDimensions()))
                                .append(dimensionCondition.getCondition().accept(new ConditionVisitor<String>() {
                                    @Override
                                    public String visit(CombinedCondition condition) {
                                        // Combined conditions render exactly as in the measure
                                        // section: parenthesized, children in list order through
                                        // this visitor, joined by ' and ' or ' or '.
                                        StringBuilder builder = new StringBuilder();
                                        builder.append("(");
                                        for (int i = 0; i < condition.getConditions().size(); i++) {
                                            Condition c = condition.getConditions().get(i);
                                            builder.append(c.accept(this));
                                            if (i < condition.getConditions().size() - 1) {
                                                builder.append(condition.isAnd() ? " and " : " or ");
                                            }
                                        }
                                        builder.append(")");
                                        return builder.toString();
                                    }

                                    @Override
                                    public String visit(SingleCondition condition) {
                                        return condition.accept(new SingleConditionVisitor<String>() {
                                            @Override
                                            public String visit(FieldCondition condition) {
                                                return condition.accept(new FieldConditionVisitor<String>() {
                                                    // From here to the top-N case, the field renderings
                                                    // match the measure section word for word, except
                                                    // for the null handling in the not-in case.
                                                    @Override
                                                    public String visit(NullCondition condition) {
                                                        return String.format("%s is null", condition.getDimension().toString());
                                                    }

                                                    @Override
                                                    public String visit(NotNullCondition condition) {
                                                        return String.format("%s is not null", condition.getDimension().toString());
                                                    }

                                                    @Override
                                                    public String visit(StringNullCondition condition) {
                                                        return String.format("%s is null", condition.getDimension().toString());
                                                    }

                                                    @Override
                                                    public String visit(StringNotNullCondition condition) {
                                                        return String.format("%s is not null", condition.getDimension().toString());
                                                    }

                                                    @Override
                                                    public String visit(InCondition condition) {
                                                        // Same eleven-value cap as the measure section: at
                                                        // most indexes 0 to 10 are printed before the
                                                        // '...[size n]' marker.
                                                        String name = condition.getDimension().toString();
                                                        StringBuilder builder = new StringBuilder();
                                                        builder.append(name);
                                                        builder.append(" in (");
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
                                                    public String visit(NotInCondition condition) {
                                                        String dimension = condition.getDimension().toString();
                                                        StringBuilder builder = new StringBuilder();
                                                        builder.append(dimension);
                                                        builder.append(" not in (");
                                                        for (int i = 0; i < condition.getValues().length; i++) {
                                                            Object o = condition.getValues()[i];
                                                            // A null value is written as the word null, so a
                                                            // not-in list containing null prints, for example,
                                                            // 'region not in (east,null)'.
                                                            if (o == null) {
                                                                builder.append("null");
                                                            } else {
                                                                builder.append(o.toString());
                                                            }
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
                                                    public String visit(CompareCondition condition) {
                                                        String name = condition.getDimension().toString();
                                                        return String.format("%s %s %s", name, condition.getComparator().getValue(), condition.getValue());
                                                    }

                                                    @Override
                                                    public String visit(CompareAvgCondition condition) {
                                                        String name = condition.getDimension().toString();
                                                        return String.format("%s %s avg", name, condition.getComparator().getValue());

                                                    }

                                                    @Override
                                                    public String visit(BetweenCondition condition) {
                                                        return String.format("%s between %s and %s", condition.getDimension().toString(), condition.getMinValue(), condition.getMaxValue());

                                                    }

                                                    @Override
                                                    public String visit(NotBetweenCondition condition) {
                                                        return String.format("%s not between %s and %s", condition.getDimension().toString(), condition.getMinValue(), condition.getMaxValue());

                                                    }

                                                    @Override
                                                    public String visit(TrueCondition condition) {
                                                        return String.format("%s always true", condition.getDimension().toString());

                                                    }

                                                    @Override
                                                    public String visit(FalseCondition condition) {
                                                        return String.format("%s always falseF", condition.getDimension().toString());
                                                    }

                                                    @Override
                                                    public String visit(TopBottomNCondition condition) {
                                                        // Top or bottom N is worded the same as in the
                                                        // measure section.
                                                        if (condition.isTop()) {
                                                            return String.format("%s top %d", condition.getDimension().toString(), condition.getN());
                                                        } else {
                                                            return String.format("%s bottom %d", condition.getDimension().toString(), condition.getN());
                                                        }
                                                    }
                                                });

                                            }
                                        });
                                    }
                                }));
                    }
            );
        }
        // Strips the leading separator, as in the other sections.
        if (builder.length() > 0) {
            builder.delete(0, 2);
        }
        return builder.toString();

    }

    /**
     * Builds the summary section from each summary's name, joined with ", "; a null or empty list
     * gives the empty string. Names [sumA, maxB] print as 'sumA, maxB'.
     */
    private static String getSummary(final HyperCriteria criteria) {
        final StringBuilder builder = new StringBuilder();
        if (criteria.getSummaries() != null) {
            criteria.getSummaries().forEach(
                    summary -> {
                        builder.append(", ")
                                .append(getSummaryName(summary));

                    }
            );
        }
        // Removes the separator before the first name.
        if (builder.length() > 0) {
            builder.delete(0, 2);
        }
        return builder.toString();

    }

    /**
     * The label is getName() as it stands; a null name would be appended as the text null by
     * StringBuilder.
     */
    private static String getSummaryName(final HyperSummary summary) {
        return summary.getName();
    }

    /**
     * Builds the group section from each dimension's toString(), joined with ", "; a null
     * dimension list gives the empty string.
     */
    private static String getGroup(final HyperCriteria criteria) {
        final StringBuilder builder = new StringBuilder();
        if (criteria.getDimensions() != null) {
            criteria.getDimensions().forEach(
                    dimension -> {
                        builder.append(", ")
                                .append(dimension.toString());

                    }
            );
        }
        // Removes the separator before the first dimension, leaving, for example, 'region, year'
        // for two group dimensions.
        if (builder.length() > 0) {
            builder.delete(0, 2);
        }
        return builder.toString();

    }

    /**
     * Starts from the fixed end-banner text and appends one '*' for each position between its own
     * length and totalLength. This makes the closing line as wide as the opening one when the
     * opening one is longer. A begin banner five characters longer gets five stars, and a shorter
     * one gets none.
     */
    private static String getEnd(final int totalLength) {
        final StringBuilder end = new StringBuilder("*************** show format  DirectCriteria(id:%d) end ***************");
        // The loop starts at the banner's current length, so it runs totalLength minus that length
        // times when that difference is positive, and not at all otherwise.
        final int length = end.length();
        for (int i = length; i < totalLength; i++) {
            end.append("*");
        }
        return end.toString();
    }

    /**
     * The banner shows the hash passed in as a decimal id, and its length is what getEnd pads to.
     */
    private static String getBegin(final int hash) {
        return String.format("*************** show format DirectCriteria(id:%d) begin ***************", hash);
    }
}
