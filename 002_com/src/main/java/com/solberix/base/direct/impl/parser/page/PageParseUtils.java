/*
 * Builds the PageInfo that a widget's query pages with, chosen by widget kind. Summary and cross
 * widgets go through the cached page parsers, and a negative page size on an axis means no paging
 * there, given as a NullPageInfo. Detail widgets skip the cache and use their own page index.
 */
package com.solberix.base.direct.impl.parser.page;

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
        // Only negative sizes are rejected, so a size of 0 still goes through the parser.
        if (!isIllegalPageSize(pageRowSize)) {
            BITableKey biTableKey = widget.getSession().getBiTableKey();
            // The group container keeps its single axis as the vertical page info.
            PageInfo pageInfo = new GroupPageInfoParser(biTableKey,
                    widget.getPageType(), pageRowSize).parse().getVertical();
            setBIKeyIfPossible(pageInfo, biTableKey);
            return pageInfo;
        }
        return new NullPageInfo();
    }


    public static Pair<PageInfo, PageInfo> parseWidgetPageInfo(CrossWidget widget) {
        int xPageRowSize = widget.getPageColumnSize();
        int yPageRowSize = widget.getPageRowSize();
        // Only when both sizes are negative does this return early, leaving the cache untouched.
        if (isIllegalPageSize(xPageRowSize) && isIllegalPageSize(yPageRowSize)) {
            return new Pair<>(new NullPageInfo(), new NullPageInfo());
        }
        BITableKey biTableKey = widget.getSession().getBiTableKey();
        // The parser runs and moves the cached container even when one axis is unpaged; for
        // example column size -1 and row size 20 still move it, but only the vertical page info is
        // used.
        PlanePageInfoContainer container = (PlanePageInfoContainer)
                new CrossPageInfoParser(biTableKey, widget.getPageType(),
                        xPageRowSize, yPageRowSize).parse();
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

    /**
     * Page infos that are not BIPageInfo, such as NullPageInfo if it is not one, are returned
     * without a table key.
     */
    private static void setBIKeyIfPossible(PageInfo pageInfo, BITableKey biTableKey) {
        if (pageInfo instanceof BIPageInfo) {
            ((BIPageInfo) pageInfo).setBITableKey(biTableKey);
        }
    }

    /**
     * The page index is wrapped directly, with no cached container and no table key.
     */
    public static PageInfo parseWidgetPageInfo(DetailWidget detailWidget) {
        return new DetailPageInfo(detailWidget.getPageIndex());
    }
}
