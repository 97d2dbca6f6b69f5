/*
 * Request body that carries one id; unknown JSON properties are ignored, and equality, hash and
 * copy rest on that id alone. ReportInfoRequestBean holds a list of these.
 */
package com.solberix.dashboard.api.request.report;

import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReportIndexRequestBean {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ReportIndexRequestBean && AssistUtils.equals(
                this.id, ((ReportIndexRequestBean) obj).id
        );
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(this.id);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public ReportIndexRequestBean clone() {
        ReportIndexRequestBean result = new ReportIndexRequestBean();
        result.setId(id);
        return result;
    }
}
