/*
 * Adds, detects and removes the literal prefix dummy on names. stripIfDummy removes only a leading
 * prefix, while stripAllDummy removes every occurrence anywhere, so adummyb becomes ab.
 */
package com.solberix.spider.db.table.sync.common.util;

public class DummyNameHelper {
    public static final String DUMMY_STRING = "dummy";

    public static String addDummy(String name) {
        return DUMMY_STRING + name;
    }

    /**
     * Assumes the prefix is present and cuts its five characters without checking, so callers test
     * isDummyName first, as stripIfDummy does.
     */
    public static String stripDummy(String dummyName) {
        return dummyName.substring(DUMMY_STRING.length());
    }

    public static String stripIfDummy(String dummyName) {
        if (isDummyName(dummyName)) {
            return stripDummy(dummyName);
        }
        return dummyName;
    }

    public static String stripAllDummy(String dummyName) {
        if (dummyName.contains(DUMMY_STRING)) {
            dummyName = dummyName.replaceAll(DUMMY_STRING, "");
        }
        return dummyName;
    }

    public static boolean isDummyName(String name) {
        return name.startsWith(DUMMY_STRING);
    }

}
