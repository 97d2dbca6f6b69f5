/*
 * Request body naming one package by id, bound from the JSON key "packId". equals, hashCode and
 * clone all use only that id.
 */
package com.solberix.burger.api.request.configuration.pack;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

public class PackageMoveGroupRequestBean implements Bean {
    @JsonProperty("packId")
    private String packId;

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof PackageMoveGroupRequestBean && AssistUtils.equals(this.packId,
                ((PackageMoveGroupRequestBean) o).packId));
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(packId);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public PackageMoveGroupRequestBean clone() {
        // The copy shares the same immutable String, so the clone and the original stay
        // independent once either one's setter is called.
        PackageMoveGroupRequestBean clone = new PackageMoveGroupRequestBean();
        clone.setPackId(this.packId);
        return clone;
    }
}
