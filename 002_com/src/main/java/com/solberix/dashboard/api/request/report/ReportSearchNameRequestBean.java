/*
 * Request body that carries a name from the "name" JSON property while unknown properties are
 * ignored. Equality, hash and copy all rest on that one field.
 */
package com.solberix.dashboard.api.request.report;

import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReportSearchNameRequestBean {
    @JsonProperty("name")
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ReportSearchNameRequestBean && AssistUtils.equals(
                this.name, ((ReportSearchNameRequestBean) obj).name
        );
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(this.name);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * Copies the name into a new instance through the setter.
     */
    @Override
    public ReportSearchNameRequestBean clone() {
        ReportSearchNameRequestBean result = new ReportSearchNameRequestBean();
        result.setName(name);
        return result;
    }
}
