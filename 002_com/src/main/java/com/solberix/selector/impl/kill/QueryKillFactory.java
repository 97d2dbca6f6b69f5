/*
 * One service instance, created at class loading, is returned on every call; the constructor is
 * private.
 */
package com.solberix.selector.impl.kill;

/**
 * Gives the one registry of query threads, shared by every query so that a kill reaches them all.
 */
public class QueryKillFactory {

    private static final QueryKillService SERVICE = new QueryKillServiceImpl();

    private QueryKillFactory() {
    }

    public static QueryKillService getService() {
        return SERVICE;
    }
}
