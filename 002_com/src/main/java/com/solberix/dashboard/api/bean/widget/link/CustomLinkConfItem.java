/*
 * A from/to pair of field ids in a custom linkage setting, read from JSON. Properties other than
 * from and to are ignored, and a missing one stays null.
 */
package com.solberix.dashboard.api.bean.widget.link;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 自定义联动配置中的一项: a source field id and the target field id it links to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomLinkConfItem {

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
