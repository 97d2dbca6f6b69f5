/*
 * Serializable key that wraps one string and is compared and hashed by that string alone, so two
 * keys built from equal strings are interchangeable as map or cache keys.
 */
package com.solberix.direct.impl.direct.hyper.procedure.cache;

import com.fr.stable.AssistUtils;

import java.io.Serializable;

public class HyperTableKey implements Serializable {
    private String key;

    private HyperTableKey(String key) {
        this.key = key;
    }

    public static HyperTableKey create(String key) {
        return new HyperTableKey(key);
    }

    public static HyperTableKey create() {
        // Every caller of the no-argument factory gets the same fixed string, so all such keys
        // compare equal and share one entry.
        return new HyperTableKey("default");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof HyperTableKey)) return false;

        HyperTableKey that = (HyperTableKey) o;

        return AssistUtils.equals(key, that.key);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(key);
    }

    @Override
    public String toString() {
        return "HyperTableKey{" +
                "key='" + key + '\'' +
                '}';
    }
}
