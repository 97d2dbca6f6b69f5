/*
 * Renders a BaseCriteria as readable multi-line text for logs, with one labelled line each for
 * projections, conditions, groups, orders, limit, custom-group presence, index projections and
 * source entity. The public print wraps that text in begin and end banners keyed by a hash of the
 * criteria. If any part of rendering throws, print logs a warning and falls back to the criteria's
 * own toString. getSimpleString gives the same labelled lines without banners or fallback.
 * Conditions are rendered by nested visitors that recurse through combined conditions, so nesting
 * shows as parentheses.
 */
package com.solberix.spider.direct;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.FieldCondition;
import com.solberix.api.criterion.condition.FieldConditionVisitor;
import com.solberix.api.criterion.condition.SingleCondition;
import com.solberix.api.criterion.condition.SingleConditionVisitor;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.group.CustomGroupInfo;
import com.solberix.api.criterion.group.Group;
import com.solberix.api.criterion.order.Order;
import com.solberix.api.criterion.projection.Projection;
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
import com.solberix.spider.common.criteria.ddl.IndexCriteria;
import com.fr.log.FineLoggerFactory;

import java.util.Objects;

public class BaseCriteriaPrintHelper {
    /**
     * Rendering failures never escape from here. For example, a null criteria, or a condition
     * whose projection is null, makes getParseString throw, and the caller still gets the banners
     * around String.format("%s") output, which is "null" for a null criteria.
     */
    public static String print(BaseCriteria baseCriteria) {
        try {
            return getParseString(baseCriteria);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn("something error when print BaseCriteria", e);
            return getDefaultString(baseCriteria);
        }
    }

    /**
     * Fallback layout is a blank line, the begin banner, the criteria's toString, then an end
     * banner padded to the begin banner's width.
     */
    private static String getDefaultString(BaseCriteria baseCriteria) {
        String begin = getBegin(Objects.hash(baseCriteria));
        StringBuilder sb = new StringBuilder();
        sb.append("\n");
        sb.append(begin);
        sb.append("\n");
        sb.append(String.format("%s", baseCriteria));
        sb.append("\n");
        sb.append(getEnd(begin.length()));
        return sb.toString();
    }

    /**
     * Each field line starts with a newline and a label padded to a common column, so the values
     * line up. The end banner's width is taken from the begin banner so both frames match.
     */
    private static String getParseString(BaseCriteria baseCriteria) {
        StringBuilder sb = new StringBuilder();
        // Objects.hash with a single argument gives 31 plus that argument's hashCode, or 31 for
        // null, so equal criteria print the same id.
        String begin = getBegin(Objects.hash(baseCriteria));
        sb.append("\n");
        sb.append(begin);
        sb.append("\nselect:         ").append(getSelect(baseCriteria));
        sb.append("\nwhere:          ").append(getWhere(baseCriteria));
        sb.append("\ngroup:          ").append(getGroup(baseCriteria));
        sb.append("\norder:          ").append(getOrder(baseCriteria));
        sb.append("\nlimit:          ").append(getLimit(baseCriteria));
        sb.append("\ncustom group:   ").append(getCustomGroup(baseCriteria));
        sb.append("\nindex:          ").append(getIndex(baseCriteria));
        sb.append("\nfrom:           ").append(getEntity(baseCriteria));
        sb.append("\n");
        sb.append(getEnd(begin.length()));
        return sb.toString();
    }

    /**
     * Pads the fixed end text with asterisks, starting from its own length, until it reaches
     * totalLength. The fixed text is 54 characters, so a 66-character begin banner (a five-digit
     * id) gets twelve asterisks added.
     */
    private static String getEnd(int totalLength) {
        StringBuilder end = new StringBuilder("*************** Get a baseCriteria end ***************");
        int length = end.length();
        for (int i = length; i < totalLength; i++) {
            end.append("*");
        }
        return end.toString();
    }

    /**
     * The id is an int hash and may be negative, in which case the minus sign lengthens the banner
     * by one.
     */
    private static String getBegin(int hash) {
        return String.format("*************** Get a baseCriteria(id:%d) begin ***************", hash);
    }

    /**
     * Unlike print, this has no banners and no exception handling, so a failure in any section
     * propagates to the caller. Every line, including the last, ends with a newline.
     */
    public static String getSimpleString(BaseCriteria baseCriteria) {
        StringBuilder sb = new StringBuilder();
        sb.append("select:         ").append(getSelect(baseCriteria)).append("\n");
        sb.append("where:          ").append(getWhere(baseCriteria)).append("\n");
        sb.append("group:          ").append(getGroup(baseCriteria)).append("\n");
        sb.append("order:          ").append(getOrder(baseCriteria)).append("\n");
        sb.append("limit:          ").append(getLimit(baseCriteria)).append("\n");
        sb.append("custom group:   ").append(getCustomGroup(baseCriteria)).append("\n");
        sb.append("index:          ").append(getIndex(baseCriteria)).append("\n");
        sb.append("from:           ").append(getEntity(baseCriteria)).append("\n");
        return sb.toString();
    }

