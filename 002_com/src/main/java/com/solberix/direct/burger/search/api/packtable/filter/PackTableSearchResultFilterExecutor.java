/*
 * Declares the result side of pack-table search filtering: one call yields the filtered package
 * results and the other the filtered table entry results.
 */
package com.solberix.direct.burger.search.api.packtable.filter;

import com.solberix.common.search.impl.SearchResult;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;

/**
 * 本地 / 连接 / 无ETL     公开分析表 / 我的分析表 / 其他人的分析表     各种包、自助包类型
 */
public interface PackTableSearchResultFilterExecutor {

    SearchResult<PackageInfo> getPackInfoSearchResultAfterFilter();

    SearchResult<EntryInfo> getEntryInfoSearchResultAfterFilter();
}
