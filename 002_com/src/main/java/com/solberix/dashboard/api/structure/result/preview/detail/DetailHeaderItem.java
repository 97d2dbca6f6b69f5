/*
 * Holds one header entry of a detail preview as an identifier and display text, both filled in
 * through setters after construction.
 */
package com.solberix.dashboard.api.structure.result.preview.detail;

import com.fr.stable.AssistUtils;

import java.io.Serializable;

public class DetailHeaderItem implements Serializable {
    private String dId;
    private String text;

    public void setdId(String dId) {
        this.dId = dId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getdId() {
        return dId;
    }

    public String getText() {
        return text;
    }

    @Override
    public boolean equals(Object o) {
        // Two headers are equal only when both the identifier and the text match, and hashCode
        // uses the same pair, so the two stay consistent in sets and maps.
        return o instanceof DetailHeaderItem
                && AssistUtils.equals(this.dId, ((DetailHeaderItem) o).dId)
                && AssistUtils.equals(this.text, ((DetailHeaderItem) o).text);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(dId, text);
    }
}
