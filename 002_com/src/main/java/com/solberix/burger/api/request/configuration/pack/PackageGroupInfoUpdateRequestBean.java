/*
 * Request body carrying a new name, read from the JSON key "name" into newName. That single field
 * drives equality, hashing and cloning.
 */
package com.solberix.burger.api.request.configuration.pack;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

public class PackageGroupInfoUpdateRequestBean implements Bean {
    /**
     * The JSON key "name" differs from the field and accessor name newName, so clients send
     * "name".
     */
    @JsonProperty("name")
    private String newName;

    public String getNewName() {
        return newName;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof PackageGroupInfoUpdateRequestBean && AssistUtils.equals(this.newName, ((PackageGroupInfoUpdateRequestBean) o).newName));
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(newName);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public PackageGroupInfoUpdateRequestBean clone() {
        PackageGroupInfoUpdateRequestBean clone = new PackageGroupInfoUpdateRequestBean();
        clone.setNewName(newName);
        return clone;
    }
}
