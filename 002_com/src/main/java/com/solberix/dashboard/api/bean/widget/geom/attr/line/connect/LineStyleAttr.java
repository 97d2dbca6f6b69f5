/*
 * Holds the name of a line style as free text, read from JSON with unknown properties ignored.
 * Nothing here checks the name.
 */
package com.solberix.dashboard.api.bean.widget.geom.attr.line.connect;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 线型, such as "normal"
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LineStyleAttr {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
