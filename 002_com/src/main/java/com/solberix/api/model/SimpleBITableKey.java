/*
 * equals and hashCode both go through the key string, so equal keys hash alike and the object can
 * serve as a map key.
 */
package com.solberix.api.model;

import com.fr.stable.AssistUtils;

public class SimpleBITableKey implements BITableKey {

    private final String key;

    private SimpleBITableKey(String key) {
        this.key = key;
    }

    public static SimpleBITableKey create(String key) {
        return new SimpleBITableKey(key);
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public boolean equals(Object o) {
        // A key of a different BITableKey type is never equal, even with the same string.
        return o instanceof SimpleBITableKey && AssistUtils.equals(key, ((SimpleBITableKey) o).key);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(key);
    }

    @Override
    public String toString() {
        return key;
    }
}
