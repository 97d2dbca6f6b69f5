/*
 * Value object that pairs a table's entry id with its comment. The constructor is private and
 * there are no setters, so instances come only from the nested Builder and cannot change
 * afterwards. Equality and hashing use both values.
 */
package com.solberix.spider.common.api.structure.extra;

import com.fr.stable.AssistUtils;

/**
 * Extra information of a table that is not part of its configuration: the comment.
 */
public class EntryInfoExtraInfo {
    private String entryInfoId;
    private String comment;

    private EntryInfoExtraInfo() {
    }

    public String getEntryInfoId() {
        return entryInfoId;
    }

    public String getComment() {
        return comment;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EntryInfoExtraInfo
                && AssistUtils.equals(entryInfoId, ((EntryInfoExtraInfo) o).entryInfoId)
                && AssistUtils.equals(comment, ((EntryInfoExtraInfo) o).comment);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(entryInfoId, comment);
    }

    public static class Builder {
        private String entryInfoId;
        private String comment;

        public Builder setEntryInfoId(String entryInfoId) {
            this.entryInfoId = entryInfoId;
            return this;
        }

        public Builder setComment(String comment) {
            this.comment = comment;
            return this;
        }

        /**
         * Copies the builder's current values into a new instance on every call. One Builder can
         * therefore make several independent objects, and later setter calls do not touch objects
         * already built. Values that were never set stay null.
         */
        public EntryInfoExtraInfo build() {
            EntryInfoExtraInfo info = new EntryInfoExtraInfo();
            info.entryInfoId = entryInfoId;
            info.comment = comment;
            return info;
        }
    }
}
