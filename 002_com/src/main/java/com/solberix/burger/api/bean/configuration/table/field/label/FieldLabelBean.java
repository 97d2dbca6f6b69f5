/*
 * Holds a label given to fields of a table: the label's id, its text in value, and the fields it
 * is put on as a list of ContentBean ids. The nested ContentBean wraps a single field id so the
 * list can hold beans. Equality, hashing and cloning reach down through the list to each
 * ContentBean.
 */
package com.solberix.burger.api.bean.configuration.table.field.label;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

/**
 * A label given to fields of a table: the label's id, its text and the fields it is put on.
 */
public class FieldLabelBean implements Bean {
    private String id;
    private String value;
    /**
     * Fields carrying this label; nothing here checks for duplicate ids.
     */
    private List<ContentBean> content;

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

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    @Override
    public boolean equals(Object o) {
        // Id, text and field list must all match for two labels to be equal.
        return o instanceof FieldLabelBean
                && AssistUtils.equals(id, ((FieldLabelBean) o).id)
                && AssistUtils.equals(value, ((FieldLabelBean) o).value)
                && AssistUtils.equals(content, ((FieldLabelBean) o).content);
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
    public FieldLabelBean clone() {
        FieldLabelBean bean = new FieldLabelBean();
        bean.setId(id);
        bean.setValue(value);
        // The field list goes through BeanCloneUtils.cloneBeans, which can use each ContentBean's
        // clone.
        bean.setContent(BeanCloneUtils.cloneBeans(content));
        return bean;
    }

    /**
     * A field a label is put on, by field id.
     */
    public static class ContentBean implements Bean {
        /**
         * The only state of a ContentBean, so it alone drives equals, hashCode and clone.
         */
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        @Override
        public boolean equals(Object o) {
            // Two entries match exactly when their ids match.
            return o instanceof ContentBean && AssistUtils.equals(id, ((ContentBean) o).id);
        }

        @Override
        public int hashCode() {
            return AssistUtils.hashCode(id);
        }

        @Override
        public String toString() {
            return AssistUtils.toString(this);
        }

        @Override
        public ContentBean clone() {
            // Copying the single String id gives an equal entry.
            ContentBean bean = new ContentBean();
            bean.setId(id);
            return bean;
        }
    }
}
