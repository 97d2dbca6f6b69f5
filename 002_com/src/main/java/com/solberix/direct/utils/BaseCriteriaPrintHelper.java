/*
 * Renders a BaseCriteria as a multi-line text block for logs, one labelled line per part: select,
 * where, group, order, limit, index and from. print frames that block with a begin banner carrying
 * a hash-based id and an end banner padded to the same width. If building any section throws,
 * print logs a warning and falls back to the criteria's toString between the same banners.
 * getSimpleString yields the labelled lines alone, with no banners and no catch. Conditions are
 * turned into text by nested visitors: ConditionVisitor splits combined from single conditions,
 * SingleConditionVisitor reaches field conditions, and FieldConditionVisitor formats each concrete
 * condition type.
 */
package com.solberix.direct.utils;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.FieldCondition;
import com.solberix.api.criterion.condition.FieldConditionVisitor;
import com.solberix.api.criterion.condition.SingleCondition;
import com.solberix.api.criterion.condition.SingleConditionVisitor;
import com.solberix.api.criterion.entity.Entity;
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
import com.fr.log.FineLoggerFactory;

import java.util.Objects;

public class BaseCriteriaPrintHelper {
    /**
     * The catch is on Exception, so any failure inside the section helpers is swallowed here. One
     * such failure is a NullPointerException from a null IN value, and the caller still gets a
     * string either way.
     */
    public static String print(BaseCriteria baseCriteria){
        try {
            return getParseString(baseCriteria);
        }catch (Exception e){
            FineLoggerFactory.getLogger().warn("something error when print BaseCriteria",e);
            return getDefaultString(baseCriteria);
        }
    }

    private static String getDefaultString(BaseCriteria baseCriteria){
        // Objects.hash with one argument returns 31 plus the argument's hashCode, or 31 for null.
        // A criteria whose hashCode is 100 shows as id:131, so the id is not unique across
        // criteria.
        String beginStr=getBegin(Objects.hash(baseCriteria));
        return "\n" + beginStr +
                "\n"+
                String.format("%s",baseCriteria)+
                "\n"+ getEnd(beginStr.length());
    }

    /**
     * Builds every section before anything is returned, so one failing section sends print to the
     * fallback for the whole block.
     */
    private static String getParseString(BaseCriteria baseCriteria){
        String beginStr=getBegin(Objects.hash(baseCriteria));
        return "\n" + beginStr +
                "\n" +
                "select:         "+getSelect(baseCriteria)+"\n" +
                "where:          "+getWhere(baseCriteria)+"\n" +
                "group:          "+getGroup(baseCriteria)+"\n" +
                "order:          "+getOrder(baseCriteria)+"\n" +
                "limit:          "+getLimit(baseCriteria)+"\n" +
                "index:          "+getIndex(baseCriteria)+"\n" +
                "from:           "+getEntity(baseCriteria)+"\n" +
                getEnd(beginStr.length());
    }

    /**
     * Pads the fixed 54-character footer with '*' up to the banner's width. With id 131 the begin
     * banner is 64 characters, so 10 stars are added. A banner is never shorter than 62
     * characters, so the loop always adds at least 8.
     */
    private static String getEnd(int totalLength){
        StringBuilder end=new StringBuilder("*************** Get a baseCriteria end ***************");
        int length=end.length();
        for (int i = length; i <totalLength ; i++) {
            end.append("*");
        }
        return end.toString();
    }

    private static String getBegin(int hash){
        return String.format("*************** Get a baseCriteria(id:%d) begin ***************",hash);
    }

    /**
     * Same section lines as getParseString, but with no try/catch, so any exception from a helper
     * reaches the caller.
     */
    public static String getSimpleString(BaseCriteria baseCriteria){
        return "select:         "+getSelect(baseCriteria)+"\n" +
                "where:          "+getWhere(baseCriteria)+"\n" +
                "group:          "+getGroup(baseCriteria)+"\n" +
                "order:          "+getOrder(baseCriteria)+"\n" +
                "limit:          "+getLimit(baseCriteria)+"\n" +
                "index:          "+getIndex(baseCriteria)+"\n" +
                "from:           "+getEntity(baseCriteria)+"\n" ;
    }

