/*
 * Holds one process-wide DirectStoreFactory, starting as DefaultDirectStoreFactory; register swaps
 * it, and after clear the getter returns null until register is called again.
 */
package com.solberix.direct.conf.internalimp.config.store;

public class DirectStoreFactoryManager {

    private static DirectStoreFactory directStoreFactory = new DefaultDirectStoreFactory();

    public static DirectStoreFactory getDirectStoreFactory() {
        return directStoreFactory;
    }

    public static void register(DirectStoreFactory newDirectStoreFactory) {
        directStoreFactory = newDirectStoreFactory;
    }

    public static void clear() {
        directStoreFactory = null;
    }

}
