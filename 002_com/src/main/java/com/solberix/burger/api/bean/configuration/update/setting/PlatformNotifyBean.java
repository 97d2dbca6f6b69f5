/*
 * Holds the single platform-notification switch as a boolean, built the same way as the e-mail
 * switch bean.
 */
package com.solberix.burger.api.bean.configuration.update.setting;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

/**
 * Whether update results are notified on the platform.
 */
public class PlatformNotifyBean implements Bean {
    /**
     * False under the no-arg constructor; the boolean constructor or setCheck is the only way to
     * turn it on.
     */
    private boolean check;

    public PlatformNotifyBean() {
    }

    public PlatformNotifyBean(boolean check) {
        this.check = check;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PlatformNotifyBean
                && AssistUtils.equals(check, ((PlatformNotifyBean) o).check);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(check);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public PlatformNotifyBean clone() {
        PlatformNotifyBean bean = new PlatformNotifyBean();
        // A primitive copy, so the clone is fully independent.
        bean.setCheck(check);
        return bean;
    }
}
