/*
 * Holds a cron schedule as a CustomTrigger subclass; its builder fills the shared name, group and
 * date fields through fill, then sets the expression.
 */
package com.solberix.update.impl.schedule.meta;

/**
 * A trigger that fires on a cron expression.
 */
public class CronTrigger extends CustomTrigger {

    private String cronExpress;

    @Override
    public boolean isCronTrigger() {
        return true;
    }

    @Override
    public String getCronExpress() {
        return cronExpress;
    }

    public void setCronExpress(String cronExpress) {
        this.cronExpress = cronExpress;
    }

    /**
     * Makes a cron trigger.
     */
    public static class Builder extends AbstractBuilder<Builder> {

        private String cronExpression;

        public Builder withCronExpression(String cronExpression) {
            this.cronExpression = cronExpression;
            return this;
        }

        /**
         * The expression is not checked here, so a builder never given one yields a trigger whose
         * getCronExpress is null, the same as the base default.
         */
        public CronTrigger build() {
            CronTrigger trigger = fill(new CronTrigger());
            trigger.setCronExpress(cronExpression);
            return trigger;
        }
    }
}
