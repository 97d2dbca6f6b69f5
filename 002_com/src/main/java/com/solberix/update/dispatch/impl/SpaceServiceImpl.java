/*
 * Answers space queries by mapping tables to entity aliases and reading their used space from
 * SpaceCacheManager. Table lookups go from name to id to analysis entry to alias, and package
 * totals sum each table's cached space. Three of the four queries log errors and fall back to an
 * empty SpaceResultBean; getUpdateSpaceInfo lets exceptions reach the caller.
 */
package com.solberix.update.dispatch.impl;

import com.solberix.burger.api.bean.configuration.update.SpaceResultBean;
import com.solberix.burger.api.bean.configuration.update.setting.SpaceDetailResultBean;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.utils.FieldUtils;
import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.impl.utils.DistributeSpaceManagerUtils;
import com.solberix.update.dispatch.api.SpaceService;
import com.solberix.update.dispatch.space.SpaceCacheManager;
import com.fr.log.FineLoggerFactory;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class SpaceServiceImpl implements SpaceService {

    /**
     * Space value reported for a table name that has no id.
     */
    private long defaultValue = 0L;

    @Override
    public SpaceResultBean getTableSpaceInfo(String tableName) {
        try {
            Optional<String> tableIdOpt = UpdateCoreService.bundle().common()
                    .getTableIdByName(tableName);
            // An unknown name yields a zero-valued bean from DistributeSpaceManagerUtils, whereas
            // an id with no analysis entry yields an empty new SpaceResultBean.
            if (!tableIdOpt.isPresent()) {
                return DistributeSpaceManagerUtils.getSpaceInfoByLongValue(defaultValue);
            }
            String tableId = tableIdOpt.get();
            Optional<EntryInfo> analysisTableOptional = UpdateCoreService.bundle().analysis()
                    .getEntryInfo(tableId);

            return analysisTableOptional.map(analysisTable -> {
                        String alias = FieldUtils.createEntityAlias(analysisTable.getId());
                        return SpaceCacheManager.INSTANCE.getCachedTableUsedSpace(alias);
                    }

            ).orElse(new SpaceResultBean());
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return new SpaceResultBean();
        }
    }


    @Override
    public SpaceResultBean getPackageSpaceInfo(String packageId) {
        try {
            List<String> tablesInPackage = getTablaAlias(packageId);
            // getCachedTableSpace turns a failure for a single table into 0, so one bad table does
            // not abort the sum. For cached spaces of 1.5, 2.0 and one failing table, the total is
            // 3.5; an empty package sums to 0.
            double spaceSum = tablesInPackage.stream().mapToDouble(this::getCachedTableSpace).sum();
            return DistributeSpaceManagerUtils.getSpaceInfoWithValue(spaceSum);

        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return new SpaceResultBean();
        }
    }

    private List<String> getTablaAlias(String packageId) {
        List<String> tableIds = UpdateCoreService.bundle().analysis().getAllTableIdsInPackage(packageId);
        return tableIds.stream().map(id -> FieldUtils.createEntityAlias(id)).collect(Collectors.toList());
    }

    @Override
    public SpaceResultBean getUsefulSpaceInfo() {
        try {
            return SpaceCacheManager.INSTANCE.getUsefulSpaceInfo();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return new SpaceResultBean();
        }
    }


    @Override
    public SpaceDetailResultBean getUpdateSpaceInfo() {
        return SpaceCacheManager.INSTANCE.getUpdateSpaceInfo();
    }

    private double getCachedTableSpace(String tableAlias) {
        try {
            return SpaceCacheManager.INSTANCE.getCachedTableUsedSpace(tableAlias).getSpace();
        } catch (Exception e) {
            // The exception passes through EngineExceptionHandlerManager before it is logged.
            FineLoggerFactory.getLogger().error(e.getMessage(), EngineExceptionHandlerManager.INSTANCE.handle(e));
            return 0D;
        }
    }
}
