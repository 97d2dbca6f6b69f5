/*
 * Base for persisted lists whose holder the subclass supplies. Every operation delegates to that
 * holder.
 */
package com.solberix.common.internalimp.config.conf.utils;

import com.fr.config.Identifier;
import com.fr.config.holder.impl.ObjectColConf;
import com.fr.config.utils.FacadeKey;

import java.util.Collection;
import java.util.List;

public abstract class ObjectListConf<T> extends FacadeKey {

    @Identifier(value = "valueList")
    private ObjectColConf<Collection<T>> valueList;

    public ObjectListConf(ObjectColConf<Collection<T>> valueList) {
        this.valueList = valueList;
    }

    public void setValueList(List<T> valueList) {
        this.valueList.set(valueList);
    }

    public List<T> getValueList() {
        // The cast assumes the subclass built the holder on a List, as RelationInfoListConf does
        // with an ArrayList.
        return (List<T>) this.valueList.get();
    }

    public void add(T t) {
        this.valueList.add(t);
    }

    public void clear() {
        this.valueList.clear();
    }
}
