/*
 * Renders a BaseCriteria as a multi-line, SQL-like text block for logging. The block has one
 * labelled line each for the projections, conditions, groups, orders, limit, custom-group presence
 * and source entity. print wraps that body between a begin banner carrying a hash id and an end
 * banner padded with asterisks to the same width. If rendering throws, print falls back to the
 * criteria's own toString. projectionStr and conditionStr are recursive visitors that call each
 * other, so nested functions, formulas and combined conditions are expanded in place.
 * getSimpleString returns the same labelled lines with no banners and no exception fallback.
 */
package com.solberix.spider.utils;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.FieldConditionVisitor;
import com.solberix.api.criterion.condition.SingleCondition;
import com.solberix.api.criterion.condition.SingleConditionVisitor;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.JoinEntity;
import com.solberix.api.criterion.group.CustomGroupInfo;
import com.solberix.api.criterion.group.Group;
import com.solberix.api.criterion.order.Order;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.projection.aggregate.AggregateProjection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.impl.criterion.condition.BetweenCondition;
import com.solberix.impl.criterion.condition.CombinedCondition;
import com.solberix.impl.criterion.condition.CompareAvgCondition;
import com.solberix.impl.criterion.condition.CompareCondition;
import com.solberix.impl.criterion.condition.FalseCondition;
import com.solberix.impl.criterion.condition.InCondition;
import com.solberix.impl.criterion.condition.NotBetweenCondition;
import com.solberix.impl.criterion.condition.NotInCondition;
import com.solberix.impl.criterion.condition.NotNullCondition;
import com.solberix.impl.criterion.condition.NullCondition;
import com.solberix.impl.criterion.condition.TopBottomNCondition;
import com.solberix.impl.criterion.condition.TrueCondition;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.utils.CompareUtils;
import com.fr.log.FineLoggerFactory;

import java.util.Map;
import java.util.Objects;

/**
 * 打印BaseCriteria
 */
public class BaseCriteriaPrinter {

    /**
     * 打印baseCriteria
     *
     * @param baseCriteria baseCriteria
     * @return 信息
     */
    public static String print(BaseCriteria baseCriteria) {
        // Any exception from the getters or visitors, such as a null list inside a nested node, is
        // caught here so that logging cannot fail the caller; the warning is logged and a coarser
        // rendering is returned.
        try {
            return getParseString(baseCriteria);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn("something error when print BaseCriteria", e);
            // The fallback keeps the banners but replaces the structured body with
            // String.format("%s"), which prints the criteria's toString, or "null" when the
            // criteria is null.
            return getDefaultString(baseCriteria);
        }
    }

    private static String getDefaultString(BaseCriteria baseCriteria) {
        // The id is Objects.hash of the single criteria, so it is derived from the criteria's
        // hashCode and stays the same for the same instance across log lines.
        String beginStr = getBegin(Objects.hash(baseCriteria));
        return "\n" + beginStr + "\n" + String.format("%s", baseCriteria) + "\n" + getEnd(beginStr.length());
    }

    private static String getParseString(BaseCriteria baseCriteria) {
        String beginStr = getBegin(Objects.hash(baseCriteria));
        // The begin banner is built first because its length decides how far getEnd pads the
        // closing banner.
        return "\n" + beginStr + "\n"
                + "select:         " + getSelect(baseCriteria) + "\n"
                + "where:          " + getWhere(baseCriteria) + "\n"
                + "group:          " + getGroup(baseCriteria) + "\n"
                + "order:          " + getOrder(baseCriteria) + "\n"
                + "limit:          " + getLimit(baseCriteria) + "\n"
                + "custom group:   " + getCustomGroup(baseCriteria) + "\n"
                + "from:           " + getEntity(baseCriteria) + "\n"
                + getEnd(beginStr.length());
    }

    /**
     * Unlike print, nothing here is caught, so an exception from any visitor or getter reaches the
     * caller.
     */
    public static String getSimpleString(BaseCriteria baseCriteria) {
        return "select:         " + getSelect(baseCriteria) + "\n"
                + "where:          " + getWhere(baseCriteria) + "\n"
                + "group:          " + getGroup(baseCriteria) + "\n"
                + "order:          " + getOrder(baseCriteria) + "\n"
                + "limit:          " + getLimit(baseCriteria) + "\n"
                + "custom group:   " + getCustomGroup(baseCriteria) + "\n"
                + "from:           " + getEntity(baseCriteria) + "\n";
    }

