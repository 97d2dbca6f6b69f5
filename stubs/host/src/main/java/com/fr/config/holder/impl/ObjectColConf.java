// Stand-in for the host platform: holder of a collection of object values.
package com.fr.config.holder.impl;

import com.fr.config.holder.CompatibleProcessor;

import java.util.Collection;

@SuppressWarnings("rawtypes")
public class ObjectColConf<T extends Collection> extends ColConf<T> {

    private final boolean order;
    private CompatibleProcessor processor;

    public ObjectColConf(T value, Class valueType, boolean order) {
        super(value, valueType);
        this.order = order;
    }

    public boolean isOrder() {
        return order;
    }

    /**
     * Sets the processor that says which stored entries are skipped; returns this holder.
     */
    @SuppressWarnings("unchecked")
    public <R extends Collection> ObjectColConf<R> register(CompatibleProcessor processor) {
        this.processor = processor;
        return (ObjectColConf<R>) this;
    }

    public CompatibleProcessor getProcessor() {
        return processor;
    }
}
