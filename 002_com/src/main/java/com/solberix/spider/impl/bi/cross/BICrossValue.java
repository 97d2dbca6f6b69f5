/*
 * Holds a cross table together with the criteria it belongs to, so a cache strategy can compare
 * that criteria against a new query.
 */
package com.solberix.spider.impl.bi.cross;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.CrossTab;

public class BICrossValue {
    private CrossTab crossTab;
    private BICriteria biCriteria;

    public BICrossValue(CrossTab crossTab, BICriteria biCriteria) {
        this.crossTab = crossTab;
        this.biCriteria = biCriteria;
    }

    public CrossTab getCrossTab() {
        return crossTab;
    }

    public BICriteria getBiCriteria() {
        return biCriteria;
    }

    public void setBiCriteria(BICriteria biCriteria) {
        this.biCriteria = biCriteria;
    }
}