    /**
     * The end banner starts at a fixed 54 characters and gets one asterisk per missing position
     * until it matches totalLength. Example: the begin banner is 61 characters plus the digits of
     * the id, so a 5-digit id gives 66 and adds 12 asterisks here. A negative id adds one more
     * character for its minus sign.
     */
    private static String getEnd(int totalLength) {
        StringBuilder end = new StringBuilder("*************** Get a baseCriteria end ***************");
        int length = end.length();
        for (int i = length; i < totalLength; i++) {
            end.append("*");
        }
        return end.toString();
    }

    private static String getBegin(int hash) {
        return String.format("*************** Get a baseCriteria(id:%d) begin ***************", hash);
    }

    /**
     * A plain entity prints as "[ClassSimpleName]table". A JoinEntity prints as
     * "[ClassSimpleName]root(t1,t2)", listing the joined table names.
     */
    private static String getEntity(BaseCriteria baseCriteria) {
        Entity entity = baseCriteria.getEntity();
        if (entity == null) {
            return "null";
        }
        if (entity instanceof JoinEntity) {
            StringBuilder builder = new StringBuilder();
            String rootName = ((JoinEntity) entity).getRootEntity().getTableName();
            builder.append("[").append(entity.getClass().getSimpleName()).append("]").append(rootName).append("(");
            boolean appended = false;
            for (Entity e : ((JoinEntity) entity).getEntities()) {
                // Any joined entity whose table name equals the root's name is skipped, including
                // the root itself, so only the other tables appear inside the parentheses.
                if (!CompareUtils.isEqual(rootName, e.getTableName())) {
                    builder.append(e.getTableName()).append(",");
                    appended = true;
                }
            }
            // The trailing comma is removed only when at least one name was written. A join whose
            // tables all share the root's name prints as "root()".
            if (appended) {
                builder.deleteCharAt(builder.length() - 1);
            }
            builder.append(")");
            return builder.toString();
        }
        return "[" + entity.getClass().getSimpleName() + "]" + entity.getTableName();
    }

    /**
     * Only the presence of custom grouping is reported: "has" when the info is set, and an empty
     * string otherwise.
     */
    private static String getCustomGroup(BaseCriteria baseCriteria) {
        CustomGroupInfo info = baseCriteria.getCustomGroupInfo();
        return info == null ? "" : "has";
    }

    private static String getSelect(BaseCriteria baseCriteria) {
        StringBuilder builder = new StringBuilder();
        // Each item is prefixed with ", " and the first two characters are stripped afterwards. A
        // null or empty projection list yields an empty string.
        if (baseCriteria.getProjections() != null) {
            for (Projection p : baseCriteria.getProjections()) {
                builder.append(", ");
                builder.append(projectionStr(p));
            }
        }
        deleteFirstCommaBlank(builder);
        return builder.toString();
    }

