/*
 * Turns a page request into a window over a row model: it works out the first row from the 1-based
 * page index and the page size, then wraps that window with the full row count of the source.
 */
package com.solberix.api.bicriteria.page;

import com.solberix.api.model.DataModel;
import com.solberix.impl.bicriteria.page.DetailDataModel;
import com.solberix.impl.bicriteria.page.DetailPageInfo;
import com.solberix.impl.bicriteria.page.PageDataModel;

/**
 * Cuts one page out of a detail (row) result. Pages are numbered from 1; the page keeps the total
 * row count of the result.
 */
public class DetailPageBuilder {

    private final DetailPageInfo pageInfo;

    public DetailPageBuilder(DetailPageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public DataModel getPage(DataModel dataModel) {
        int pageSize = pageInfo.getPageSize();
        // An index of 0 or below is read as page 1.
        int pageIndex = Math.max(pageInfo.getPageIndex(), 1);
        // The product is formed in long so that a large index times size can't overflow int; e.g.
        // index 3 with size 50 gives offset 100.
        long offset = (long) (pageIndex - 1) * pageSize;
        // An offset past the end is clamped to the row count, so the start never lies beyond the
        // data.
        int start = offset > dataModel.getRowSize() ? dataModel.getRowSize() : (int) offset;
        return new DetailDataModel(new PageDataModel(dataModel, start, pageSize), dataModel.getRowSize());
    }
}
