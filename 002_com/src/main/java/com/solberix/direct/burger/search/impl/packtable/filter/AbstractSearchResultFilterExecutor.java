/*
 * Base for search-result filter executors: it holds the search helper whose match and find lists
 * subclasses narrow, and the user authority their predicates consult.
 */
package com.solberix.direct.burger.search.impl.packtable.filter;

import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.identification.UserInfo;
import com.solberix.common.api.helper.UserAuthorityExtendHelper;
import com.solberix.common.search.impl.PackTableSearchHelper;
import com.solberix.direct.burger.search.api.packtable.filter.PackTableSearchResultFilterExecutor;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;

import java.util.function.Predicate;

public abstract class AbstractSearchResultFilterExecutor implements PackTableSearchResultFilterExecutor {
    /**
     * Source of the raw package and table search results.
     */
    protected PackTableSearchHelper packTableSearchHelper;
    protected UserAuthority userAuthority;

    protected AbstractSearchResultFilterExecutor(PackTableSearchHelper packTableSearchHelper, UserAuthority userAuthority) {
        this.packTableSearchHelper = packTableSearchHelper;
        this.userAuthority = userAuthority;
    }

    protected void initShareTables() {
        userAuthority.getUser().getOptional().map(UserInfo::getUserId).map(userId -> userAuthority.getHelper().getContext().getSharedTableIds(userId));
    }

    /**
     * Usability is decided by the table's alias, not its id, through UserAuthorityExtendHelper.
     */
    protected Predicate<EntryInfo> getEntryInfoUsablePredicate() {
        return t -> UserAuthorityExtendHelper.isTableUsable(t.getAlias(), userAuthority);
    }
}
