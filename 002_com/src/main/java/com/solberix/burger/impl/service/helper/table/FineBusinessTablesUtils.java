/*
 * Lists the table names of one business package that a user may work with. Admins are switched to
 * the super authority first. A user who can manage the package gets every one of its tables. A
 * user who can only see it gets the analysis-package tables their authority makes available, plus
 * any other table of the regular package cell's copy that is an Excel or analysis table. Anyone
 * else gets an empty list.
 */
package com.solberix.burger.impl.service.helper.table;

import com.solberix.burger.impl.service.helper.FineDataPrepareUtils;
import com.solberix.common.api.cell.PackageCell;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.authority.structure.GroupPackNode;
import com.solberix.common.api.cell.user.authority.structure.TableNode;
import com.solberix.common.api.cell.user.identification.UserInfoOptional;
import com.solberix.common.api.vo.pack.FineBusinessPackage;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.conf.pack.FinePackageAbsentException;
import com.solberix.spider.conf.id.IdNameTranslator;
import com.solberix.spider.conf.id.IdNameTranslatorFactory;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class FineBusinessTablesUtils {

    public static List<String> getFineBusinessTablesWithAuth(String packId, UserAuthority authorityUser) throws FineEngineException {
        PackageCell packageCell = SpiderCellCreator.getCellProvider().packageCell();
        IdNameTranslator idNameTranslator = IdNameTranslatorFactory.getProvider();
        List<String> tableNames = new ArrayList<>();
        UserInfoOptional optional = authorityUser.getUser().getOptional();
        // admins are checked with the super authority
        if (optional.isPresent() && optional.get().isAdmin()) {
            authorityUser = authorityUser.getHelper().getSuperAuthority();
        }
        // The manage right is checked before visibility, so a user holding both takes this branch,
        // and an absent package here leaves the list empty instead of throwing.
        if (authorityUser.isGroupPackManageable(GroupPackNode.pack(packId))) {
            Optional<FineBusinessPackage> businessPackage = packageCell.getPackageByPackageId(packId, authorityUser);
            businessPackage.ifPresent(
                    fineBusinessPackage -> tableNames.addAll(fineBusinessPackage.getTables())
            );
        } else if (authorityUser.isGroupPackVisible(GroupPackNode.pack(packId))) {
            Optional<FineBusinessPackage> businessPackageOpt = SpiderCellCreator.getCellProvider().analysisPackageCell().getPackageByPackageId(packId, authorityUser);
            // Unlike the manage branch, a missing package in the visible branch is an error.
            if (false == businessPackageOpt.isPresent()) {
                throw new FinePackageAbsentException("engine : package : " + packId + " is absent!");
            }
            FineBusinessPackage businessPackage = businessPackageOpt.get();
            // This is an effectively final copy for the lambda, since authorityUser may have been
            // reassigned above.
            UserAuthority authority = authorityUser;
            List<String> dashboardTableNames = businessPackage.getTables()
                    .stream()
                    .filter(name -> {
                        String tableId = idNameTranslator.getTableId(name);
                        return authority.isTableAvailable(TableNode.table(tableId));
                    }).collect(Collectors.toList());
            tableNames.addAll(dashboardTableNames);
            Optional<FineBusinessPackage> commonPackage = packageCell.getPackageByPackageId(packId, authorityUser);
            if (!commonPackage.isPresent()) {
                throw new FinePackageAbsentException(packId);
            }
            List<String> tables = commonPackage.get().getTables();
            // Tables already taken from the analysis package are skipped so none is added twice;
            // for example, analysis tables [a, b] with only a available, and package tables [a, b,
            // c] where c is an Excel table and b is not, give [a, c].
            List<String> excelOrAnalysis = tables.stream().filter(tableName -> !dashboardTableNames.contains(tableName))
                    .filter(FineBusinessTablesUtils::isExcelOrAnalysisFineBusinessTable)
                    .collect(Collectors.toCollection(ArrayList::new));
            tableNames.addAll(excelOrAnalysis);
        }
        return tableNames;
    }

    public static boolean isExcelOrAnalysisFineBusinessTable(String tableName) {
        FineBusinessTable tableByName = null;
        try {
            tableByName = FineTableUtils.getTableByName(tableName);
        } catch (FineEngineException e) {
            // If the lookup fails, the error is logged and tableByName stays null, which is what
            // FineDataPrepareUtils then receives.
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
       return FineDataPrepareUtils.isExcelOrAnalysisFineBusinessTable(tableByName);
    }
}
