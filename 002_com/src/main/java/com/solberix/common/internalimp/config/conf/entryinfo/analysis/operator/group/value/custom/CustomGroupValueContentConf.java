/*
 * Holds one entry of a string custom grouping: an id, a value and a list of strings. toContent
 * builds a fresh CustomGroupValueContent and wraps each stored string in its own item bean.
 * StringCustomGroupValueBeanConf calls toContent once per stored detail.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.group.value.custom;

import com.solberix.burger.api.bean.configuration.table.etl.operator.group.custom.CustomGroupValueContent;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.custom.CustomGroupValueItemBean;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ColConf;
import com.fr.config.utils.UniqueKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CustomGroupValueContentConf extends UniqueKey {
    @Identifier("valueId")
    private Conf<String> valueId = Holders.simple("");
    @Identifier("value")
    private Conf<String> value = Holders.simple("");
    /**
     * Starts with an empty ArrayList, so toContent on a fresh object yields an empty item list.
     */
    @Identifier("content")
    private ColConf<Collection<String>> content = Holders.collection(new ArrayList<>(), String.class);

    public void setValueId(String valueId) {
        this.valueId.set(valueId);
    }

    public String getValueId() {
        return valueId.get();
    }

    public void setValue(String value) {
        this.value.set(value);
    }

    public String getValue() {
        return value.get();
    }

    public void setContent(List<String> content) {
        this.content.set(content);
    }

    /**
     * Casts the held Collection to List; a stored collection that is not a List would throw
     * ClassCastException here.
     */
    @SuppressWarnings("unchecked")
    public List<String> getContent() {
        return (List<String>) content.get();
    }

    /**
     * Item order follows the stored strings, so content ["a","b"] gives two item beans with values
     * "a" then "b".
     */
    public CustomGroupValueContent toContent() {
        CustomGroupValueContent content = new CustomGroupValueContent();
        content.setId(getValueId());
        content.setValue(getValue());
        List<CustomGroupValueItemBean> contentBeanList = new ArrayList<>();
        for (String value : getContent()) {
            CustomGroupValueItemBean bean = new CustomGroupValueItemBean();
            bean.setValue(value);
            contentBeanList.add(bean);
        }
        content.setContent(contentBeanList);
        return content;
    }
}
