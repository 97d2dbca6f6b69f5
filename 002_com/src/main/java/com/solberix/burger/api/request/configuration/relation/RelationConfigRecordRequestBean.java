/*
 * Pairs two key beans, a base side and a relative side, with an int type to form one relation
 * record. equals and hashCode reach into both sides through the key bean's own equals and
 * hashCode. clone passes each side through BeanCloneUtils.cloneBean. The record's behaviour
 * therefore depends on RelationConfigKeyRequestBean keeping those methods consistent.
 */
package com.solberix.burger.api.request.configuration.relation;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class RelationConfigRecordRequestBean implements Bean {
    private RelationConfigKeyRequestBean base;
    private RelationConfigKeyRequestBean relative;
    /**
     * A primitive, so it stays 0 when it is never set or when a request omits it.
     */
    private int type;

    public RelationConfigKeyRequestBean getBase() {
        return base;
    }

    public void setBase(RelationConfigKeyRequestBean base) {
        this.base = base;
    }

    public RelationConfigKeyRequestBean getRelative() {
        return relative;
    }

    public void setRelative(RelationConfigKeyRequestBean relative) {
        this.relative = relative;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Checks the int type before the two nested beans. That order only changes which comparison
     * fails first; hashCode still covers the same three fields in its own order.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof RelationConfigRecordRequestBean &&
                AssistUtils.equals(this.type, ((RelationConfigRecordRequestBean) obj).type) &&
                AssistUtils.equals(this.base, ((RelationConfigRecordRequestBean) obj).base) &&
                AssistUtils.equals(this.relative, ((RelationConfigRecordRequestBean) obj).relative);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(base, relative, type);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * Copies type directly and clones each side through BeanCloneUtils.cloneBean, so base and
     * relative are not assigned straight from this record.
     */
    @Override
    public RelationConfigRecordRequestBean clone() {
        RelationConfigRecordRequestBean relationConfigRecordRequestBean = new RelationConfigRecordRequestBean();
        relationConfigRecordRequestBean.setBase(BeanCloneUtils.cloneBean(this.base));
        relationConfigRecordRequestBean.setRelative(BeanCloneUtils.cloneBean(this.relative));
        relationConfigRecordRequestBean.setType(this.type);
        return relationConfigRecordRequestBean;
    }
}
