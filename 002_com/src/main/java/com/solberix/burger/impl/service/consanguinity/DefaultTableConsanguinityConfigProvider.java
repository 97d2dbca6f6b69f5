/*
 * Supplies the lineage view with the facts it needs about tables, reports, packages and users by
 * delegating to the injected cells and services. The table-to-reports map is loaded lazily on the
 * first lookup and kept for the life of the instance. Other lookups go to the backing cell on each
 * call. Most table and package queries skip authority checks, and permission answers come from the
 * report auth service or the user's authority tree. Several methods turn failures into null, empty
 * or false results instead of throwing.
 */
package com.solberix.burger.impl.service.consanguinity;

import com.solberix.burger.impl.service.helper.group.FineGroupShowNameHelper;
import com.solberix.burger.impl.service.helper.table.FineAnalysisTableUtils;
import com.solberix.burger.impl.service.helper.table.FineTableUtils;
import com.solberix.common.api.cell.PackageCell;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.cell.TableCell;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.authority.structure.GroupPackNode;
import com.solberix.common.api.vo.group.FinePackageGroup;
import com.solberix.common.api.vo.pack.FineBusinessPackage;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.api.vo.table.TableNameDependenceInfo;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.common.FineEngineServiceException;
import com.solberix.dashboard.api.cell.ReportIndexCell;
import com.solberix.dashboard.api.cell.ReportTableCell;
import com.solberix.dashboard.api.service.FineReportAuthService;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.StringUtils;
import com.fr.decision.solberix.data.report.ReportIndex;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;

public class DefaultTableConsanguinityConfigProvider implements TableConsanguinityConfigProvider {
    /**
     * Null until the first report lookup; afterwards either the loaded map or an empty map if
     * loading failed.
     */
    private Map<String, Set<String>> tableReportMap = null;
    private final Supplier<TableNameDependenceInfo> dependenceInfoSupplier;
    private final ReportIndexCell reportIndexCell;
    private final FineReportAuthService reportAuthService;
    private final TableCell tableCell;
    private final PackageCell packageCell;
    private final ReportTableCell reportTableCell;


    public DefaultTableConsanguinityConfigProvider(ReportTableCell reportTableCell, ReportIndexCell reportIndexCell,
                                                   FineReportAuthService reportAuthService, TableCell tableCell, PackageCell packageCell) throws FineEngineException {
        // The supplier is captured once here and invoked on every call to getTableDepandanceInfo.
        dependenceInfoSupplier = tableCell.getTableDependenceSupplier();
        this.reportTableCell = reportTableCell;
        this.reportIndexCell = reportIndexCell;
        this.reportAuthService = reportAuthService;
        this.tableCell = tableCell;
        this.packageCell = packageCell;
    }

    @Override
    public Set<String> getTableUsageReportIds(String tableName) throws FineEngineException {
        // On failure the map is set to empty before rethrowing, so only the first call sees the
        // exception and later calls return null without retrying.
        if (null == tableReportMap) {
            try {
                tableReportMap = reportTableCell.getTableReportMap();
            } catch (FineEngineException e) {
                tableReportMap = Collections.emptyMap();
                throw e;
            } catch (Exception e) {
                tableReportMap = Collections.emptyMap();
                throw new FineEngineServiceException(e.getMessage(), new Object[]{e});
            }
        }
        // Returns null for a table that no report uses, not an empty set.
        return tableReportMap.get(tableName);
    }

