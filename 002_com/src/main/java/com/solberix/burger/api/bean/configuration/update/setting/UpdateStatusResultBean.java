/*
 * Reports update status as two flags, whether a task exists and whether it is waiting, plus an int
 * update type; all three feed equals, hashCode and clone alike.
 */
package com.solberix.burger.api.bean.configuration.update.setting;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

public class UpdateStatusResultBean implements Bean {
    /**
     * Both flags start as false on a new instance, the Java default for boolean fields.
     */
    private boolean hasTask;
    private boolean waiting;
    /**
     * A fresh bean reports update type 1 rather than the int default 0, so code reading a bean
     * whose setter was never called sees 1.
     */
    private int updateType = 1;

    public boolean isHasTask() {
        return hasTask;
    }

    public void setHasTask(boolean hasTask) {
        this.hasTask = hasTask;
    }

    public boolean isWaiting() {
        return waiting;
    }

    public void setWaiting(boolean waiting) {
        this.waiting = waiting;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    @Override
    public UpdateStatusResultBean clone() {
        // Every field is a primitive, so setting the three values gives a copy that shares nothing
        // with the original.
        UpdateStatusResultBean updateStatusResultBean = new UpdateStatusResultBean();
        updateStatusResultBean.setHasTask(this.hasTask);
        updateStatusResultBean.setWaiting(this.waiting);
        updateStatusResultBean.setUpdateType(this.updateType);
        return updateStatusResultBean;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof first returns false on null or another class; then both flags and the update
        // type must all match.
        return obj instanceof UpdateStatusResultBean &&
                AssistUtils.equals(this.hasTask, ((UpdateStatusResultBean) obj).hasTask) &&
                AssistUtils.equals(this.waiting, ((UpdateStatusResultBean) obj).waiting) &&
                AssistUtils.equals(this.updateType, ((UpdateStatusResultBean) obj).updateType);

    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(this.hasTask, this.waiting, this.updateType);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
