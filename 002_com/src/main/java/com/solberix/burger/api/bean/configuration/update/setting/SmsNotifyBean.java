/*
 * Holds a single on/off flag and gives it value equality, hashing, a string form and a copy
 * through the Bean contract, so two instances with the same flag compare equal.
 */
package com.solberix.burger.api.bean.configuration.update.setting;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

/**
 * Whether update results are notified by SMS.
 */
public class SmsNotifyBean implements Bean {
    private boolean check;

    public SmsNotifyBean() {
    }

    /**
     * Sets the flag directly; the no-argument constructor leaves it false, the default for a
     * boolean field.
     */
    public SmsNotifyBean(boolean check) {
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
        return o instanceof SmsNotifyBean
                && AssistUtils.equals(check, ((SmsNotifyBean) o).check);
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
    public SmsNotifyBean clone() {
        SmsNotifyBean bean = new SmsNotifyBean();
        bean.setCheck(check);
        return bean;
    }
}
