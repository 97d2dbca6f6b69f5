/*
 * Base for persisted lists: a subclass passes in the collection holder, and the setter, getter,
 * add and clear all forward to it.
 */
package com.solberix.direct.persist.conf.utils;

import com.fr.config.Identifier;
import com.fr.config.holder.impl.ObjectColConf;
import com.fr.config.utils.FacadeKey;

import java.util.Collection;
import java.util.List;

public abstract class ObjectListConf<T> extends FacadeKey {
    @Identifier("valueList")
    private ObjectColConf<Collection<T>> valueList;

    public ObjectListConf(ObjectColConf<Collection<T>> valueList) {
        this.valueList = valueList;
    }

    public void setValueList(List<T> valueList) {
        this.valueList.set(valueList);
    }

    public List<T> getValueList() {
        // The cast requires the holder's collection to be a List, as with the ArrayList that
        // RelationInfoListConf supplies.
        return (List<T>) valueList.get();
    }

    public void add(T t) {
        valueList.add(t);
    }

    public void clear() {
        valueList.clear();
    }
}
