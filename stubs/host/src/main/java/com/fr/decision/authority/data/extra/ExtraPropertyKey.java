// Stand-in for the host platform: the key of an extra property a user can carry (such as a user type);
// keys are equal when their key strings are.
package com.fr.decision.authority.data.extra;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ExtraPropertyKey {

    private static final Map<String, ExtraPropertyKey> REGISTERED = new ConcurrentHashMap<String, ExtraPropertyKey>();

    public abstract String getKey();

    public static void registerExtraPropertyKey(ExtraPropertyKey key) {
        REGISTERED.put(key.getKey(), key);
    }

    public static ExtraPropertyKey getExtraPropertyKey(String key) {
        return key == null ? null : REGISTERED.get(key);
    }

    public static Collection<ExtraPropertyKey> getRegisteredKeys() {
        return Collections.unmodifiableCollection(REGISTERED.values());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ExtraPropertyKey && getKey() != null && getKey().equals(((ExtraPropertyKey) o).getKey());
    }

    @Override
    public int hashCode() {
        return getKey() == null ? 0 : getKey().hashCode();
    }

    @Override
    public String toString() {
        return getKey();
    }
}
