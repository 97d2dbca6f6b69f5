/*
 * Reports an update outcome as a relation id plus a boolean. It is built by create or the setters
 * and is compared, hashed and cloned by both fields.
 */
package com.solberix.burger.api.response.configuration.relation;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

public class RelationUpdateResponseBean implements Bean {

    @JsonProperty("relationId")
    private String relationId;

    /**
     * The Java field and its accessors use the name result, while the JSON property is named
     * success. Serialized output therefore shows success and not result.
     */
    @JsonProperty("success")
    private boolean result;

    public static RelationUpdateResponseBean create(String relationId, boolean result) {
        RelationUpdateResponseBean bean = new RelationUpdateResponseBean();
        bean.setRelationId(relationId);
        bean.setResult(result);
        return bean;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RelationUpdateResponseBean
                && AssistUtils.equals(result, ((RelationUpdateResponseBean) o).result)
                && AssistUtils.equals(relationId, ((RelationUpdateResponseBean) o).relationId);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(relationId, result);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public RelationUpdateResponseBean clone() {
        // Both fields are a String and a primitive. Copying them directly gives a clone that
        // shares nothing mutable with the original.
        RelationUpdateResponseBean clone = new RelationUpdateResponseBean();
        clone.setRelationId(relationId);
        clone.setResult(result);
        return clone;
    }
}
