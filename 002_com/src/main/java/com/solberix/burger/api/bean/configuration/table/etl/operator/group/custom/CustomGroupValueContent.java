/*
 * Describes one group of a text custom grouping: an id, the group's name in value and the list of
 * items that belong to it. It is used as an element of StringCustomGroupValueBean.details, and
 * that bean's clone reaches this clone through BeanCloneUtils.cloneBeans.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.group.custom;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

/**
 * One group of a text custom group: the group name (value) and its members.
 */
public class CustomGroupValueContent implements Bean {
    private String id;
    /**
     * The group's displayed name; id is what identifies the group.
     */
    private String value;
    /**
     * Members of the group; nothing here checks for empty lists or repeated items.
     */
    private List<CustomGroupValueItemBean> content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<CustomGroupValueItemBean> getContent() {
        return content;
    }

    public void setContent(List<CustomGroupValueItemBean> content) {
        this.content = content;
    }

    @Override
    public boolean equals(Object o) {
        // Id, name and member list must all match for two groups to be equal.
        return o instanceof CustomGroupValueContent
                && AssistUtils.equals(id, ((CustomGroupValueContent) o).id)
                && AssistUtils.equals(value, ((CustomGroupValueContent) o).value)
                && AssistUtils.equals(content, ((CustomGroupValueContent) o).content);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(id, value, content);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public CustomGroupValueContent clone() {
        CustomGroupValueContent bean = new CustomGroupValueContent();
        bean.setId(id);
        bean.setValue(value);
        // The member list goes through BeanCloneUtils.cloneBeans, while id and value are assigned
        // directly.
        bean.setContent(BeanCloneUtils.cloneBeans(content));
        return bean;
    }
}