    /**
     * Returns "null" when the criteria has no entity. Otherwise it returns the entity's simple
     * class name in brackets followed by its table name, e.g. "[SomeEntity]sales".
     */
    private static String getEntity(BaseCriteria baseCriteria) {
        Entity entity = baseCriteria.getEntity();
        if (entity == null) {
            return "null";
        }
        return "[" + entity.getClass().getSimpleName() + "]" + entity.getTableName();
    }

    /**
     * Only reports whether custom group info is present, as "has" or an empty string; its contents
     * are not shown.
     */
    private static String getCustomGroup(BaseCriteria baseCriteria) {
        CustomGroupInfo info = baseCriteria.getCustomGroupInfo();
        if (info == null) {
            return "";
        }
        return "has";
    }

    /**
     * Every projection name is followed by ", ", including the last, so projections a and b print
     * "a, b, ". A null or empty list prints nothing. The index, where, group and order sections
     * use the same trailing-separator style.
     */
    private static String getSelect(BaseCriteria baseCriteria) {
        StringBuilder sb = new StringBuilder();
        if (baseCriteria.getProjections() != null) {
            for (Projection p : baseCriteria.getProjections()) {
                sb.append(p.getName()).append(", ");
            }
        }
        return sb.toString();
    }

    /**
     * Index projection names are printed only for IndexCriteria; any other criteria type, or a
     * null list, leaves the line empty.
     */
    private static String getIndex(BaseCriteria baseCriteria) {
        StringBuilder sb = new StringBuilder();
        if (baseCriteria instanceof IndexCriteria) {
            IndexCriteria indexCriteria = ((IndexCriteria) baseCriteria);
            if (indexCriteria.getIndexProjections() != null) {
                for (String p : indexCriteria.getIndexProjections()) {
                    sb.append(p).append(", ");
                }
            }
        }
        return sb.toString();
    }