    @Override
    public Map<String, ReportIndex> getReportIndexById(Set<String> reportIds) throws FineEngineException {
        // A null or empty id set returns an empty map without querying the cell.
        if (CollectionUtils.isEmpty(reportIds)) {
            return Collections.emptyMap();
        }
        try {
            List<ReportIndex> reportIndexesByIds = reportIndexCell.find(new ArrayList<>(reportIds));
            Map<String, ReportIndex> result = new HashMap<>();
            for (ReportIndex reportIndex : reportIndexesByIds) {
                // Ids the cell could not resolve come back as null entries and are left out, so
                // the result may have fewer keys than requested.
                if (null != reportIndex) {
                    result.put(reportIndex.getId(), reportIndex);
                }
            }
            return result;
        } catch (FineEngineException e) {
            throw e;
        } catch (Exception e) {
            // Any non-engine exception is wrapped so callers only handle FineEngineException.
            throw new FineEngineServiceException(e.getMessage(), new Object[]{e});
        }
    }

    @Override
    public Optional<ReportIndex> getReportIndexById(String reportId) {
        try {
            // Failures are logged as warnings and reported as an empty Optional instead of
            // propagating.
            return reportIndexCell.find(reportId);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn(e, "get reportIndex by id {} error", reportId);
        }
        return Optional.empty();
    }

    @Override
    public boolean isReportIndexAvailable(ReportIndex index, String currentUserId) {
        // A null index is treated as unavailable before the auth service is consulted.
        if (null == index) {
            return false;
        }
        return FineTableUtils.checkReportAuthority(index, currentUserId, reportAuthService);
    }

    @Override
    public String getUsernameByUserId(String userId) {
        // Resolves the user through the global cell provider; orUnknown yields a fallback user
        // when the id is not found, so a name is still returned.
        return SpiderCellCreator.getCellProvider().userCellProvider().userCell().construct(userId).getOptional().orUnknown().getUserName();
    }

    @Override
    public boolean isPackageVisible(UserAuthority authorityUser, String packageId) {
        // Without an authority object the package counts as hidden.
        if (null == authorityUser) {
            return false;
        }
        return authorityUser.isGroupPackVisible(GroupPackNode.pack(packageId));
    }

    /**
     * Looks the table up without fields and without authority checks, returning null when it does
     * not exist.
     */
    @Override
    public FineBusinessTable getTable(String tableName) throws FineEngineException {
        // 无鉴权
        return tableCell.getSingleTableWithoutFieldsWithoutAuth(tableName).orElse(null);
    }

    @Override
    public String getTableTransfer(String tableName) {
        String transferName = null;
        try {
            transferName = tableCell.getTransferNameWithoutAuth(tableName).orElse(null);
        } catch (FineEngineException e) {
            FineLoggerFactory.getLogger().warn(e, "can not get transferName by tableName {}", tableName);
        }
        // Falls back to the table's own name when the transfer name is missing, empty, or the
        // lookup threw.
        return StringUtils.isEmpty(transferName) ? tableName : transferName;
    }

    @Override
    public String getPackageIdByTableName(String tableName) throws FineEngineException {
        // 无鉴权
        Optional<FineBusinessPackage> businessPackage = packageCell.getPackageByTableNameWithoutAuth(tableName);
        // Null when no package owns the table.
        return businessPackage.map(FineBusinessPackage::getId).orElse(null);

    }

    /**
     * 根据业务包分组的id获取分组名
     */
    private String getGroupNameByGroupId(String userId, String groupId) throws FineEngineException {
        // 无鉴权
        Optional<FinePackageGroup> packageGroup = packageCell.getGroupWithoutAuth(groupId);
        // Null when the group does not exist; otherwise the name shown to the given user.
        return packageGroup.map(g -> FineGroupShowNameHelper.getGroupShowName(userId, g)).orElse(null);
    }

    @Override
    public boolean isTableGrammarChecked(FineBusinessTable fineBusinessTable) {
        try {
            // Uses the table cell from the global provider rather than the injected one, and any
            // Throwable, errors included, yields false.
            return FineAnalysisTableUtils.getTableGrammarCheck(fineBusinessTable, SpiderCellCreator.getCellProvider().tableCell());
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public TableNameDependenceInfo getTableDepandanceInfo() {
        // Calls the supplier afresh each time, so no result is held here.
        return dependenceInfoSupplier.get();
    }
}
