/*
 * Holds the fields every trigger has and gives the kind-specific getters neutral defaults (false,
 * null, 0), which CronTrigger and SimpleTrigger override. Callers can read any trigger through
 * this type and check isCronTrigger to choose. Equality and hashing go through those getters, so
 * they cover the subclass schedule too. Subclass builders extend AbstractBuilder and call fill on
 * a new instance before they set their own fields.
 */
package com.solberix.update.impl.schedule.meta;

import java.util.Date;
import java.util.Objects;

/**
 * When a scheduled update fires: its name and group, the dates it fires between, and the schedule of
 * its kind (a cron expression or a fixed interval).
 */
public abstract class CustomTrigger {

    private String triggerName;

    private String groupId;

    private Date startDate;

    private Date endDate;

    public String getTriggerName() {
        return triggerName;
    }

    public void setTriggerName(String triggerName) {
        this.triggerName = triggerName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    /**
     * @return whether the trigger fires on a cron expression
     */
    public boolean isCronTrigger() {
        return false;
    }

    /**
     * @return the cron expression; null for a trigger without one
     */
    public String getCronExpress() {
        return null;
    }

    /**
     * @return the interval in milliseconds; 0 for a trigger without one
     */
    public long getInterval() {
        return 0L;
    }

    /**
     * @return how often the trigger repeats; 0 for a trigger that does not count
     */
    public int getRepeatCount() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // Comparing exact classes keeps a CronTrigger with no expression from equalling a
        // SimpleTrigger with interval 0 and repeat count 0, whose getters give the same values.
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        CustomTrigger other = (CustomTrigger) o;
        return Objects.equals(triggerName, other.triggerName) && Objects.equals(groupId, other.groupId)
                && Objects.equals(startDate, other.startDate) && Objects.equals(endDate, other.endDate)
                && Objects.equals(getCronExpress(), other.getCronExpress())
                && getInterval() == other.getInterval() && getRepeatCount() == other.getRepeatCount();
    }

    @Override
    public int hashCode() {
        // Hashes the same values that equals compares, read through the getters, so equal triggers
        // of either kind hash alike.
        return Objects.hash(triggerName, groupId, startDate, endDate, getCronExpress(), getInterval(), getRepeatCount());
    }

    /**
     * Sets the parts all triggers have.
     */
    @SuppressWarnings("unchecked")
    protected abstract static class AbstractBuilder<B extends AbstractBuilder<B>> {

        protected String name;

        protected String group;

        protected Date start;

        protected Date end;

        /**
         * Returns this cast to B, the subclass builder, so a chain such as new
         * CronTrigger.Builder().withName(n).withCronExpression(c) keeps the subclass methods in
         * reach; the cast holds as long as each subclass passes itself as B.
         */
        public B withName(String name) {
            this.name = name;
            return (B) this;
        }

        public B withGroup(String group) {
            this.group = group;
            return (B) this;
        }

        public B startAt(Date start) {
            this.start = start;
            return (B) this;
        }

        public B endAt(Date end) {
            this.end = end;
            return (B) this;
        }

        /**
         * Copies the four shared fields onto the new trigger and returns it as its own type T, so
         * build can go on to set the kind-specific fields; any shared field never set stays null.
         */
        protected <T extends CustomTrigger> T fill(T trigger) {
            trigger.setTriggerName(name);
            trigger.setGroupId(group);
            trigger.setStartDate(start);
            trigger.setEndDate(end);
            return trigger;
        }
    }
}
