/*
 * Holds one page of detail data together with the page index and page size that go with it.
 */
package com.solberix.base.api.result;

import com.solberix.impl.bicriteria.page.DetailDataModel;
import com.solberix.impl.bicriteria.page.DetailPageInfo;

public class DetailWidgetResult implements WidgetResult {
    private DetailDataModel dataModel;
    private int pageIndex;
    private int pageSize;

    /**
     * Index and size are copied out of pageInfo here, so the object keeps no reference to it;
     * pageInfo must not be null.
     */
    public DetailWidgetResult(DetailDataModel dataModel, DetailPageInfo pageInfo) {
        this.dataModel = dataModel;
        this.pageIndex = pageInfo.getPageIndex();
        this.pageSize = pageInfo.getPageSize();
    }

    public DetailDataModel getDataModel() {
        return dataModel;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

}
