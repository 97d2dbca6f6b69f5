/*
 * Declares one accessor through which a lock reports the name space it covers.
 */
package com.solberix.lock;

/**
 * Gives the name space of a lock; a lock of several name spaces joins them with "-".
 */
public interface NamespaceSupplier {

    String getNamespace();
}
