/*
 * Single entry point that turns a task tag into a scheduler priority by delegating to the default
 * strategy, which is fixed when the enum is created.
 */
package com.solberix.spider.cluster.spark;

public enum TagPriorityManager {
    INSTANCE;

    private TagPriorityStrategy strategy = TagPriorityStrategy.getDefault();

    public TaskPriority choosePriority(TaskTag taskTag) {
        return strategy.choosePriority(taskTag);
    }

    @Override
    public String toString() {
        return getDeclaringClass().getCanonicalName() + "@" + hashCode();
    }
}
