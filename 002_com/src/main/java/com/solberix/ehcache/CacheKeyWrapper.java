/*
 * Immutable pair of a tag string and a key object, made through a Builder that fixes the tag once
 * from a CacheKeyTagSupplier. equals and hashCode both use tag and key, so wrappers can serve as
 * map or cache keys as long as the wrapped key has consistent equals and hashCode.
 */
package com.solberix.ehcache;

import java.io.Serializable;
import java.util.Objects;

/**
 * A cache key with the tag of its user: equal only to a key of the same tag and an equal key.
 */
public class CacheKeyWrapper implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String tag;

    /**
     * Serializing a wrapper also serializes this key, which fails with NotSerializableException
     * unless the key is Serializable.
     */
    private final Object key;

    private CacheKeyWrapper(String tag, Object key) {
        this.tag = tag;
        this.key = key;
    }

    public static Builder create(CacheKeyTagSupplier tagSupplier) {
        // The tag name is read once here, so later answers from the supplier do not reach this
        // builder.
        return new Builder(tagSupplier.getTagName());
    }

    public String getTag() {
        return tag;
    }

    public Object getKey() {
        return key;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CacheKeyWrapper && Objects.equals(tag, ((CacheKeyWrapper) o).tag)
                && Objects.equals(key, ((CacheKeyWrapper) o).key);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal wrappers always give equal
        // hash codes.
        return Objects.hash(tag, key);
    }

    @Override
    public String toString() {
        return "CacheKeyWrapper{tag=" + tag + ", key=" + key + "}";
    }

    /**
     * Wraps keys with one tag.
     */
    public static class Builder {

        private final String tag;

        private Builder(String tag) {
            this.tag = tag;
        }

        public CacheKeyWrapper create(Object key) {
            return new CacheKeyWrapper(tag, key);
        }
    }
}
