/*
 * Fires at an interval by overriding getInterval and getRepeatCount, which default to 0 in
 * CustomTrigger; its builder sets the shared fields through fill, then these two.
 */
package com.solberix.update.impl.schedule.meta;

/**
 * A trigger that fires at a fixed interval, a number of times.
 */
public class SimpleTrigger extends CustomTrigger {

    /**
     * Milliseconds between fires, as the builder's withIntervalInMilliseconds passes it on
     * unchanged.
     */
    private long interval;

    private int repeatCount;

    @Override
    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    @Override
    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    /**
     * Makes a trigger of fixed interval.
     */
    public static class Builder extends AbstractBuilder<Builder> {

        /**
         * Both builder fields start at 0, so a build without the with calls gives interval 0 and
         * repeat count 0, the same as the base trigger's defaults.
         */
        private long intervalInMilliseconds;

        private int repeatCount;

        public Builder withIntervalInMilliseconds(long intervalInMilliseconds) {
            this.intervalInMilliseconds = intervalInMilliseconds;
            return this;
        }

        public Builder withRepeatCount(int repeatCount) {
            this.repeatCount = repeatCount;
            return this;
        }

        public SimpleTrigger build() {
            SimpleTrigger trigger = fill(new SimpleTrigger());
            trigger.setInterval(intervalInMilliseconds);
            trigger.setRepeatCount(repeatCount);
            return trigger;
        }
    }
}
