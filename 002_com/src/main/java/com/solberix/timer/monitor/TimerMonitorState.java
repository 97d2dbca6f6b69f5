/*
 * Read by TimerMonitorFactory; only ON turns on the timeout checks.
 */
package com.solberix.timer.monitor;

/**
 * Whether long calculations are watched for running past their time limit.
 */
public enum TimerMonitorState {
    ON,
    OFF
}
