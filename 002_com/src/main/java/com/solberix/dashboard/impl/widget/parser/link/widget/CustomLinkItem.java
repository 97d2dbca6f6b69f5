/*
 * Pairs a source field id with a target field id for one custom link, as an immutable value
 * object. Equality and hashing use both ids, so two items with the same pair count as duplicates
 * in hash-based collections.
 */
package com.solberix.dashboard.impl.widget.parser.link.widget;

import com.fr.stable.AssistUtils;

public class CustomLinkItem {
    private String sourceFiledId;
    private String targetFiledId;

    public CustomLinkItem(String sourceFiledId, String targetFiledId) {
        this.sourceFiledId = sourceFiledId;
        this.targetFiledId = targetFiledId;
    }

    public String getSourceFiledId() {
        return sourceFiledId;
    }

    public String getTargetFiledId() {
        return targetFiledId;
    }

    /**
     * Two items are equal only when both the source and target ids match. The ids are compared
     * through AssistUtils, so null ids are passed to it rather than dereferenced here.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof CustomLinkItem
                && AssistUtils.equals(sourceFiledId, ((CustomLinkItem) obj).sourceFiledId)
                && AssistUtils.equals(targetFiledId, ((CustomLinkItem) obj).targetFiledId);
    }

    /**
     * Hashes the same two ids that equals compares, which keeps equals and hashCode consistent.
     */
    @Override
    public int hashCode() {
        return AssistUtils.hashCode(sourceFiledId, targetFiledId);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
