/*
 * Builds search-result beans for one user. Packages become SimplePackageBeans with an editable
 * flag. Tables are checked for grammar, converted through the visitor and split into valid and
 * error lists. While converting, it records group path names per package id and per table name,
 * which the getters return afterwards. The caches, lists and maps live in the instance and grow
 * across calls, so results from one helper reflect every conversion run on it so far.
 */
package com.solberix.burger.impl.service.search;

import com.solberix.burger.api.bean.configuration.pack.SimplePackageBean;
import com.solberix.burger.api.bean.configuration.search.TableSearchResultBean;
import com.solberix.burger.api.bean.configuration.table.BusinessTableBean;
import com.solberix.burger.impl.service.helper.FinePackageUtils;
import com.solberix.burger.impl.service.helper.group.DefaultGroupPathNamesProvider;
import com.solberix.burger.impl.service.helper.group.GroupPathNamesCacheProvider;
import com.solberix.burger.impl.service.helper.group.GroupPathNamesProvider;
import com.solberix.burger.impl.service.helper.table.FineAnalysisTableUtils;
import com.solberix.burger.impl.service.helper.table.FineTableMovableHelper;
import com.solberix.burger.impl.service.pack.EditableHelper;
import com.solberix.common.api.cell.PackageCell;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.cell.TableCell;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.authority.structure.GroupPackNode;
import com.solberix.common.api.cell.user.identification.UserInfo;
import com.solberix.common.api.helper.UserAuthorityExtendHelper;
import com.solberix.common.api.vo.pack.FineBusinessPackage;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.common.FineUnknownEngineException;
import com.solberix.foundation.constant.BICommonConstants;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.fr.locale.InterProviderFactory;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class SearchResultHelper {

    protected TableCell tableService;
    /**
     * Protected so a subclass can replace it after this constructor has run; init always builds
     * the standard visitor first.
     */
    protected BusinessTableToSimpleTableBeanVisitor beanVisitor;
    protected PackageCell packageService;
    protected EditableHelper editableHelper;
    protected UserAuthority authorityUser;
    /**
     * Package id to movable result, so FineTableMovableHelper runs at most once per package for
     * this helper; failures are not stored.
     */
    private Map<String, Boolean> packMovableCache;
    /**
     * Filled lazily by the first getTableMovable call; an empty result is fetched again on the
     * next call because emptiness triggers the load.
     */
    private List<FineBusinessPackage> allPackageList;
    /**
     * Insertion-ordered, so paths follow the conversion order; a repeated key keeps its first
     * position but takes the newest path.
     */
    private LinkedHashMap<String, String> packIdGroupPathMap;
    private LinkedHashMap<String, String> tableNameGroupPathMap;

    private GroupPathNamesProvider groupPathNamesProvider;

    public SearchResultHelper(UserAuthority authorityUser) {
        this.authorityUser = authorityUser;
        init();
    }

    private void init() {
        tableService = SpiderCellCreator.getCellProvider().tableCell();
        packageService = SpiderCellCreator.getCellProvider().packageCell();
        beanVisitor = new BusinessTableToSimpleTableBeanVisitor(packageService, authorityUser);
        editableHelper = new EditableHelper(authorityUser);
        packMovableCache = new HashMap<>();
        allPackageList = new ArrayList<>();
        packIdGroupPathMap = new LinkedHashMap<>();
        tableNameGroupPathMap = new LinkedHashMap<>();

        // authorityUser is dereferenced here, so constructing with null fails inside the
        // constructor.
        UserInfo userInfo = authorityUser.getUser().getOptional().orUnknown();
        this.groupPathNamesProvider = new GroupPathNamesCacheProvider(new DefaultGroupPathNamesProvider(userInfo.getUserId()));
    }

    protected PackageCell getPackageManager() throws FineUnknownEngineException {
        // Fetches the package cell on every call instead of using packageService; the
        // analysis-management subclass calls it once per package.
        return SpiderCellCreator.getCellProvider().packageCell();
    }

    public List<SimplePackageBean> convert2SimplePackage(List<FineBusinessPackage> packs) {
        // Packages that convert to null are dropped from the result.
        return packs.stream().map(p -> getSimplePackage(authorityUser, p)).filter(Objects::nonNull).collect(Collectors.toList());
    }

    protected SimplePackageBean getSimplePackage(UserAuthority authorityUser, FineBusinessPackage businessPackage) {
        UserInfo userInfo = authorityUser.getUser().getOptional().orUnknown();
        SimplePackageBean simplePackage = FinePackageUtils.createSimplePackageBean(businessPackage);
        try {
            // A failed path lookup is only logged; the package is still returned, just without an
            // entry in packIdGroupPathMap.
            String pathName = groupPathNamesProvider.getPathNamesByPackageWithoutPackName(businessPackage);
            packIdGroupPathMap.put(businessPackage.getId(), pathName);
        } catch (FineEngineException e) {
            FineLoggerFactory.getLogger().warn("get path name failed, pack id : {}", businessPackage.getId());
        }

        // An empty creator is replaced with the localized unknown-user text in the current user's
        // locale.
        if (StringUtils.isEmpty(simplePackage.getCreateBy())) {
            simplePackage.setCreateBy(InterProviderFactory.getProvider().getLocText(
                    "BI-Unknown_User", userInfo.locale()));
        }
        // The user's own "my analysis" package is always editable; every other package depends on
        // group-pack manage rights.
        if (businessPackage.isMyAnalysis() && CompareUtils.isEqual(businessPackage.getOwner(), userInfo.getUserId())) {
            simplePackage.setEditable(true);
        } else {
            simplePackage.setEditable(authorityUser.isGroupPackManageable(GroupPackNode.pack(simplePackage.getId())));
        }
        return simplePackage;
    }

    public TableSearchResultBean getTableResultBean(List<FineBusinessTable> businessTables) {
        List<BusinessTableBean> errorTable = new ArrayList<>();
        // Tables failing the grammar check are converted into errorTable and removed from the main
        // stream. Passing tables are converted in the map step. A table whose conversion fails
        // appears in neither list.
        List<BusinessTableBean> tableBeans = businessTables.stream().filter(table -> {
            if (FineAnalysisTableUtils.getTableGrammarCheck(table, tableService)) {
                return true;
            } else {
                Optional<BusinessTableBean> businessTableBean = getBusinessTableBean(editableHelper, table);
                businessTableBean.ifPresent(errorTable::add);
                return false;
            }
        }).map(table -> {
            return getBusinessTableBean(editableHelper, table);
        }).filter(Optional::isPresent).map(Optional::get).collect(Collectors.toList());
        return getTableFormatResult(tableBeans, errorTable);
    }

    private TableSearchResultBean getTableFormatResult(List<BusinessTableBean> tableBeans, List<BusinessTableBean> errorTable) {
        TableSearchResultBean tableFormatResult = new TableSearchResultBean();
        tableFormatResult.setTables(tableBeans);
        tableFormatResult.setErrorTables(errorTable);
        return tableFormatResult;
    }

    private boolean isEditable(FineBusinessTable table, boolean packageManageAllowed) {
        return UserAuthorityExtendHelper.isTableEditable(table.getName(),
                authorityUser, table.getType() == BICommonConstants.TABLE.ANALYSIS,
                packageManageAllowed, table.getCreateByWithId());
    }

    //检验当前用户是否对该表的业务包拥有管理的权限
    private boolean isPackageEditable(FineBusinessTable table) {
        Optional<FineBusinessPackage> packageByTableName;
        try {
            // Uses the permission-checked lookup. A lookup error, a missing package or a package
            // the user cannot manage all yield false.
            packageByTableName = packageService.getPackageByTableName(table.getName(), authorityUser);
        } catch (FineEngineException e) {
            return false;
        }
        return packageByTableName.filter(fineBusinessPackage -> authorityUser.isGroupPackManageable(
                GroupPackNode.pack(fineBusinessPackage.getId()))).isPresent();
    }

    @NotNull
    private Optional<BusinessTableBean> getBusinessTableBean(EditableHelper editableHelper, FineBusinessTable table) {
        try {
            // Dispatches on the table type to the visitor's matching visit method. The movable
            // value the visitor set is replaced two lines below by getTableMovable.
            BusinessTableBean tableBean = table.accept(beanVisitor);
            tableBean.setEditable(isEditable(table, isPackageEditable(table)));
            tableBean.setMovable(getTableMovable(table));
            editableHelper.setSqlEditable(tableBean);
            try {
                // Path failures are logged only; the bean is still returned without a
                // tableNameGroupPathMap entry.
                String pathName = groupPathNamesProvider.getPathNamesByTableName(table.getName());
                tableNameGroupPathMap.put(table.getName(), pathName);
            } catch (FineEngineException e) {
                FineLoggerFactory.getLogger().warn("get path name failed, table name : {}", table.getName());
            }
            return Optional.of(tableBean);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return Optional.empty();
    }

    private boolean getTableMovable(FineBusinessTable table) {
        try {
            Optional<FineBusinessPackage> packageOpt = SpiderCellCreator.getCellProvider().packageCell().
                    getPackageByTableNameWithoutAuth(table.getName());
            // The full package list is loaded before the package check, so it is fetched even when
            // the table has no package.
            if (CollectionUtils.isEmpty(allPackageList)) {
                allPackageList = packageService.getAllPackage(authorityUser);
            }

            if (!packageOpt.isPresent()) {
                return false;
            }
            String packId = packageOpt.get().getId();
            // Reuses an earlier result for the same package id.
            if (packMovableCache.containsKey(packId)) {
                return packMovableCache.get(packId);
            }

            FineTableMovableHelper movableHelper = new FineTableMovableHelper(packId, authorityUser,
                    allPackageList);
            boolean isMovable = movableHelper.isTableMovable();
            packMovableCache.put(packId, isMovable);
            return isMovable;
        } catch (FineEngineException e) {
            return false;
        }
    }

    /**
     * Returns the live map, not a copy; it holds only entries from conversions already run on this
     * helper.
     */
    public LinkedHashMap<String, String> getPackIdGroupPathMap() {
        return packIdGroupPathMap;
    }

    public LinkedHashMap<String, String> getTableNameGroupPathMap() {
        return tableNameGroupPathMap;
    }
}
