/*
 * Holds the single e-mail switch of a result notification as a boolean, with equality, hashing and
 * cloning all based on it.
 */
package com.solberix.burger.api.bean.configuration.update.setting;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

/**
 * Whether update results are notified by e-mail.
 */
public class EmailNotifyBean implements Bean {
    /**
     * False under the no-arg constructor, so a new bean has e-mail notice off until setCheck(true)
     * or the boolean constructor turns it on.
     */
    private boolean check;

    public EmailNotifyBean() {
    }

    public EmailNotifyBean(boolean check) {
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
        return o instanceof EmailNotifyBean
                && AssistUtils.equals(check, ((EmailNotifyBean) o).check);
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
    public EmailNotifyBean clone() {
        EmailNotifyBean bean = new EmailNotifyBean();
        bean.setCheck(check);
        return bean;
    }
}
