/*
 * Declares access to the package search results and the table entry search results after
 * filtering.
 */
package com.solberix.burger.search.api.packtable.filter;

import com.solberix.common.search.impl.SearchResult;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;

public interface PackTableSearchResultFilterExecutor {
    SearchResult<PackageInfo> getPackInfoSearchResultAfterFilter();

    SearchResult<EntryInfo> getEntryInfoSearchResultAfterFilter();

}
