/*
 * Wraps two relation records, relation and oldRelation, into one update request. The JsonProperty
 * values match the field names, which fixes the JSON keys even if the Java fields are renamed.
 * equals, hashCode and clone each handle both records and delegate to the record bean's own
 * methods.
 */
package com.solberix.burger.api.request.configuration.relation;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

public class RelationConfigUpdateRequestBean implements Bean{
    @JsonProperty("relation")
    private RelationConfigRecordRequestBean relation;
    @JsonProperty("oldRelation")
    private RelationConfigRecordRequestBean oldRelation;

    public RelationConfigRecordRequestBean getRelation() {
        return relation;
    }

    public void setRelation(RelationConfigRecordRequestBean relation) {
        this.relation = relation;
    }

    public RelationConfigRecordRequestBean getOldRelation() {
        return oldRelation;
    }

    public void setOldRelation(RelationConfigRecordRequestBean oldRelation) {
        this.oldRelation = oldRelation;
    }

    /**
     * Both records must match, so two update beans with the same relation but a different
     * oldRelation are unequal.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof RelationConfigUpdateRequestBean &&
                AssistUtils.equals(this.relation, ((RelationConfigUpdateRequestBean) obj).relation) &&
                AssistUtils.equals(this.oldRelation, ((RelationConfigUpdateRequestBean) obj).oldRelation);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(relation, oldRelation);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * Each record goes through BeanCloneUtils.cloneBean instead of being assigned directly from
     * this bean.
     */
    @Override
    public RelationConfigUpdateRequestBean clone() {
        RelationConfigUpdateRequestBean relationConfigUpdateRequestBean = new RelationConfigUpdateRequestBean();
        relationConfigUpdateRequestBean.setRelation(BeanCloneUtils.cloneBean(this.relation));
        relationConfigUpdateRequestBean.setOldRelation(BeanCloneUtils.cloneBean(this.oldRelation));
        return relationConfigUpdateRequestBean;
    }
}
