/*
 * Holds an auto switch and a list of single dependency beans for a custom link; auto starts false
 * and dep starts null.
 */
package com.solberix.dashboard.api.bean.widget.link;

import java.util.List;

public class CustomLinkConfDepSettingBean {
    private boolean auto;
    private List<CustomLinkConfSingleDepBean> dep;

    public boolean isAuto() {
        return auto;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    public List<CustomLinkConfSingleDepBean> getDep() {
        return dep;
    }

    public void setDep(List<CustomLinkConfSingleDepBean> dep) {
        this.dep = dep;
    }
}
