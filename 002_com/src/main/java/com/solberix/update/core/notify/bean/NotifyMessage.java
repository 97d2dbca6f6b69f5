/*
 * Mutable carrier of one update run's outcome: task name, fail flag, start and end times, cost, an
 * UpdateOverview and error lines, with equals and hashCode over all seven fields. The
 * package-private Builder fills a single instance through the setters, and build hands back that
 * same instance, so builder calls made after build still change the message already returned.
 */
package com.solberix.update.core.notify.bean;

import com.solberix.update.monitor.bean.UpdateOverview;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.List;

public class NotifyMessage {

    private String taskName;
    /**
     * AbstractNotifyHandler reads this flag when errorNotify is set, and NotifyMessageCreator sets
     * it true only for a PART result.
     */
    private boolean fail;
    private long startTime;
    private long endTime;
    /**
     * Cost is stored on its own and not kept in step with the times; the creator sets it to
     * endTime minus startTime, so a start of 1000 and an end of 4500 give 3500.
     */
    private long cost;

    /**
     * The overview and the error list start as empty objects, so a message on which no setter was
     * called still returns non-null values for both.
     */
    private UpdateOverview updateOverview = new UpdateOverview();

    private List<String> errorMsg = new ArrayList<>();


    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public boolean isFail() {
        return fail;
    }

    public void setFail(boolean fail) {
        this.fail = fail;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getCost() {
        return cost;
    }

    public void setCost(long cost) {
        this.cost = cost;
    }


    public UpdateOverview getUpdateOverview() {
        return updateOverview;
    }

    public void setUpdateOverview(UpdateOverview updateOverview) {
        this.updateOverview = updateOverview;
    }

    /**
     * The list is returned as held, so a caller's changes alter this message and its hash code.
     */
    public List<String> getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(List<String> errorMsg) {
        this.errorMsg = errorMsg;
    }


    @Override
    public boolean equals(Object o) {
        // Compares the same seven fields that hashCode combines, which keeps equal messages at
        // equal hashes; because every field has a setter, a message changed while used as a hash
        // key will no longer be found under it.
        return o instanceof NotifyMessage
                && AssistUtils.equals(fail, ((NotifyMessage) o).fail)
                && AssistUtils.equals(startTime, ((NotifyMessage) o).startTime)
                && AssistUtils.equals(endTime, ((NotifyMessage) o).endTime)
                && AssistUtils.equals(cost, ((NotifyMessage) o).cost)
                && AssistUtils.equals(taskName, ((NotifyMessage) o).taskName)
                && AssistUtils.equals(updateOverview, ((NotifyMessage) o).updateOverview)
                && AssistUtils.equals(errorMsg, ((NotifyMessage) o).errorMsg);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(taskName, fail, startTime, endTime, cost, updateOverview, errorMsg);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * Fluent wrapper over the setters that writes into one NotifyMessage created along with the
     * builder.
     */
    static class Builder {

        private NotifyMessage notifyMessage = new NotifyMessage();

        public Builder() {
        }

        public Builder setTaskName(String taskName) {
            notifyMessage.setTaskName(taskName);
            return this;
        }

        public Builder setFail(boolean fail) {
            notifyMessage.setFail(fail);
            return this;
        }

        public Builder setStartTime(long startTime) {
            notifyMessage.setStartTime(startTime);
            return this;
        }

        public Builder setEndTime(long endTime) {
            notifyMessage.setEndTime(endTime);
            return this;
        }

        public Builder setCost(long cost) {
            notifyMessage.setCost(cost);
            return this;
        }

        public Builder setUpdateOverview(UpdateOverview updateOverview) {
            notifyMessage.setUpdateOverview(updateOverview);
            return this;
        }

        public Builder setErrorMsg(List<String> errorMsg) {
            notifyMessage.setErrorMsg(errorMsg);
            return this;
        }

        /**
         * Returns the held instance itself, not a copy.
         */
        public NotifyMessage build() {
            return notifyMessage;
        }
    }
}
