/*
 * Callers pass packages to convert2SimplePackage and tables to getTableResultBean, then read the
 * path maps. Those maps hold entries only for items already processed. Each path is the localized
 * data-config label, the group names from the top down and, for tables, the package name, all
 * joined with slashes. Edit rights come from the authority cell, and a table's right also depends
 * on whether its package may be managed. A failed path look-up is logged and leaves no map entry,
 * while a failed table bean drops the table.
 */
package com.solberix.dashboard.impl.service.search;

import com.solberix.burger.api.bean.configuration.pack.SimplePackageBean;
import com.solberix.burger.api.bean.configuration.search.TableSearchResultBean;
import com.solberix.burger.api.bean.configuration.table.BusinessTableBean;
import com.solberix.burger.impl.service.helper.FinePackageUtils;
import com.solberix.burger.impl.service.helper.group.FineGroupShowNameHelper;
import com.solberix.common.api.vo.pack.FineBusinessPackage;
import com.solberix.common.api.vo.group.FinePackageGroup;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.conf.pack.FinePackageAbsentException;
import com.solberix.dashboard.impl.service.helper.BusinessTableToBusinessTablePerViewBeanVisitor;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.solberix.widget.api.cell.WidgetCellProvider;
import com.solberix.widget.api.cell.authority.AuthorityWidgetCell;
import com.solberix.widget.api.cell.conf.PackageWidgetCell;
import com.solberix.widget.api.cell.user.FineAuthorityUser;
import com.fr.locale.InterProviderFactory;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * Builds the package and table search results of one engine for one user, on the dashboard side:
 * packages, tables, rights and group paths all come from the engine's widget cells. The two
 * group-path maps are filled as a side effect of the conversions, in processing order, and live
 * as long as the instance.
 */
public class SearchResultHelper {

    private static final String FORWARD_SLASH = "/";

    private final FineAuthorityUser authorityUser;
    private final WidgetCellProvider cellProvider;
    private final BusinessTableToBusinessTablePerViewBeanVisitor beanVisitor;
    /**
     * Keyed by package id, valued by the full slash path; a repeated id overwrites the earlier
     * path but keeps its first insertion position.
     */
    private final LinkedHashMap<String, String> packIdGroupPathMap = new LinkedHashMap<>();
    /**
     * Keyed by table name; an entry is added only after the table bean and its editable flag were
     * built without error.
     */
    private final LinkedHashMap<String, String> tableNameGroupPathMap = new LinkedHashMap<>();

    public SearchResultHelper(FineAuthorityUser authorityUser, WidgetCellProvider cellProvider) {
        this.authorityUser = authorityUser;
        this.cellProvider = cellProvider;
        // The visitor keeps the package cell fetched here, while packageCell() asks the provider
        // again on each call.
        this.beanVisitor = new BusinessTableToBusinessTablePerViewBeanVisitor(cellProvider.packageCell(), authorityUser);
    }

    private PackageWidgetCell packageCell() {
        return cellProvider.packageCell();
    }

    private AuthorityWidgetCell authorityCell() {
        return cellProvider.getAuthorityWidgetCell();
    }

    public List<SimplePackageBean> convert2SimplePackage(List<FineBusinessPackage> packs) {
        // Output order follows the input, and every package passed in also records its path in
        // packIdGroupPathMap as a side effect.
        return packs.stream().map(this::getSimplePackage).filter(Objects::nonNull).collect(Collectors.toList());
    }

    /**
     * An empty creator shows as the localized unknown user. The owner of their own "my analysis"
     * package may always edit it; otherwise the package-manage right decides. A failed path
     * look-up is only logged and leaves no path entry.
     */
    private SimplePackageBean getSimplePackage(FineBusinessPackage businessPackage) {
        SimplePackageBean simplePackage = FinePackageUtils.createSimplePackageBean(businessPackage);
        try {
            // The path entry is made before the rights checks. For a package in no group it is the
            // data-config label alone.
            packIdGroupPathMap.put(businessPackage.getId(), appendGroupNames(getGroupPathNames(businessPackage.getId())));
        } catch (FineEngineException e) {
            FineLoggerFactory.getLogger().warn("get path name failed, pack id : {}", businessPackage.getId());
        }
        if (StringUtils.isEmpty(simplePackage.getCreateBy())) {
            simplePackage.setCreateBy(InterProviderFactory.getProvider().getLocText("BI-Unknown_User", authorityUser.getLocale()));
        }
        // Example: a my-analysis package whose owner equals the current user id is editable
        // without consulting the authority cell. The same package seen by another user falls to
        // isPackageManageAllowed.
        if (businessPackage.isMyAnalysis() && CompareUtils.isEqual(businessPackage.getOwner(), authorityUser.getUserId())) {
            simplePackage.setEditable(true);
        } else {
            simplePackage.setEditable(authorityCell().isPackageManageAllowed(simplePackage.getId(), authorityUser));
        }
        return simplePackage;
    }

