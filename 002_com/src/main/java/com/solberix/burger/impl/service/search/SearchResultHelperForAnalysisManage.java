/*
 * Adapts the search-result helper for analysis management. After the base constructor runs, it
 * replaces the standard visitor with the management visitor. Its package conversion drops packages
 * that have no available tables.
 */
package com.solberix.burger.impl.service.search;

import com.solberix.burger.api.bean.configuration.pack.SimplePackageBean;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.vo.pack.FineBusinessPackage;
import com.solberix.utils.CompareUtils;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * 搜索的时候 ， 搜索结果为处理的过程中存在于权限无关的类
 *
 */
public class SearchResultHelperForAnalysisManage extends SearchResultHelper {

    public SearchResultHelperForAnalysisManage(UserAuthority authorityUser) {
        super(authorityUser);
        // Must come after super, because the base init assigns the standard visitor and this
        // overwrites it.
        this.beanVisitor = new BusinessTableToSimpleTableBeanForAnalysisManageVisitor(packageService, authorityUser);
    }

    /**
     * 搜索结果去除空业务包
     */
    @Override
    public List<SimplePackageBean> convert2SimplePackage(List<FineBusinessPackage> packs) {
        // The table count is taken with the super authority, so the current user's rights do not
        // affect it. A package with count 0 is removed, and the rest convert as in the base class.
        return packs.stream().filter(p -> !CompareUtils.isEqual(getPackageManager().getPackageUserAvailableTableCount(
                p.getId(),
                SpiderCellCreator.getCellProvider().userCellProvider().authorityCell().getSuperAuthority()),
                0)).map(p -> getSimplePackage(authorityUser, p)).filter(Objects::nonNull).collect(Collectors.toList());
    }
}
