/*
 * Pairs the id of the clicked dimension or target with its field id. It has no setters, and
 * equality and hashing compare both values, either of which may be null.
 */
package com.solberix.dashboard.impl.widget.parser.link.click;

import com.fr.stable.AssistUtils;

public class LinkClickInfo  {
    private String did;
    private String fieldId;

    public LinkClickInfo(String did, String fieldId) {
        this.did = did;
        this.fieldId = fieldId;
    }

    public String getDid() {
        return did;
    }

    public String getFieldId() {
        return fieldId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LinkClickInfo
                && AssistUtils.equals(this.did, ((LinkClickInfo)o).did)
                && AssistUtils.equals(this.fieldId, (((LinkClickInfo)o).fieldId));
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(did, fieldId);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