    /**
     * Tables failing the grammar check go to the error tables and the rest to the tables, in
     * input order. A table whose bean cannot be built is logged and left out of both.
     */
    public TableSearchResultBean getTableResultBean(List<FineBusinessTable> businessTables) {
        List<BusinessTableBean> tables = new ArrayList<>();
        List<BusinessTableBean> errorTables = new ArrayList<>();
        for (FineBusinessTable table : businessTables) {
            // An empty Optional means the bean failed to build, so the table lands in neither list
            // and runs no grammar check.
            Optional<BusinessTableBean> bean = getBusinessTableBean(table);
            if (bean.isPresent()) {
                // A false grammar check still returns the built bean, only in the error list.
                if (authorityCell().getTableGrammarCheck(table)) {
                    tables.add(bean.get());
                } else {
                    errorTables.add(bean.get());
                }
            }
        }
        TableSearchResultBean result = new TableSearchResultBean();
        result.setTables(tables);
        result.setErrorTables(errorTables);
        return result;
    }

    private Optional<BusinessTableBean> getBusinessTableBean(FineBusinessTable table) {
        try {
            // Any exception from the visitor or the editable check ends in the catch below as an
            // empty result. The path look-up has its own catch, so a missing package costs only
            // the path.
            BusinessTableBean tableBean = table.accept(beanVisitor);
            // The package-manage result is worked out first and passed along with the table and
            // user.
            tableBean.setEditable(authorityCell().isEditableTable(table, authorityUser, isPackageManageable(table)));
            try {
                // Reached only after the editable flag was set, so a table whose rights check
                // throws gets no path entry either.
                tableNameGroupPathMap.put(table.getName(), getTablePathNames(table.getName()));
            } catch (FineEngineException e) {
                FineLoggerFactory.getLogger().warn("get path name failed, table name : {}", table.getName());
            }
            return Optional.of(tableBean);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return Optional.empty();
    }

    /**
     * Whether the user may manage the package the table is visible in; a look-up error counts as
     * no.
     */
    private boolean isPackageManageable(FineBusinessTable table) {
        try {
            // This uses the user-aware look-up, while path building uses the WithoutAuth one. A
            // table can therefore have a path even when the user sees no package for it and gets
            // false here.
            Optional<FineBusinessPackage> pack = packageCell().getPackageByTableName(table.getName(), authorityUser);
            return pack.isPresent() && authorityCell().isPackageManageAllowed(pack.get().getId(), authorityUser);
        } catch (FineEngineException e) {
            return false;
        }
    }

    /**
     * The table's groups followed by its package name.
     */
    private String getTablePathNames(String tableName) throws FineEngineException {
        // The look-up ignores the user's rights. A table with no package raises
        // FinePackageAbsentException, caught in getBusinessTableBean, so it gets no path entry.
        Optional<FineBusinessPackage> pack = packageCell().getPackageByTableNameWithoutAuth(tableName);
        if (!pack.isPresent()) {
            throw new FinePackageAbsentException("package absent for table: " + tableName);
        }
        List<String> names = getGroupPathNames(pack.get().getId());
        // Example: groups [Sales, East] and package Orders give the label followed by
        // /Sales/East/Orders.
        names.add(pack.get().getName());
        return appendGroupNames(names);
    }

    /**
     * Group names from the top down; the no-group placeholder and groups that cannot be read are
     * left out.
     */
    private List<String> getGroupPathNames(String packId) throws FineEngineException {
        // Copied before reversing, so the list returned by the package cell is not reordered in
        // place.
        List<String> groupIds = new ArrayList<>(packageCell().getGroupIdPathWithoutRootByPackageIdWithoutAuth(packId));
        Collections.reverse(groupIds);
        List<String> names = new ArrayList<>();
        for (String groupId : groupIds) {
            if (packageCell().isNoGroup(groupId)) {
                continue;
            }
            try {
                Optional<FinePackageGroup> group = packageCell().getGroupWithoutAuth(groupId);
                if (group.isPresent()) {
                    // Show names depend on the user id, and a null name is dropped just like an
                    // absent group.
                    String name = FineGroupShowNameHelper.getGroupShowName(authorityUser.getUserId(), group.get());
                    if (name != null) {
                        names.add(name);
                    }
                }
            } catch (FineEngineException ignore) {
                // a group that cannot be read is left out of the path
            }
        }
        return names;
    }

    /**
     * The localized data-config label, then the names, joined with "/".
     */
    private String appendGroupNames(List<String> names) {
        // With an empty list the result is the label alone, with no trailing slash.
        StringBuilder builder = new StringBuilder(InterProviderFactory.getProvider().getLocText("BI-Menu_Data_Config"));
        for (String name : names) {
            builder.append(FORWARD_SLASH).append(name);
        }
        return builder.toString();
    }

    /**
     * The live field is returned, so later conversions keep adding to a map a caller already
     * holds.
     */
    public LinkedHashMap<String, String> getPackIdGroupPathMap() {
        return packIdGroupPathMap;
    }

    /**
     * Same live-map rule as the package map: entries appear as getTableResultBean processes
     * tables.
     */
    public LinkedHashMap<String, String> getTableNameGroupPathMap() {
        return tableNameGroupPathMap;
    }
}
