// Stand-in for the host platform: holder of a map of simple values.
package com.fr.config.holder.impl;

import com.fr.config.holder.Conf;

import java.util.Map;

@SuppressWarnings({"rawtypes", "unchecked"})
public class MapConf<T extends Map> extends Conf<T> {

    private final Class keyType;
    private final Class valueType;

    public MapConf(T value, Class keyType, Class valueType) {
        super(value);
        this.keyType = keyType;
        this.valueType = valueType;
    }

    public Class getKeyType() {
        return keyType;
    }

    public Class getValueType() {
        return valueType;
    }

    public Object get(Object key) {
        return value.get(key);
    }

    public void put(Object key, Object v) {
        value.put(key, v);
    }

    public void putAll(Map map) {
        value.putAll(map);
    }

    public Object remove(Object key) {
        return value.remove(key);
    }

    public boolean containsKey(Object key) {
        return value.containsKey(key);
    }

    public void clear() {
        value.clear();
    }

    public void doClear() {
        value.clear();
    }
}
