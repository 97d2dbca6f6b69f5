/*
 * Returns the helper's package and table search results as they are, with no per-user filtering.
 * The base class gets a new EmbedSuperUserAuthority rather than one from the caller, and neither
 * getter here consults it.
 */
package com.solberix.direct.burger.search.impl.packtable.filter;

import com.solberix.common.api.cell.user.authority.EmbedSuperUserAuthority;
import com.solberix.common.search.impl.PackTableSearchHelper;
import com.solberix.common.search.impl.SearchResult;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;

public class OthersAnalysisManageSearchResultFilterExecutor extends AbstractSearchResultFilterExecutor {

    public OthersAnalysisManageSearchResultFilterExecutor(PackTableSearchHelper packTableSearchHelper) {
        super(packTableSearchHelper, new EmbedSuperUserAuthority());
    }

    @Override
    public SearchResult<PackageInfo> getPackInfoSearchResultAfterFilter() {
        return packTableSearchHelper.getPackageSearchResult();
    }

    @Override
    public SearchResult<EntryInfo> getEntryInfoSearchResultAfterFilter() {
        return packTableSearchHelper.getTableSearchResult();
    }
}