    /**
     * Each top-level condition is rendered by a ConditionVisitor and followed by ", ". Top-level
     * conditions are therefore listed rather than joined with "and" or "or".
     */
    private static String getWhere(final BaseCriteria baseCriteria) {
        StringBuilder sb = new StringBuilder();
        if (baseCriteria.getConditions() != null) {
            for (Condition condition : baseCriteria.getConditions()) {
                sb.append(condition.accept(new ConditionVisitor<String>() {
                    @Override
                    public String visit(CombinedCondition combinedCondition) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("(");
                        for (int i = 0; i < combinedCondition.getConditions().size(); i++) {
                            Condition c = combinedCondition.getConditions().get(i);
                            // Passing this same visitor into each child makes the rendering
                            // recursive. An AND of "a is null" with an OR of "b in (1,2)" and "c >
                            // 3" prints "(a is null and (b in (1,2) or c > 3))".
                            sb.append(c.accept(this));
                            if (i < combinedCondition.getConditions().size() - 1) {
                                sb.append(combinedCondition.isAnd() ? " and " : " or ");
                            }
                        }
                        sb.append(")");
                        return sb.toString();
                    }

                    @Override
                    public String visit(SingleCondition singleCondition) {
                        // Single conditions are dispatched twice more, through a
                        // SingleConditionVisitor and then a FieldConditionVisitor, so each
                        // concrete condition type reaches its own visit method. Every branch
                        // starts with the condition's projection name.
                        return singleCondition.accept(new SingleConditionVisitor<String>() {
                            @Override
                            public String visit(FieldCondition fieldCondition) {
                                return fieldCondition.accept(new FieldConditionVisitor<String>() {
                                    @Override
                                    public String visit(NullCondition nullCondition) {
                                        return nullCondition.getProjection().getName() + " is null";
                                    }

                                    @Override
                                    public String visit(NotNullCondition notNullCondition) {
                                        return notNullCondition.getProjection().getName() + " not null";
                                    }

                                    @Override
                                    public String visit(InCondition inCondition) {
                                        StringBuilder sb = new StringBuilder();
                                        sb.append(inCondition.getProjection().getName());
                                        sb.append(" in (");
                                        for (int i = 0; i < inCondition.getValues().length; i++) {
                                            Object o = inCondition.getValues()[i];
                                            // The ternary is typed String, so a null value is
                                            // appended as the text "null".
                                            sb.append(o == null ? null : o.toString());
                                            if (i < inCondition.getValues().length - 1) {
                                                sb.append(",");
                                            }
                                            // Lists of up to 10 values print in full. Once index
                                            // 10 is reached, the total size is appended and the
                                            // loop stops. With 20 values, values 0 to 10 print,
                                            // each followed by a comma, giving
                                            // "v0,...,v10,...[size 20])". With exactly 11 values,
                                            // the output ends "v10...[size 11])".
                                            if (i >= 10) {
                                                sb.append("...[size ").append(inCondition.getValues().length).append("]");
                                                break;
                                            }
                                        }
                                        sb.append(")");
                                        return sb.toString();
                                    }

                                    @Override
                                    public String visit(NotInCondition notInCondition) {
                                        StringBuilder sb = new StringBuilder();
                                        sb.append(notInCondition.getProjection().getName());
                                        sb.append(" not in (");
                                        for (int i = 0; i < notInCondition.getValues().length; i++) {
                                            Object o = notInCondition.getValues()[i];
                                            sb.append(o == null ? null : o.toString());
                                            if (i < notInCondition.getValues().length - 1) {
                                                sb.append(",");
                                            }
                                            // Same cap as the in list: values up to index 10 are
                                            // printed, then the total size.
                                            if (i >= 10) {
                                                sb.append("...[size ").append(notInCondition.getValues().length).append("]");
                                                break;
                                            }
                                        }
                                        sb.append(")");
                                        return sb.toString();
                                    }

                                    @Override
                                    public String visit(CompareCondition compareCondition) {
                                        // Prints the name, the comparator's value text and the
                                        // compared value, separated by spaces, e.g. "c > 3" when
                                        // the comparator's value is ">".
                                        return compareCondition.getProjection().getName() + " " + compareCondition.getComparator().getValue() + " " + compareCondition.getValue();
                                    }

                                    @Override
                                    public String visit(CompareAvgCondition compareAvgCondition) {
                                        // Only the name and comparator are printed; no operand
                                        // follows them.
                                        return compareAvgCondition.getProjection().getName() + " " + compareAvgCondition.getComparator().getValue();
                                    }

                                    @Override
                                    public String visit(BetweenCondition betweenCondition) {
                                        // The bounds print as "min, max" after the keyword, e.g.
                                        // "x between 1, 5".
                                        return betweenCondition.getProjection().getName() + " between " + betweenCondition.getMinValue() + ", " + betweenCondition.getMaxValue();
                                    }

                                    @Override
                                    public String visit(NotBetweenCondition notBetweenCondition) {
                                        return notBetweenCondition.getProjection().getName() + " not between " + notBetweenCondition.getMinValue() + ", " + notBetweenCondition.getMaxValue();
                                    }

                                    @Override
                                    public String visit(TrueCondition trueCondition) {
                                        return trueCondition.getProjection().getName() + " is always true";
                                    }

                                    @Override
                                    public String visit(FalseCondition falseCondition) {
                                        return falseCondition.getProjection().getName() + " is always false";
                                    }

                                    @Override
                                    public String visit(TopBottomNCondition topBottomNCondition) {
                                        // Prints e.g. "sales top 10" or "sales bottom 10",
                                        // depending on isTop.
                                        return topBottomNCondition.getProjection().getName() + " " + (topBottomNCondition.isTop() ? "top" : "bottom") + " " + topBottomNCondition.getN();
                                    }
                                });
                            }
                        });
                    }
                }));
                // Separator after each top-level condition, the last included.
                sb.append(", ");
            }
        }
        return sb.toString();
    }

    /**
     * Lists only each group's projection name; no other group setting is printed.
     */
    private static String getGroup(BaseCriteria baseCriteria) {
        StringBuilder sb = new StringBuilder();
        if (baseCriteria.getGroups() != null) {
            for (Group group : baseCriteria.getGroups()) {
                sb.append(group.getProjection().getName());
                sb.append(", ");
            }
        }
        return sb.toString();
    }

    /**
     * Only projection names are shown, with no sort direction, so "a, b, " does not reveal
     * ascending or descending order.
     */
    private static String getOrder(BaseCriteria baseCriteria) {
        StringBuilder sb = new StringBuilder();
        if (baseCriteria.getOrders() != null) {
            for (Order order : baseCriteria.getOrders()) {
                sb.append(order.getProjection().getName());
                sb.append(", ");
            }
        }
        return sb.toString();
    }

    /**
     * Prints "limit, offset : offset", e.g. "100, offset : 20". The line is empty when the
     * criteria has no limit.
     */
    private static String getLimit(BaseCriteria baseCriteria) {
        StringBuilder sb = new StringBuilder();
        if (baseCriteria.getLimit() != null) {
            sb.append(baseCriteria.getLimit().getLimit());
            sb.append(", offset : ");
            sb.append(baseCriteria.getLimit().getOffset());
        }
        return sb.toString();
    }
}
