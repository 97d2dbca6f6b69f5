/*
 * Builds row-limit and paging settings for table configuration and clamps requested values into
 * legal ranges. A row count of zero or less becomes 5000 and is then capped at the configured
 * result-set row limit. A page size of zero or less becomes 100, and a page index of zero or less
 * becomes -1, meaning no page. A missing limit bean falls back to the defaults.
 */
package com.solberix.common.api.helper;

import com.solberix.burger.api.bean.configuration.table.limit.ConfLimitBean;
import com.solberix.burger.api.bean.configuration.table.page.ConfLimitInfo;
import com.solberix.burger.api.bean.configuration.table.page.ConfPageInfo;
import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;

public class ConfPageBuildHelper {
    private static final int NO_PAGE = -1;
    private static final int FIRST_PAGE = 1;
    private static final int DEFAULT_PAGE_SIZE = 100;

    public static ConfLimitInfo createDefaultLimitInfo() {
        // Example: with a configured limit of 2000 this yields 2000 rows, and with 10000 it yields
        // 5000; page size 100, no page.
        return new ConfLimitInfo(getLegalRowCount(5000), createEmptyPageInfo());
    }

    public static ConfLimitInfo createSimpleLimitInfo(int rowCount) {
        // Unlike the other builders, this uses rowCount as given, without the default or the
        // configured cap.
        return new ConfLimitInfo(rowCount, createEmptyPageInfo());
    }

    public static ConfLimitInfo createLegalLimitInfo(int rowCount, int pageIndex) {
        return new ConfLimitInfo(getLegalRowCount(rowCount), createSimplePageInfo(pageIndex));
    }

    public static ConfLimitInfo parseLimitInfo(ConfLimitBean confLimitBean) {
        if (confLimitBean == null) {
            return createDefaultLimitInfo();
        }
        return new ConfLimitInfo(getLegalRowCount(confLimitBean.getRowCount()),
                parsePageInfo(confLimitBean));
    }

    private static int getLegalRowCount(int rowCount) {
        if(rowCount <= 0) {
            rowCount = 5000;
        }
        int maximum = getRowCountMaximum();
        // Example: 8000 requested under a limit of 6000 becomes 6000, and -3 becomes 5000 before
        // the cap is applied.
        return rowCount > maximum ? maximum : rowCount;
    }

    private static int getRowCountMaximum() {
        return ClientConfig.INSTANCE.getInt(ClientPropertyKey.RESTRICTIONS_RESULT_SET_ROW_LIMIT);
    }

    public static ConfPageInfo createAllDataPageInfo() {
        // Page size and index are both -1, unlike the empty page info, which keeps size 100.
        return new ConfPageInfo(NO_PAGE, NO_PAGE);
    }

    public static ConfPageInfo createEmptyPageInfo() {
        return new ConfPageInfo(DEFAULT_PAGE_SIZE, NO_PAGE);
    }

    public static ConfPageInfo createDefaultPageInfo() {
        return new ConfPageInfo(DEFAULT_PAGE_SIZE, FIRST_PAGE);
    }

    public static ConfPageInfo createSimplePageInfo(int pageIndex) {
        return new ConfPageInfo(DEFAULT_PAGE_SIZE, getLegalPageIndex(pageIndex));
    }

    public static ConfPageInfo parsePageInfo(ConfLimitBean confLimitBean) {
        if (confLimitBean == null) {
            return createEmptyPageInfo();
        }
        return new ConfPageInfo(getLegalPageSize(confLimitBean.getPageSize()),
                getLegalPageIndex(confLimitBean.getPageIndex()));
    }

    private static int getLegalPageIndex(int pageIndex) {
        return pageIndex > 0 ? pageIndex : NO_PAGE;
    }

    private static int getLegalPageSize(int pageSize) {
        return pageSize > 0 ? pageSize : DEFAULT_PAGE_SIZE;
    }
}
