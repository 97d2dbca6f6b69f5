/*
 * A source field id and the target field id it filters, both plain strings bound from JSON.
 * Unknown keys are skipped and absent ones stay null.
 */
package com.solberix.dashboard.api.bean.widget.link;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 自定义联动的一对字段: the field id of the source widget and the field id it filters in the target widget.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomLinkConfSingleDepBean {

    private String from;
    private String to;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

}
