/*
 * Stores a string belong filter value as an integer type plus two string lists, value and assist,
 * and copies all three into a StringBelongFilterValueBean in toBean. Each getter reads the current
 * holder, so toBean reflects the latest setter calls.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.string.value;

import com.solberix.foundation.api.bean.value.string.StringBelongFilterValueBean;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ColConf;
import com.fr.config.utils.UniqueKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class StringBelongFilterValueBeanConf extends UniqueKey {

    @Identifier("type")
    private Conf<Integer> type = Holders.simple(0);

    @Identifier("assist")
    private ColConf<Collection<String>> assist = Holders.collection(new ArrayList<String>(), String.class);

    @Identifier("value")
    private ColConf<Collection<String>> value = Holders.collection(new ArrayList<String>(), String.class);

    public StringBelongFilterValueBeanConf() {
    }

    public void setType(int type) {
        this.type.set(type);
    }

    public int getType() {
        return type.get();
    }

    public void setAssist(List<String> assist) {
        this.assist.set(assist);
    }

    public List<String> getAssist() {
        // The cast expects the held collection to be a List, which holds for the ArrayList default
        // and for lists passed to setAssist.
        return (List<String>) assist.get();
    }

    public void setValue(List<String> value) {
        this.value.set(value);
    }

    public List<String> getValue() {
        return (List<String>) this.value.get();
    }


    /**
     * With nothing set, the bean gets type 0 and two empty lists.
     */
    public StringBelongFilterValueBean toBean() {
        StringBelongFilterValueBean bean = new StringBelongFilterValueBean();
        bean.setValue(this.getValue());
        bean.setAssist(this.getAssist());
        bean.setType(this.getType());
        return bean;
    }
}
