/*
 * Each call returns a fresh controller, so failures never carry over between steps.
 */
package com.solberix.spider.algorithm.function;

/**
 * Hands out task controllers, a new one per query step.
 */
public class TaskControllerFactory {

    public static TaskController getTaskController() {
        return new TaskController();
    }
}