    /**
     * Every projection kind renders recursively through this method, so nested projections reuse
     * the same visitor rules and the same length cap.
     */
    private static String projectionStr(Projection projection) {
        String str = projection.accept(new ProjectionVisitor<String>() {
            @Override
            public String visit(AggregateBasicFunctionProjection projection) {
                StringBuilder builder = new StringBuilder();
                // The output is "name(inner)", or "null(inner)" when no function is set. A filter
                // condition is appended as " with <condition>" and rendered by conditionStr.
                builder.append(projection.getFunction() == null ? "null" : projection.getFunction().getName())
                        .append("(").append(projectionStr(projection.getProjection())).append(")");
                if (projection.getCondition() != null) {
                    builder.append(" with ").append(conditionStr(projection.getCondition()));
                }
                return builder.toString();
            }

            @Override
            public String visit(AggregateFormulaProjection projection) {
                String formula = projection.getFormula();
                // Each parameter key is replaced textually by its rendered projection, in the
                // map's iteration order. Example: formula "a+b" with a→SUM(x) and b→COUNT(y)
                // becomes "SUM(x)+COUNT(y)".
                for (Map.Entry<String, AggregateProjection> entry : projection.getParas().entrySet()) {
                    formula = formula.replace(entry.getKey(), projectionStr(entry.getValue()));
                }
                return formula;
            }

            @Override
            public String visit(DisaggregateBasicFunctionProjection projection) {
                // Because of operator precedence, a missing function yields just "null" with no
                // inner projection. Otherwise the output is "name(inner)".
                return projection.getFunction() == null ? "null" : projection.getFunction().getName() + "(" + projectionStr(projection.getProjection()) + ")";
            }

            @Override
            public String visit(DisaggregateFormulaProjection projection) {
                String formula = projection.getFormula();
                for (Map.Entry<String, DisaggregateProjection> entry : projection.getParas().entrySet()) {
                    formula = formula.replace(entry.getKey(), projectionStr(entry.getValue()));
                }
                return formula;
            }

            @Override
            public String visit(FieldProjection projection) {
                return projection.getFieldName();
            }

            @Override
            public String visit(ConstantProjection projection) {
                // String.valueOf prints a null constant as "null" instead of throwing.
                return String.valueOf(projection.getValue());
            }

            @Override
            public String visit(CaseWhenProjection projection) {
                // Only the inner projection is shown; the case branches are not printed.
                return "case when(" + projectionStr(projection.getProjection()) + ")";
            }
        });
        // The 200-character cap applies at every recursion level. A nested result is therefore cut
        // before its parent concatenates it, and the parent result can be cut again.
        return str.length() > 200 ? str.substring(0, 200) + "...(too long over 200)" : str;
    }

    /**
     * Top-level conditions are listed separated by commas, not by an explicit "and".
     */
    private static String getWhere(BaseCriteria baseCriteria) {
        StringBuilder builder = new StringBuilder();
        if (baseCriteria.getConditions() != null) {
            for (Condition condition : baseCriteria.getConditions()) {
                builder.append(", ");
                builder.append(conditionStr(condition));
            }
        }
        deleteFirstCommaBlank(builder);
        return builder.toString();
    }

