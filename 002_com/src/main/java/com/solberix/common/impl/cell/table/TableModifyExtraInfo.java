/*
 * An immutable pair stored along with a table change: its ValidStatus and an int extract setting,
 * both fixed when it is constructed.
 */
package com.solberix.common.impl.cell.table;

import com.solberix.spider.common.api.structure.extra.ValidStatus;

/**
 * What else is stored with a table added or changed: the valid status and, for a self-service
 * table, how its data is extracted.
 */
public class TableModifyExtraInfo {

    private final ValidStatus validStatus;
    /**
     * Passed through as given; no range is checked here.
     */
    private final int extractDataSetting;

    public TableModifyExtraInfo(ValidStatus validStatus, int extractDataSetting) {
        this.validStatus = validStatus;
        this.extractDataSetting = extractDataSetting;
    }

    public ValidStatus getValidStatus() {
        return validStatus;
    }

    public int getExtractDataSetting() {
        return extractDataSetting;
    }
}
