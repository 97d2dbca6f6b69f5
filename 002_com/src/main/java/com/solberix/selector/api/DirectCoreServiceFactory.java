/*
 * Holds one service instance, created when the class loads and returned by every engine call; the
 * private constructor keeps the class from being instantiated elsewhere.
 */
package com.solberix.selector.api;

import com.solberix.selector.impl.DirectCoreServiceImpl;

/**
 * Gives the selector's core service: building queries from direct criteria and turning them into tables and
 * SQL.
 */
public class DirectCoreServiceFactory {

    private static final DirectCoreService SERVICE = new DirectCoreServiceImpl();

    private DirectCoreServiceFactory() {
    }

    public static DirectCoreService engine() {
        return SERVICE;
    }
}