    private static String conditionStr(Condition condition) {
        return condition.accept(new ConditionVisitor<String>() {
            @Override
            public String visit(CombinedCondition combinedCondition) {
                StringBuilder builder = new StringBuilder();
                builder.append("(");
                for (int i = 0; i < combinedCondition.getConditions().size(); i++) {
                    Condition c = combinedCondition.getConditions().get(i);
                    builder.append(c.accept(this));
                    if (i < combinedCondition.getConditions().size() - 1) {
                        builder.append(combinedCondition.isAnd() ? " and " : " or ");
                    }
                }
                builder.append(")");
                return builder.toString();
            }

            @Override
            public String visit(SingleCondition singleCondition) {
                // A single condition is unwrapped in two steps. The SingleConditionVisitor lambda
                // receives the inner field condition, and the FieldConditionVisitor picks the text
                // for its concrete type. The raw visitor types force the String cast.
                return (String) singleCondition.accept((SingleConditionVisitor) condition -> condition.accept(new FieldConditionVisitor<String>() {
                    @Override
                    public String visit(NullCondition condition) {
                        return projectionStr(condition.getProjection()) + " is null";
                    }

                    @Override
                    public String visit(NotNullCondition condition) {
                        return projectionStr(condition.getProjection()) + " not null";
                    }

                    @Override
                    public String visit(InCondition condition) {
                        // Values are comma-separated, and a null value prints as "null" through
                        // StringBuilder.append. After the element at index 10 is written, the size
                        // marker is appended and the loop stops. Example: 15 values print the
                        // first 11 and then ",...[size 15]".
                        StringBuilder inBuilder = new StringBuilder();
                        inBuilder.append(projectionStr(condition.getProjection()));
                        inBuilder.append(" in (");
                        for (int i = 0; i < condition.getValues().length; i++) {
                            Object o = condition.getValues()[i];
                            inBuilder.append(o == null ? null : o.toString());
                            if (i < condition.getValues().length - 1) {
                                inBuilder.append(",");
                            }
                            if (i >= 10) {
                                inBuilder.append("...[size ").append(condition.getValues().length).append("]");
                                break;
                            }
                        }
                        inBuilder.append(")");
                        return inBuilder.toString();
                    }

                    @Override
                    public String visit(NotInCondition condition) {
                        // Same truncation rule as the in-list: at most 11 values are shown,
                        // followed by the total size.
                        StringBuilder builder = new StringBuilder();
                        builder.append(projectionStr(condition.getProjection()));
                        builder.append(" not in (");
                        for (int i = 0; i < condition.getValues().length; i++) {
                            Object o = condition.getValues()[i];
                            builder.append(o == null ? null : o.toString());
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
                        // Renders as "projection comparator value", using the comparator's text
                        // form and the value's string form.
                        return projectionStr(condition.getProjection()) + " " + condition.getComparator().getValue() + " " + condition.getValue();
                    }

                    @Override
                    public String visit(CompareAvgCondition condition) {
                        // The comparison target is the literal word "average"; no numeric value is
                        // printed.
                        return projectionStr(condition.getProjection()) + " " + condition.getComparator().getValue() + " average";
                    }

                    @Override
                    public String visit(BetweenCondition condition) {
                        // Renders as "projection between min, max", with both bounds in their
                        // string form.
                        return projectionStr(condition.getProjection()) + " between " + condition.getMinValue() + ", " + condition.getMaxValue();
                    }

                    @Override
                    public String visit(NotBetweenCondition condition) {
                        return projectionStr(condition.getProjection()) + " not between " + condition.getMinValue() + ", " + condition.getMaxValue();
                    }

                    @Override
                    public String visit(TrueCondition condition) {
                        // Constant-result conditions still print their projection, which keeps
                        // clear which column the condition is attached to.
                        return projectionStr(condition.getProjection()) + " is always true";
                    }

                    @Override
                    public String visit(FalseCondition condition) {
                        return projectionStr(condition.getProjection()) + " is always false";
                    }

                    @Override
                    public String visit(TopBottomNCondition condition) {
                        // Renders as "projection top N" or "projection bottom N", depending on
                        // isTop.
                        return projectionStr(condition.getProjection()) + " " + (condition.isTop() ? "top" : "bottom") + " " + condition.getN();
                    }
                }));
            }
        });
    }

    /**
     * Only each group's projection is printed; any other group settings are not shown.
     */
    private static String getGroup(BaseCriteria baseCriteria) {
        StringBuilder builder = new StringBuilder();
        if (baseCriteria.getGroups() != null) {
            for (Group group : baseCriteria.getGroups()) {
                builder.append(", ");
                builder.append(projectionStr(group.getProjection()));
            }
        }
        deleteFirstCommaBlank(builder);
        return builder.toString();
    }

    /**
     * Only each order's projection is printed; the sort direction is not shown.
     */
    private static String getOrder(BaseCriteria baseCriteria) {
        StringBuilder builder = new StringBuilder();
        if (baseCriteria.getOrders() != null) {
            for (Order order : baseCriteria.getOrders()) {
                builder.append(", ");
                builder.append(projectionStr(order.getProjection()));
            }
        }
        deleteFirstCommaBlank(builder);
        return builder.toString();
    }

    /**
     * Renders as "limit, offset : offset" when a limit is set, and as an empty string when it is
     * null.
     */
    private static String getLimit(BaseCriteria baseCriteria) {
        StringBuilder builder = new StringBuilder();
        if (baseCriteria.getLimit() != null) {
            builder.append(baseCriteria.getLimit().getLimit());
            builder.append(", offset : ");
            builder.append(baseCriteria.getLimit().getOffset());
        }
        return builder.toString();
    }

    /**
     * The builder must start with the ", " separator that every list loop writes before each item.
     * Only those two characters are removed, and an empty builder is left unchanged.
     */
    private static void deleteFirstCommaBlank(StringBuilder builder) {
        if (builder.length() > 0) {
            builder.delete(0, 2);
        }
    }


}
