/*
 * Models a relation between two table keys, a base side and a relative side, with an integer type
 * and a long weight. Equality and hash cover all four, and clone passes both key beans through
 * BeanCloneUtils.cloneBean.
 */
package com.solberix.burger.api.bean.configuration.relation;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class SimpleRelationBean implements Bean {

    private SimpleRelationKeyBean base;
    private SimpleRelationKeyBean relative;
    private int type;
    /**
     * Starts at 0 and create never sets it, so beans from create have weight 0 until setWeight is
     * called.
     */
    private long weight = 0;

    /**
     * Takes only the two ends and the type; the key beans are stored as given, not copied.
     */
    public static SimpleRelationBean create(SimpleRelationKeyBean base, SimpleRelationKeyBean relative, int type) {
        SimpleRelationBean bean = new SimpleRelationBean();
        bean.setBase(base);
        bean.setRelative(relative);
        bean.setType(type);
        return bean;
    }

    public SimpleRelationKeyBean getBase() {
        return base;
    }

    public void setBase(SimpleRelationKeyBean base) {
        this.base = base;
    }

    public SimpleRelationKeyBean getRelative() {
        return relative;
    }

    public void setRelative(SimpleRelationKeyBean relative) {
        this.relative = relative;
    }

    public int getType() {
        return type;
    }

    public void setType(int relationType) {
        this.type = relationType;
    }

    public long getWeight() {
        return weight;
    }

    public void setWeight(long weight) {
        this.weight = weight;
    }


    @Override
    public int hashCode() {
        return AssistUtils.hashCode(type, weight, base, relative);
    }

    /**
     * Weight takes part, so two relations with the same ends and type but weights 0 and 5 compare
     * unequal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof SimpleRelationBean &&
                AssistUtils.equals(type, ((SimpleRelationBean) o).type) &&
                AssistUtils.equals(weight, ((SimpleRelationBean) o).weight) &&
                AssistUtils.equals(base, ((SimpleRelationBean) o).base) &&
                AssistUtils.equals(relative, ((SimpleRelationBean) o).relative);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public SimpleRelationBean clone() {
        SimpleRelationBean clone = new SimpleRelationBean();
        clone.setBase(BeanCloneUtils.cloneBean(base));
        clone.setRelative(BeanCloneUtils.cloneBean(relative));
        clone.setType(type);
        clone.setWeight(weight);
        return clone;
    }
}
