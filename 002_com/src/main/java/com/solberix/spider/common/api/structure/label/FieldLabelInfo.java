/*
 * Mutable label data for one table: a list of labels, each holding an id, a text value and a list
 * of Content entries that hold only an id. All three classes are plain beans whose setters store
 * lists as passed, without copying, and whose getters return the live lists. Equality and hashing
 * cascade through the nesting: FieldLabelInfo compares its labels, each Label compares its
 * contents, and each Content compares its id.
 */
package com.solberix.spider.common.api.structure.label;

import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The labels of a table. Each label has an id, a text and the contents (ids) it marks.
 */
public class FieldLabelInfo {
    private String entryInfoId;
    /**
     * Starts empty, so a new object returns an empty list rather than null until setLabels
     * replaces it.
     */
    private List<Label> labels = new ArrayList<Label>();

    public String getEntryInfoId() {
        return entryInfoId;
    }

    public void setEntryInfoId(String entryInfoId) {
        this.entryInfoId = entryInfoId;
    }

    public List<Label> getLabels() {
        return labels;
    }

    public void setLabels(List<Label> labels) {
        this.labels = labels;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FieldLabelInfo
                && AssistUtils.equals(entryInfoId, ((FieldLabelInfo) o).entryInfoId)
                && AssistUtils.equals(labels, ((FieldLabelInfo) o).labels);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(entryInfoId, labels);
    }

    public static class Label {
        private String id;
        private String value;
        /**
         * Also starts empty. setContent replaces the list reference rather than adding to it.
         */
        private List<Content> content = new ArrayList<Content>();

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

        public List<Content> getContent() {
            return content;
        }

        public void setContent(List<Content> content) {
            this.content = content;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Label
                    && AssistUtils.equals(id, ((Label) o).id)
                    && AssistUtils.equals(value, ((Label) o).value)
                    && AssistUtils.equals(content, ((Label) o).content);
        }

        @Override
        public int hashCode() {
            return AssistUtils.hashCode(id, value, content);
        }
    }

    public static class Content {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        @Override
        public boolean equals(Object o) {
            // Only the id counts, so two Content objects with the same id are equal wherever they
            // appear.
            return o instanceof Content && AssistUtils.equals(id, ((Content) o).id);
        }

        @Override
        public int hashCode() {
            return AssistUtils.hashCode(id);
        }
    }
}
