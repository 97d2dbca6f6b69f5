/*
 * Derives the page info for summary, cross and detail widgets from their page sizes and page type.
 * Summary and cross widgets go through the page parsers, so their paging state lives in the shared
 * store under the session's table key. A negative size on an axis yields a NullPageInfo for that
 * axis. Detail widgets get a DetailPageInfo built directly from size and index.
 */
package com.solberix.base.spider.impl.parser.page;

import com.solberix.api.bicriteria.page.BIPageInfo;
import com.solberix.api.bicriteria.page.NullPageInfo;
import com.solberix.api.bicriteria.page.PageInfo;
import com.solberix.api.model.BITableKey;
import com.solberix.base.api.widget.AbstractSummaryWidget;
import com.solberix.base.api.widget.CrossWidget;
import com.solberix.base.api.widget.DetailWidget;
import com.solberix.base.tuple.Pair;
import com.solberix.impl.bicriteria.page.DetailPageInfo;
import com.solberix.spider.impl.bi.output.PlanePageInfoContainer;

public class PageParseUtils {

    public static PageInfo parseWidgetPageInfo(AbstractSummaryWidget widget) {
        int pageRowSize = widget.getPageRowSize();
        // A size of zero still counts as paged; only negative sizes skip the parser and leave the
        // store untouched.
        if (pageRowSize >= 0) {
            BITableKey biTableKey = widget.getSession().getBiTableKey();
            PageInfo pageInfo = new GroupPageInfoParser(biTableKey, widget.getPageType(), pageRowSize).parse().getVertical();
            setBIKeyIfPossible(pageInfo, biTableKey);
            return pageInfo;
        } else {
            return new NullPageInfo();
        }
    }

    public static Pair<PageInfo, PageInfo> parseWidgetPageInfo(CrossWidget widget) {
        int xPageRowSize = widget.getPageColumnSize();
        int yPageRowSize = widget.getPageRowSize();
        if (isIllegalPageSize(xPageRowSize) && isIllegalPageSize(yPageRowSize)) {
            return new Pair<>(new NullPageInfo(), new NullPageInfo());
        }
        BITableKey biTableKey = widget.getSession().getBiTableKey();
        // Reached when at least one axis has a non-negative size; the parser still receives both
        // sizes, and the negative axis is replaced by NullPageInfo below. Example: columns -1 and
        // rows 20 give (NullPageInfo, vertical page).
        PlanePageInfoContainer container = (PlanePageInfoContainer) new CrossPageInfoParser(biTableKey, widget.getPageType(), xPageRowSize, yPageRowSize)
                .parse();
        PageInfo xPageInfo;
        if (isIllegalPageSize(xPageRowSize)) {
            xPageInfo = new NullPageInfo();
        } else {
            xPageInfo = container.getHorizontal();
            setBIKeyIfPossible(xPageInfo, biTableKey);
        }
        PageInfo yPageInfo;
        if (isIllegalPageSize(yPageRowSize)) {
            yPageInfo = new NullPageInfo();
        } else {
            yPageInfo = container.getVertical();
            setBIKeyIfPossible(yPageInfo, biTableKey);
        }
        return new Pair<>(xPageInfo, yPageInfo);
    }

    private static boolean isIllegalPageSize(int pageRowSize) {
        return pageRowSize < 0;
    }

    private static void setBIKeyIfPossible(PageInfo pageInfo, BITableKey biTableKey) {
        // Page infos that are not BIPageInfo are returned without the key.
        if (pageInfo instanceof BIPageInfo) {
            ((BIPageInfo) pageInfo).setBITableKey(biTableKey);
        }
    }

    public static PageInfo parseWidgetPageInfo(DetailWidget detailWidget) {
        if (detailWidget.getPageSize() >= 0) {
            return new DetailPageInfo(detailWidget.getPageSize(), detailWidget.getPageIndex());
        } else {
            // A negative size becomes Integer.MAX_VALUE rather than a NullPageInfo; the page index
            // is passed through either way.
            return new DetailPageInfo(Integer.MAX_VALUE, detailWidget.getPageIndex());
        }
    }
}
