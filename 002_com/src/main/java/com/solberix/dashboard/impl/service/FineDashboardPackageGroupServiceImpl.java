/*
 * Serves the dashboard designer's view of business packages and their groups across every engine.
 * The search and the group tree walk every WidgetCellProvider; the package and table lookups pick
 * the provider that owns the package or table. Cells are asked with the designer's
 * FineAuthorityUser, so what appears follows that user's rights. The engine-wide methods catch
 * failures per provider, so a broken engine drops out of the answer instead of failing it, while
 * the per-package methods let FineEngineException reach the caller. The group tree is built
 * recursively, filtering groups and packages by visibility and privilege.
 */
package com.solberix.dashboard.impl.service;

import com.solberix.burger.api.bean.configuration.group.SimpleGroupBean;
import com.solberix.burger.api.bean.configuration.pack.SimplePackageBean;
import com.solberix.burger.api.bean.configuration.search.PackageTableSearchResultBean;
import com.solberix.burger.api.bean.configuration.search.SearchEngineGroupBean;
import com.solberix.burger.api.bean.configuration.table.BusinessTableBean;
import com.solberix.burger.api.response.configuration.pack.PackageInfoResponseBean;
import com.solberix.burger.impl.service.helper.FinePackageUtils;
import com.solberix.burger.impl.service.helper.group.FineGroupShowNameHelper;
import com.solberix.common.api.vo.group.FinePackageGroup;
import com.solberix.common.api.vo.pack.FineBusinessPackage;
import com.solberix.common.api.vo.search.PackageTableSearchResultVO;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.api.vo.tree.GroupTreeNodeVO;
import com.solberix.common.api.vo.tree.PackageTreeNodeVO;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.conf.pack.FinePackageAbsentException;
import com.solberix.dashboard.api.service.FineDashboardPackageGroupService;
import com.solberix.dashboard.impl.service.helper.BusinessTableToBusinessTablePerViewBeanVisitor;
import com.solberix.dashboard.impl.service.search.SearchResultHelper;
import com.solberix.utils.CollectionUtils;
import com.solberix.widget.api.cell.WidgetCellCreator;
import com.solberix.widget.api.cell.WidgetCellProvider;
import com.solberix.widget.api.cell.authority.AuthorityWidgetCell;
import com.solberix.widget.api.cell.user.FineAuthorityUser;
import com.solberix.widget.api.vo.EngineVO;
import com.fr.locale.InterProviderFactory;
import com.fr.log.FineLoggerFactory;
import com.fr.third.springframework.stereotype.Service;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * 仪表板设计时的分组与业务包: the dashboard side of the package-group service. Every engine's cells
 * are asked through the widget cell providers, with the designer's own rights.
 */
@Service
public class FineDashboardPackageGroupServiceImpl implements FineDashboardPackageGroupService {

    /**
     * Fixed id given to every engine to ask for the top of its group tree; only that node's
     * subgroups become entries, never the root itself.
     */
    private static final String ROOT_GROUP_ID = "__root_group__";

    /**
     * One search group per engine. An engine whose search fails is logged and left out.
     */
    @Override
    public List<SearchEngineGroupBean<PackageTableSearchResultBean>> getDashboardSearchResult(FineAuthorityUser user, String key, int deep) {
        List<SearchEngineGroupBean<PackageTableSearchResultBean>> results = new ArrayList<>();
        // Engines are asked in the order WidgetCellCreator returns them, so the result groups come
        // out in that order.
        for (WidgetCellProvider provider : WidgetCellCreator.getCellProviders()) {
            try {
                Optional<PackageTableSearchResultVO> resultVO = provider.search().searchDashboardSearchResult(user, key, deep);
                // An engine with no result still gets a group carrying an empty result bean, so
                // every working engine appears in the list.
                PackageTableSearchResultBean resultBean = new PackageTableSearchResultBean();
                if (resultVO.isPresent()) {
                    resultBean = getSearchResult(resultVO.get(), new SearchResultHelper(user, provider));
                }
                EngineVO engineVO = provider.getEngineVO();
                SearchEngineGroupBean<PackageTableSearchResultBean> group = new SearchEngineGroupBean<>();
                group.setSearchResult(resultBean);
                // The engine name is the group id; the shown name is looked up from the engine's
                // internal name in the user's locale.
                group.setId(engineVO.getName());
                group.setName(InterProviderFactory.getProvider().getLocText(user.getLocale(), engineVO.getInternalName()));
                results.add(group);
            } catch (Exception e) {
                // Any failure, including while building the group, leaves this engine out and the
                // loop goes on.
                FineLoggerFactory.getLogger().error(e, "{} is error ! ", provider.getClass().getName());
            }
        }
        return results;
    }

