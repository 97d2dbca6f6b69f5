/*
 * Carries a user name and a boolean flag. The class is marked @Deprecated, so code that uses it
 * gets deprecation warnings. equals, hashCode and clone all use both fields, and toString
 * delegates to AssistUtils.
 */
package com.solberix.burger.api.bean.configuration.update.setting;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

@Deprecated
public class GlobalStatusResultBean implements Bean {

    private String userName;

    /**
     * False on a fresh bean. Its getter is isHaskTask and its setter setHaskTask, matching the
     * field name as spelled. clone copies it before the user name; the order has no effect because
     * the two fields are independent.
     */
    private boolean haskTask;

    public GlobalStatusResultBean() {
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setHaskTask(boolean haskTask) {
        this.haskTask = haskTask;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isHaskTask() {
        return haskTask;
    }


    @Override
    public boolean equals(Object object) {
        return object instanceof GlobalStatusResultBean && AssistUtils.equals(this.haskTask, ((GlobalStatusResultBean) object).haskTask)
                && AssistUtils.equals(this.userName, ((GlobalStatusResultBean) object).userName);
    }


    @Override
    public int hashCode() {
        return AssistUtils.hashCode(userName, haskTask);
    }

    @Override
    public GlobalStatusResultBean clone() {
        GlobalStatusResultBean tmp = new GlobalStatusResultBean();
        tmp.setHaskTask(this.haskTask);
        tmp.setUserName(this.userName);
        return tmp;
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
