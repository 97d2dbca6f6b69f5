/*
 * Stores the table key for all BI page infos; subclasses supply the paging state and carry the key
 * over themselves when they build a new page.
 */
package com.solberix.api.bicriteria.page;

import com.solberix.api.model.BITableKey;

/**
 * Keeps the table key of a BI page.
 */
public abstract class AbstractBIPageInfo implements BIPageInfo {

    private BITableKey biTableKey;

    @Override
    public BITableKey getBITableKey() {
        return biTableKey;
    }

    @Override
    public void setBITableKey(BITableKey key) {
        this.biTableKey = key;
    }
}
