/*
 * Tells callers whether paging can be skipped: a null page info or a NullPageInfo instance both
 * mean no paging.
 */
package com.solberix.spider.impl.tree.page.utils;

import com.solberix.api.bicriteria.page.NullPageInfo;
import com.solberix.api.bicriteria.page.PageInfo;

/**
 * 分页计算
 */
public class PageUtils {
    public static boolean needNotPage(PageInfo pageInfo) {
        return pageInfo == null || pageInfo instanceof NullPageInfo;
    }
}
