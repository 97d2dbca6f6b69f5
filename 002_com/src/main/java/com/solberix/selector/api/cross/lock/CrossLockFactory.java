/*
 * Holds one shared CrossLockManager, created when the class initialises, whose locks are obtained
 * by name from the FineCollections client's getLock.
 */
package com.solberix.selector.api.cross.lock;

import com.fr.collections.FineCollections;

public class CrossLockFactory {

    private static final CrossLockManager crossLockManager =
            new CrossLockManagerImpl(
                    FineCollections
                            .getInstance()
                            .getClient()::getLock);

    public static CrossLockManager getSingleton() {
        return crossLockManager;
    }
}
