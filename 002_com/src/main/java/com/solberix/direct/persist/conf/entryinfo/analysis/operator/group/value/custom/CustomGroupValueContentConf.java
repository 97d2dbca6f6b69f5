/*
 * Persists one named group of string values for custom grouping and converts it to a runtime
 * CustomGroupValueContent. Each field lives in a config holder with an empty default.
 * StringCustomGroupValueBeanConf keeps a list of these objects and calls toContent on each when it
 * builds its bean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.group.value.custom;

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
    @Identifier("content")
    private ColConf<Collection<String>> content = Holders.collection(new ArrayList<String>(), String.class);


    public void setValueId(String valueId) {
        this.valueId.set(valueId);
    }

    public String getValueId() {
        return this.valueId.get();
    }

    public void setValue(String value) {
        this.value.set(value);
    }

    public String getValue() {
        return this.value.get();
    }

    public void setContent(List<String> content) {
        this.content.set(content);
    }

    public List<String> getContent() {
        // Returned as a List because the default collection is an ArrayList and setContent only
        // accepts Lists.
        return (List<String>) this.content.get();
    }

    /**
     * Copies valueId as the id and value unchanged, then wraps each content string in its own
     * CustomGroupValueItemBean in list order. For content [a, b] the result holds two items with
     * values a and b, and an empty list gives an empty item list.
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