    private PackageTableSearchResultBean getSearchResult(PackageTableSearchResultVO resultVO, SearchResultHelper helper) {
        PackageTableSearchResultBean bean = new PackageTableSearchResultBean();
        bean.setFindPackages(helper.convert2SimplePackage(resultVO.getFindPackages()));
        bean.setMatchPackages(helper.convert2SimplePackage(resultVO.getMatchPackages()));
        bean.setMatchTableResult(helper.getTableResultBean(resultVO.getMatchTableResult()));
        bean.setFindTableResult(helper.getTableResultBean(resultVO.getFindTableResult()));
        bean.setTableResultSize(resultVO.getTableResultSize());
        bean.setTableNameGroupPathMap(helper.getTableNameGroupPathMap());
        bean.setPackIdGroupPathMap(helper.getPackIdGroupPathMap());
        return bean;
    }

    /**
     * The groups under the root of every engine that the user may see. A package counts 1 when its
     * tables may be analysed in a dashboard and 0 otherwise.
     */
    @Override
    public List<SimpleGroupBean> getGroupInfoWithCheckTableCountForDesign(FineAuthorityUser authorUser) throws Exception {
        // The method declares Exception, but each provider's failure is logged inside the loop, so
        // callers get whatever the other engines returned.
        List<SimpleGroupBean> groups = new ArrayList<>();
        for (WidgetCellProvider provider : WidgetCellCreator.getCellProviders()) {
            try {
                Optional<GroupTreeNodeVO> tree = provider.analysisPackageCell().getSubTreeByGroupIdWithPacksWithoutOthersAnalysisGroup(ROOT_GROUP_ID, authorUser);
                if (tree.isPresent()) {
                    for (GroupTreeNodeVO subGroup : tree.get().getSubGroups()) {
                        // putIfNotNull drops the subgroups the user cannot see.
                        CollectionUtils.putIfNotNull(groups, convertToSimpleGroupBean(subGroup, provider, authorUser));
                    }
                } else {
                    // An engine that returns no tree adds nothing; the other engines are still
                    // asked.
                    FineLoggerFactory.getLogger().error("get group info failed! ");
                }
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e, "{} is error ! ", provider.getClass().getName());
            }
        }
        return groups;
    }

    /**
     * A group the user cannot see gives null, which drops its whole subtree.
     */
    private SimpleGroupBean convertToSimpleGroupBean(GroupTreeNodeVO node, WidgetCellProvider provider, FineAuthorityUser user) throws FineEngineException {
        AuthorityWidgetCell authorityCell = provider.getAuthorityWidgetCell();
        FinePackageGroup group = node.getFinePackageGroup();
        // Visibility is checked before anything else, so an invisible group also hides every
        // subgroup under it, visible or not.
        if (!authorityCell.isGroupVisible(user, group.getId())) {
            return null;
        }
        List<SimplePackageBean> packs = new ArrayList<>();
        for (PackageTreeNodeVO packageNode : node.getPackageTreeNodeList()) {
            FineBusinessPackage pack = packageNode.getBusinessPackage();
            // Missing packages and packages without privilege are skipped, so a visible group may
            // be shown with no packages at all.
            if (pack == null || !authorityCell.checkPackagePrivilege(pack.getId(), user)) {
                continue;
            }
            SimplePackageBean simplePackage = FinePackageUtils.createSimplePackageBean(pack);
            // The shown name comes from getPackageShowName for the package id, not directly from
            // the stored name.
            simplePackage.setName(FineDashboardPackageGroupService.getPackageShowName(pack.getId(), pack.getName()));
            simplePackage.setEditable(authorityCell.isPackageManageAllowed(pack.getId(), user));
            // A flag rather than a count: a package whose tables can be analysed in a dashboard
            // gets 1, whatever their number, and any other gets 0.
            simplePackage.setTableCount(provider.tableWithCommonAnalysisConfWidgetCell().isTableAnalysisAvailableForDashboard(pack.getId(), user) ? 1 : 0);
            packs.add(simplePackage);
        }
        // The group's shown name depends on the user id as well as the group.
        SimpleGroupBean simpleGroup = new SimpleGroupBean(group.getId(), FineGroupShowNameHelper.getGroupShowName(user.getUserId(), group), group.getInitTime(), packs);
        simpleGroup.setEditable(authorityCell.isGroupManageAllowed(user, group.getId()));
        simpleGroup.setMyAnalysis(group.isMyAnalysis());
        List<SimpleGroupBean> subGroups = new ArrayList<>();
        for (GroupTreeNodeVO subNode : node.getSubGroups()) {
            // Recurses through the whole tree with the same provider and user; each subgroup is
            // filtered the same way as its parent.
            CollectionUtils.putIfNotNull(subGroups, convertToSimpleGroupBean(subNode, provider, user));
        }
        simpleGroup.setGroups(subGroups);
        return simpleGroup;
    }

    /**
     * The tables of the package that the user may use (one that fails to convert is logged and left
     * out), and those whose fields differ from the
     * user's analysis view as unavailable ones.
     */
    @Override
    public PackageInfoResponseBean getPackageById(String packageId, FineAuthorityUser authorityUser) throws FineEngineException {
        // The provider that owns the package answers every later call for it.
        WidgetCellProvider provider = WidgetCellCreator.getCellProviderByPackage(packageId);
        // An unknown package throws FinePackageAbsentException here, before any table is read.
        FineBusinessPackage pack = getBusinessPackage(packageId);
        // One visitor, bound to this package cell and user, converts every table of the package.
        BusinessTableToBusinessTablePerViewBeanVisitor visitor = new BusinessTableToBusinessTablePerViewBeanVisitor(provider.packageCell(), authorityUser);
        List<BusinessTableBean> tables = new ArrayList<>();
        for (FineBusinessTable table : provider.analysisTableCell().getAllTablesByPackId(packageId, authorityUser)) {
            try {
                // A table without the user's table privilege is left out silently, while one that
                // fails to convert is logged.
                if (provider.getAuthorityWidgetCell().checkTablePrivilege(table.getName(), authorityUser)) {
                    tables.add(table.accept(visitor));
                }
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e, "table {} is left out", table.getName());
            }
        }
        // The unavailable tables come from a separate call and are not passed through the
        // privilege check above.
        List<BusinessTableBean> unavailableTables = FineDashboardPackageGroupService.getDiffConf(provider, packageId, authorityUser);
        return PackageInfoResponseBean.create(FineDashboardPackageGroupService.getPackageShowName(packageId, pack.getName()), tables, unavailableTables);
    }

    @Override
    public FineBusinessPackage getBusinessPackage(String packageId) throws FineEngineException {
        // No user is passed to this lookup, so which package it finds does not depend on who asks.
        Optional<FineBusinessPackage> pack = WidgetCellCreator.getCellProviderByPackage(packageId).analysisPackageCell().getPackageByPackageIdWithoutAuth(packageId);
        if (pack.isPresent()) {
            return pack.get();
        }
        throw new FinePackageAbsentException("package not found: {}", packageId);
    }

    /**
     * The package the user sees the table in.
     */
    @Override
    public FineBusinessPackage getTableNameBelongTo(String sourceId, FineAuthorityUser authorityUser) throws FineEngineException {
        // The provider is chosen by the table id and then asked with the user, so the package
        // found can depend on that user's rights.
        Optional<FineBusinessPackage> pack = WidgetCellCreator.getCellProviderByTable(sourceId).analysisPackageCell().getPackageByTableName(sourceId, authorityUser);
        if (pack.isPresent()) {
            return pack.get();
        }
        throw new FinePackageAbsentException("find package fail, table name: {}", sourceId);
    }
}
