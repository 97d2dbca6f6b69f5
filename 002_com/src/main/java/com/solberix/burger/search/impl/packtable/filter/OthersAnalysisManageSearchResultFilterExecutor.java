/*
 * Hands back the helper's package and table search results exactly as found, with no filtering.
 * The parent still receives an authority, an EmbedSuperUserAuthority created here, so callers need
 * not supply one.
 */
package com.solberix.burger.search.impl.packtable.filter;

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
        // The helper's own result object is returned, not a filtered copy.
        return packTableSearchHelper.getPackageSearchResult();
    }

    @Override
    public SearchResult<EntryInfo> getEntryInfoSearchResultAfterFilter() {
        return packTableSearchHelper.getTableSearchResult();
    }
}
