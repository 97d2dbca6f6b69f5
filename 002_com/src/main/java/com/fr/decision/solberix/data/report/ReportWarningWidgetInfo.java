/*
 * Binds the widget part of a warning description. Its wId becomes the widget id that
 * ReportWarning.Builder falls back to, while text is carried along unused there. Equality, hash
 * and string form go through AssistUtils over both fields.
 */
package com.fr.decision.solberix.data.report;

import com.fr.stable.AssistUtils;

public class ReportWarningWidgetInfo {
    private String wId;
    private String text;

    /**
     * Getter and setter named getwId/setwId give Jackson the property name "wId", matching the
     * JSON key.
     */
    public String getwId() {
        return wId;
    }

    public void setwId(String wId) {
        this.wId = wId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ReportWarningWidgetInfo && AssistUtils.equals(this.wId, ((ReportWarningWidgetInfo) o).wId)
                && AssistUtils.equals(this.text, ((ReportWarningWidgetInfo) o).text);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(this.wId, this.text);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
