/*
 * One drill step, described by from, to and value strings plus a list of attached filter beans.
 * Instances act as value objects: equality and hashing both cover exactly these four fields. They
 * can therefore be compared in lists or used as map keys, but only while they stay unchanged.
 */
package com.solberix.dashboard.api.bean.widget.drill;

import com.fr.stable.AssistUtils;

import java.util.List;

public class DrillSequence {
    private String from;
    private String to;
    private String value;
    private List<DrillSequenceAttachedBean> attachedFilters;

    public DrillSequence() {
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getValue() {
        return value;
    }

    public List<DrillSequenceAttachedBean> getAttachedFilters() {
        return attachedFilters;
    }

    public void setAttachedFilters(List<DrillSequenceAttachedBean> attachedFilters) {
        this.attachedFilters = attachedFilters;
    }

    /**
     * Any DrillSequence with matching from, to, value and attachedFilters is equal; the list
     * comparison in turn depends on how DrillSequenceAttachedBean compares.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof DrillSequence
                && AssistUtils.equals(from, ((DrillSequence) obj).from)
                && AssistUtils.equals(to, ((DrillSequence) obj).to)
                && AssistUtils.equals(value, ((DrillSequence) obj).value)
                && AssistUtils.equals(attachedFilters, ((DrillSequence) obj).attachedFilters);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(from, to, value, attachedFilters);
    }
}
