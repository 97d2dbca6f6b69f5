/*
 * Holds only the layout mode string read from JSON; any other property is skipped and a missing
 * mode stays null.
 */
package com.solberix.dashboard.api.bean.widget.setting.style;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 自适应方式, such as "standard" or "fitWidth"
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AdaptiveBean {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
