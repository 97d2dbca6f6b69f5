/*
 * Converts between the in-memory LoadProcessDetail and the persisted UpdateDetailTable row, in
 * both directions. JSON-backed fields go through catchException, so a failure in one is logged and
 * leaves that field unset while the rest of the conversion continues. Enum-valued fields are
 * stored by name() and restored with valueOf, so stored strings must match constant names exactly.
 */
package com.solberix.update.monitor.log.detail;

import com.solberix.update.core.impl.common.LoadType;
import com.solberix.update.core.impl.common.Status;
import com.solberix.update.core.impl.common.UpdateType;
import com.solberix.update.core.impl.format.utils.FormatUtils;
import com.solberix.update.monitor.bean.LoadProcessDetail;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

public class UpdateDetailUtils {

    /**
     * The detail must have a non-null load type, update type and status, because name() is called
     * on each outside any guard and a null would throw out of this method.
     */
    public static UpdateDetailTable transDetailToSwift(LoadProcessDetail detail) {
        UpdateDetailTable table = new UpdateDetailTable();
        catchException(() -> table.setFailedSonList(detail.getFailedSonId()));
        catchException(() -> table.setInfos(detail.getInfos()));
        catchException(() -> table.setFatherFailedIds(detail.getFatherFailedId()));
        catchException(() -> table.setException(detail.getException()));
        // tableName and exceptionPrefix have no columns in the entity, so they are packed into the
        // extra1 JSON object under those keys and unpacked by transSwiftToDetail.
        catchException(() -> {
            Map<String, Object> extra1 = new HashMap<>();
            extra1.put("tableName", detail.getTableName());
            extra1.put("exceptionPrefix", detail.getExceptionPrefix());
            table.setExtra1(JSONObject.create(extra1));
        });
        table.setPlanId(detail.getPlanId());
        table.setTableId(detail.getTableId());
        table.setLoadId(detail.getLoadId());
        table.setLoadName(detail.getLoadName());
        table.setLoadType(detail.getLoadType().name());
        table.setUpdateType(detail.getUpdateType().name());
        table.setState(detail.getUpdateStatus().name());
        table.setStartTime(detail.getStartTime());
        table.setEndTime(detail.getEndTime());
        table.setEffectTime(detail.getEffectTime());
        table.setStartTime(detail.getStartTime());
        table.setUpdateCount(detail.getUpdateCount());
        table.setTotalCount(detail.getTotalCount());
        table.setErrorCode(detail.getErrorCode());
        table.setAppendCount(detail.getAppendCount());
        table.setColumns(detail.getColumnCount());
        table.setDeleteCount(detail.getDeleteCount());
        table.setEtlFlow(detail.getEtlFlow());
        table.setJdbcTime(detail.getJdbcTime());
        table.setOpenTime(detail.getOpenTime());
        table.setWriteTime(detail.getWriteTime());
        return table;
    }

    /**
     * Any exception outside the catchException blocks is logged as a warning and turns the whole
     * result into null, so callers must handle a null detail. An example is valueOf on a null
     * stored name or one that matches no constant.
     */
    public static LoadProcessDetail transSwiftToDetail(UpdateDetailTable table) {
        try {
            LoadProcessDetail detail = new LoadProcessDetail();
            detail.setPlanId(table.getPlanId());
            detail.setTableId(table.getTableId());
            detail.setLoadId(table.getLoadId());
            detail.setLoadName(table.getLoadName());
            detail.setLoadType(LoadType.valueOf(table.getLoadType()));
            detail.setUpdateType(UpdateType.valueOf(table.getUpdateType()));
            detail.setUpdateStatus(Status.valueOf(table.getState()));
            detail.setEndTime(table.getEndTime());
            detail.setEffectTime(table.getEffectTime());
            detail.setStartTime(table.getStartTime());
            detail.setUpdateCount(table.getUpdateCount());
            detail.setTotalCount(table.getTotalCount());
            detail.setErrorCode(table.getErrorCode());
            catchException(() -> {
                JSONObject extra1 = table.getExtra1();
                detail.setTableName(extra1.getString("tableName"));
                // A null exceptionPrefix becomes an empty string, while tableName is passed
                // through as returned.
                detail.setExceptionPrefix(Optional.ofNullable(extra1.getString("exceptionPrefix")).orElse(""));
            });
            // Each stored exception element goes through FormatUtils.toStr before the list is set
            // on the detail.
            catchException(() -> detail.setException(table.getException().stream().map(FormatUtils::toStr).collect(Collectors.toList())));
            catchException(() -> detail.setFailedSonId(table.getFailedSonList()));
            catchException(() -> detail.setFatherFailedId(table.getFatherFailedIds()));
            catchException(() -> detail.setInfos(table.getInfos()));
            return detail;
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn(e, "transSwiftToDetail error");
            return null;
        }
    }

    /**
     * Runs the given Process and swallows any Exception, logging it as a warning so the caller
     * continues. Errors are not caught and still propagate.
     */
    private static void catchException(com.solberix.fun.extension.Process process) {
        try {
            process.run();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn("exception read from Json error:{}", e);
        }
    }
}