    /**
     * Shows the entity's simple class name in brackets followed by its alias; an entity of class
     * SQLEntityImpl with alias T prints as "[SQLEntityImpl]T".
     */
    private static String getEntity(BaseCriteria baseCriteria){
        Entity entity= baseCriteria.getEntity();
        if(entity==null) {return "null";}
        else {
            return "["+entity.getClass().getSimpleName()+"]"+entity.getAlias();
        }
    }

    /**
     * Each name is followed by ", ", including the last one, so projections a and b give "a, b, ",
     * and a null or empty list gives "".
     */
    private static String getSelect(BaseCriteria baseCriteria){
        StringBuilder builder=new StringBuilder();
        if(baseCriteria.getProjections()!=null){
            for (Projection p:baseCriteria.getProjections()
                 ) {
                builder.append(p.getName()).append(", ");
            }
        }
        return builder.toString();
    }

    /**
     * Always empty, so the index line carries only its label.
     */
    private static String getIndex(BaseCriteria baseCriteria){
        return "";
    }

    /**
     * Each top-level condition is formatted with a fresh visitor and followed by ", ", the same
     * trailing-separator style as the other sections.
     */
    private static String getWhere(BaseCriteria baseCriteria){
        StringBuilder builder=new StringBuilder();
        if(baseCriteria.getConditions()!=null){
            for (Condition condition:baseCriteria.getConditions()
                 ) {
                builder.append(condition.accept(new ConditionVisitor<String>() {
                    @Override
                    public String visit(CombinedCondition combinedCondition) {
                        StringBuilder builder=new StringBuilder();
                        builder.append("(");
                        for (int i = 0; i < combinedCondition.getConditions().size(); i++) {
                            Condition c=combinedCondition.getConditions().get(i);
                            builder.append(c.accept(this));
                            if(i<combinedCondition.getConditions().size()-1){
                                builder.append(combinedCondition.isAnd() ? " and " : " or ");
                            }
                        }
                        builder.append(")");
                        return builder.toString();
                    }

                    @Override
                    public String visit(SingleCondition singleCondition) {
                        // A single condition is only formatted when it dispatches on to a field
                        // condition; the text always comes from the innermost
                        // FieldConditionVisitor.
                        return singleCondition.accept(new SingleConditionVisitor<String>() {
                            @Override
                            public String visit(FieldCondition fieldCondition) {
                                return fieldCondition.accept(new FieldConditionVisitor<String>() {
                                    @Override
                                    public String visit(NullCondition nullCondition) {
                                        return nullCondition.getProjection().getName()+" is null";
                                    }

                                    @Override
                                    public String visit(NotNullCondition notNullCondition) {
                                        return notNullCondition.getProjection().getName()+" not null";
                                    }

                                    @Override
                                    public String visit(InCondition inCondition) {
                                        StringBuilder builder=new StringBuilder();
                                        builder.append(inCondition.getProjection().getName());
                                        builder.append(" in (");
                                        // At most eleven values are printed. With 15 values, v0 to
                                        // v10 are each followed by a comma, and at index 10
                                        // "...[size 15]" is appended and the loop stops, giving "x
                                        // in (v0,…,v10,...[size 15])". With exactly 11 values the
                                        // suffix still appears after the last one. A null value
                                        // throws NullPointerException at toString.
                                        for (int i = 0; i < inCondition.getValues().length; i++) {
                                            Object o=inCondition.getValues()[i];
                                            builder.append(o.toString());
                                            if(i<inCondition.getValues().length-1){
                                                builder.append(",");
                                            }
                                            if(i>=10){
                                                builder.append("...[size ").append(inCondition.getValues().length).append("]");
                                                break;
                                            }
                                        }
                                        builder.append(")");
                                        return builder.toString();
                                    }

                                    @Override
                                    public String visit(NotInCondition notInCondition) {
                                        StringBuilder builder=new StringBuilder();
                                        builder.append(notInCondition.getProjection().getName());
                                        builder.append(" not in (");
                                        // Same truncation rule as the IN case: eleven values at
                                        // most, then a size suffix.
                                        for (int i = 0; i < notInCondition.getValues().length; i++) {
                                            Object o=notInCondition.getValues()[i];
                                            builder.append(o.toString());
                                            if(i<notInCondition.getValues().length-1){
                                                builder.append(",");
                                            }
                                            if(i>=10){
                                                builder.append("...[size ").append(notInCondition.getValues().length).append("]");
                                                break;
                                            }
                                        }
                                        builder.append(")");
                                        return builder.toString();
                                    }

                                    @Override
                                    public String visit(CompareCondition compareCondition) {
                                        // The value is joined by string concatenation, so a null
                                        // value prints as "null" rather than failing.
                                        return compareCondition.getProjection().getName()+" "+compareCondition.getComparator().getValue()+" "+compareCondition.getValue();
                                    }

                                    @Override
                                    public String visit(CompareAvgCondition compareAvgCondition) {
                                        // Prints only the projection and comparator; this
                                        // condition type has no value to show.
                                        return compareAvgCondition.getProjection().getName()+" "+compareAvgCondition.getComparator().getValue();
                                    }

                                    @Override
                                    public String visit(BetweenCondition betweenCondition) {
                                        // Formats as "x between 1, 5": min first, then max,
                                        // separated by a comma.
                                        return betweenCondition.getProjection().getName()+" between "+betweenCondition.getMinValue()+", "+betweenCondition.getMaxValue();
                                    }

                                    @Override
                                    public String visit(NotBetweenCondition notBetweenCondition) {
                                        return notBetweenCondition.getProjection().getName()+" not between "+notBetweenCondition.getMinValue()+", "+notBetweenCondition.getMaxValue();
                                    }

                                    @Override
                                    public String visit(TrueCondition trueCondition){
                                        // Still reads the projection name, so a TrueCondition or
                                        // FalseCondition without a projection fails here and ends
                                        // in print's fallback.
                                        return trueCondition.getProjection().getName()+" is always true";
                                    }

                                    @Override
                                    public String visit(FalseCondition falseCondition){
                                        return falseCondition.getProjection().getName()+" is always false";
                                    }

                                    @Override
                                    public String visit(TopBottomNCondition topBottomNCondition){
                                        // Prints the name, then "top" or "bottom" from isTop, then
                                        // N; for example, "sales top 10".
                                        return topBottomNCondition.getProjection().getName()
                                                +" "+
                                                (topBottomNCondition.isTop()?"top":"bottom")
                                                +" "+topBottomNCondition.getN();
                                    }
                                });
                            }
                        });
                    }
                }));
                // Every formatted condition gets this separator, including the last.
                builder.append(", ");
            }
        }
        return builder.toString();
    }

