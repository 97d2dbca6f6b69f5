/*
 * One constant per task class, each returned by that class's type().
 */
package com.solberix.update.impl.schedule.taskinfo;

/**
 * Kinds of update tasks.
 */
public enum TaskType {
    TABLE,
    RELATION,
    DELETE,
    PACKAGE,
    GLOBAL
}
