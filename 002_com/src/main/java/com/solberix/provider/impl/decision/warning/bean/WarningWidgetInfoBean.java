/*
 * Names the widget a warning filter applies to. WarningDescriptionCreator accepts it only if wId
 * is a key of the report's widget map, and that class puts text in its error messages. Equality
 * and hashing use both fields.
 */
package com.solberix.provider.impl.decision.warning.bean;

import com.fr.stable.AssistUtils;

public class WarningWidgetInfoBean {
    private String wId;
    private String text;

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
        return o instanceof WarningWidgetInfoBean &&
                AssistUtils.equals(this.wId, ((WarningWidgetInfoBean) o).wId) &&
                AssistUtils.equals(this.text, ((WarningWidgetInfoBean) o).text);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(wId, text);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
