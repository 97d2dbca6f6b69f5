// Stand-in for the host platform: holder of a map whose values are objects.
package com.fr.config.holder.impl;

import java.util.Map;

@SuppressWarnings("rawtypes")
public class ObjectMapConf<T extends Map> extends MapConf<T> {

    private final boolean order;
    private boolean resident;

    public ObjectMapConf(T value, Class keyType, Class valueType, boolean order) {
        super(value, keyType, valueType);
        this.order = order;
    }

    /**
     * Marks the holder as kept resident in memory (it always is here); returns this holder.
     */
    @SuppressWarnings("unchecked")
    public <R extends Map> ObjectMapConf<R> setResident(boolean resident) {
        this.resident = resident;
        return (ObjectMapConf<R>) this;
    }

    public boolean isResident() {
        return resident;
    }

    public boolean isOrder() {
        return order;
    }
}
