/*
 * Records consumption metrics for a business table. insertConsumeHoneypot seeds a body map with
 * the finish time. addConsumePoint then checks the table and fills a ConsumePoint with the time,
 * user, table id and name. It lets buildBody add the classification fields, serializes the map to
 * JSON and submits it to the MetricRegistry. Any failure along the way, including a missing table,
 * makes the insert report false instead of throwing.
 */
package com.solberix.widget.spider.impl.honeypot;

import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.cell.TableCell;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.conf.table.FineTableAbsentException;
import com.solberix.common.honeypot.ConsumeItem;
import com.solberix.foundation.api.bean.BeanHelper;
import com.solberix.utils.CompareUtils;
import com.solberix.widget.api.cell.honeypot.HoneypotCell;
import com.fr.general.BIDeclareRecordType;
import com.fr.intelli.record.ConsumePoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.intelli.record.Original;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;

/**
 * 埋点后台实际操作类
 */
public class HoneypotCellImpl implements HoneypotCell {
    @Override
    public boolean insertConsumeHoneypot(ConsumeItem consumeItem) {
        Map<String, Object> body = new HashMap<>();
        // buildBody later adds the remaining keys to this same map.
        body.put("rConsume", consumeItem.getFinishTime());
        return addConsumePoint(consumeItem.getId(), consumeItem.getConsume(), consumeItem.getUserName(), consumeItem.getText(), consumeItem.getEditType(), consumeItem.isStatus(), body);
    }


    /**
     * Uses the analysis table cell and throws FineTableAbsentException when the table is absent or
     * the lookup returns an empty Optional.
     */
    private static FineBusinessTable getBusinessTable(String text) throws FineEngineException {
        TableCell tableCell = SpiderCellCreator.getCellProvider().analysisTableCell();
        //判断table是否存在
        if (tableCell.isTableExist(text)) {
            Optional<FineBusinessTable> fineBusinessTableOptional = tableCell.getSingleTableWithoutAuth(text);
            if (fineBusinessTableOptional.isPresent()) {
                return fineBusinessTableOptional.get();
            }
        }
        throw new FineTableAbsentException("table : " + text + " is absent!");
    }

    private boolean addConsumePoint(final String id, final long consume, final String userName, final String tableName, final int type, final boolean status, final Map<String, Object> body) {
        ConsumePoint consumePoint = ConsumePoint.create(id, consume, Original.BI);
        try {
            //判断table是否存在
            if (!SpiderCellCreator.getCellProvider().tableCell().isTableExist(tableName)) {
                return false;
            }
            FineBusinessTable table = getBusinessTable(tableName);
            consumePoint.setTime(System.currentTimeMillis());
            consumePoint.setUsername(userName);
            consumePoint.setTitle(table.getId());
            consumePoint.setText(tableName);
            buildBody(consume, type, table, status, body);
            consumePoint.setBody(BeanHelper.excludeNullMapper().writeValueAsString(body));
            MetricRegistry.getMetric().submit(consumePoint);
        } catch (Exception ignore) {
            return false;
        }

        return true;
    }

    @NotNull
    private void buildBody(long consume, final int type, FineBusinessTable table, final boolean status, Map<String, Object> body) throws Exception {
        body.put("class", 1);
        // View maps to consumeType 1 and edit maps to 2, both with a null status. Any other type
        // mark maps to 3, with status 1 when status is true and 0 when false. For example, such a
        // type with status false gives consumeType 3 and status 0.
        if (CompareUtils.isEqualInt(type, BIDeclareRecordType.EXECUTE_TYPE_BI_VIEW.getTypeMark())) {
            body.put("consumeType", 1);
            body.put("status", null);
        } else if (CompareUtils.isEqualInt(type, BIDeclareRecordType.EXECUTE_TYPE_BI_EDIT.getTypeMark())) {
            body.put("consumeType", 2);
            body.put("status", null);
        } else {
            body.put("consumeType", 3);
            body.put("status", status ? 1 : 0);
        }
        body.put("tableType", table.getType());
        body.put("consume", consume);
    }
}
