// Stand-in for the host platform: an extra property key placed in a tree of keys; a key's string extends
// its parent's.
package com.fr.decision.authority.data.extra;

public abstract class ExtendPropertyKey extends ExtraPropertyKey {

    private static final String SEPARATOR = ".";

    /**
     * The parent key, null for a root key.
     */
    public ExtendPropertyKey getParent() {
        return null;
    }

    protected static String combineKey(String parentKey, String key) {
        if (parentKey == null || parentKey.isEmpty()) {
            return key;
        }
        return parentKey + SEPARATOR + key;
    }
}