    private static String getGroup(BaseCriteria baseCriteria){
        StringBuilder builder=new StringBuilder();
        if(baseCriteria.getGroups()!=null){
            for (Group group:baseCriteria.getGroups()
                 ) {
                // Only projection names are shown; nothing else about a group appears in the
                // output.
                builder.append(group.getProjection().getName()).append(", ");
            }
        }
        return builder.toString();
    }

    private static String getOrder(BaseCriteria baseCriteria){
        StringBuilder builder=new StringBuilder();
        if(baseCriteria.getOrders()!=null){
            for (Order order:baseCriteria.getOrders()
            ) {
                // Only the ordered projection's name is printed; sort direction is not part of the
                // output.
                builder.append(order.getProjection().getName()).append(", ");
            }
        }
        return builder.toString();
    }

    /**
     * Prints the limit, then the offset; a limit of 10 with offset 20 shows as "10, offset : 20",
     * and a criteria without a limit gives an empty string.
     */
    private static String getLimit(BaseCriteria baseCriteria){
        StringBuilder builder=new StringBuilder();
        if(baseCriteria.getLimit()!=null){
            builder.append(baseCriteria.getLimit().getLimit());
            builder.append(", offset : ").append(baseCriteria.getLimit().getOffset());
        }
        return builder.toString();
    }
}
