// Stand-in for the host platform: holder of a collection of simple values.
package com.fr.config.holder.impl;

import com.fr.config.holder.Conf;

import java.util.Collection;

@SuppressWarnings({"rawtypes", "unchecked"})
public class ColConf<T extends Collection> extends Conf<T> {

    private final Class valueType;

    public ColConf(T value, Class valueType) {
        super(value);
        this.valueType = valueType;
    }

    public Class getValueType() {
        return valueType;
    }

    public void add(Object element) {
        value.add(element);
    }

    public void addAll(Collection elements) {
        value.addAll(elements);
    }

    public boolean remove(Object element) {
        return value.remove(element);
    }

    public boolean contains(Object element) {
        return value.contains(element);
    }

    public int size() {
        return value.size();
    }

    public void clear() {
        value.clear();
    }
}
