/*
 * Holds the list of custom link items behind CustomLinkInfo. Equality and hashing depend only on
 * that list, so two infos built from equal item lists compare equal.
 */
package com.solberix.dashboard.impl.widget.parser.link.widget;

import com.fr.stable.AssistUtils;

import java.util.List;

public class DefaultCustomLinkInfo implements CustomLinkInfo {
    /**
     * Stores the reference the caller passed in. Later changes to that list are seen through
     * getCustomLinkItems and also change equals and hashCode.
     */
    private List<CustomLinkItem> customLinkItems;

    public DefaultCustomLinkInfo(List<CustomLinkItem> customLinkItems) {
        this.customLinkItems = customLinkItems;
    }

    @Override
    public List<CustomLinkItem> getCustomLinkItems() {
        return customLinkItems;
    }

    /**
     * Compares the item lists through AssistUtils, so the order of the items matters as far as the
     * list's own equality does.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof DefaultCustomLinkInfo
                && AssistUtils.equals(customLinkItems, ((DefaultCustomLinkInfo) o).customLinkItems);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(customLinkItems);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
