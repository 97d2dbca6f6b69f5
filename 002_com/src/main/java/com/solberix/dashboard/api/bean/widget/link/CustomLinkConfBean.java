/*
 * Wraps a raw enable string and a dependency setting. The string is read back only as a
 * three-state Boolean.
 */
package com.solberix.dashboard.api.bean.widget.link;

import com.fr.third.jodd.util.StringUtil;

public class CustomLinkConfBean {
    private String enable;
    private CustomLinkConfDepSettingBean depSetting;

    /**
     * Returns true for the exact string "true" and false for "false". Any other value, including
     * null, gives null, so auto-unboxing the result into a boolean would throw.
     */
    public Boolean isEnable() {
        if (StringUtil.equals(enable, "true")) {
            return true;
        } else if (StringUtil.equals(enable, "false")) {
            return false;
        } else {
            return null;
        }
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public CustomLinkConfDepSettingBean getDepSetting() {
        return depSetting;
    }

    public void setDepSetting(CustomLinkConfDepSettingBean depSetting) {
        this.depSetting = depSetting;
    }

}
