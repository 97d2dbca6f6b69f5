/*
 * Base for executors that filter the package and table results held by a PackTableSearchHelper for
 * one user's authority. Both are supplied at construction and read by the subclasses.
 */
package com.solberix.burger.search.impl.packtable.filter;

import com.solberix.burger.search.api.packtable.filter.PackTableSearchResultFilterExecutor;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.identification.UserInfo;
import com.solberix.common.api.helper.UserAuthorityExtendHelper;
import com.solberix.common.search.impl.PackTableSearchHelper;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;

import java.util.function.Predicate;

/**
 * 这是一个检索结果过滤执行器的基类类
 *
 */
public abstract class AbstractSearchResultFilterExecutor implements PackTableSearchResultFilterExecutor {

    protected PackTableSearchHelper packTableSearchHelper;

    protected UserAuthority userAuthority;

    protected AbstractSearchResultFilterExecutor(PackTableSearchHelper packTableSearchHelper, UserAuthority userAuthority) {
        this.packTableSearchHelper = packTableSearchHelper;
        this.userAuthority = userAuthority;
    }
    protected void initShareTables() {
        userAuthority.getUser().getOptional().map(UserInfo::getUserId)
                .map(userId -> userAuthority.getHelper().getContext().getSharedTableIds(userId));
    }

    protected Predicate<EntryInfo> getEntryInfoUsablePredicate() {
        // Usability is judged by the entry's alias, not its id, through UserAuthorityExtendHelper.
        return t -> UserAuthorityExtendHelper.isTableUsable(t.getAlias(), userAuthority);
    }

}
