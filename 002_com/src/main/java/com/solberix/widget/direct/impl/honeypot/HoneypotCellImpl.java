/*
 * Records a consumption event for a table as a ConsumePoint and submits it to the metric registry.
 * insertConsumeHoneypot seeds a body map with the finish time. addConsumePoint then checks that
 * the table exists and looks it up for its id and type, and buildBody adds classification fields.
 * The map is serialized to JSON before the point is submitted. Any failure along the way yields
 * false rather than an exception, so callers learn only whether the point was submitted.
 */
package com.solberix.widget.direct.impl.honeypot;

import com.solberix.common.api.cell.TableCell;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.conf.table.FineTableAbsentException;
import com.solberix.common.honeypot.ConsumeItem;
import com.solberix.direct.common.api.cell.context.CellCreator;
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

public class HoneypotCellImpl implements HoneypotCell {
    @Override
    public boolean insertConsumeHoneypot(ConsumeItem consumeItem) {
        // The map created here is filled further by buildBody, so it ends up holding rConsume plus
        // the class, consumeType, status, tableType and consume entries.
        Map<String, Object> body = new HashMap<>();
        body.put("rConsume", consumeItem.getFinishTime());
        // The item's text is passed where a table name is expected; it is both the lookup key and
        // the point's text.
        return addConsumePoint(consumeItem.getId(),consumeItem.getConsume(),consumeItem.getUserName(),consumeItem.getText(),consumeItem.getEditType(),consumeItem.isStatus(),body);
    }

    /**
     * The analysis table cell must report the table as existing and also return it; if either
     * check fails, FineTableAbsentException is thrown.
     */
    private static FineBusinessTable getBusinessTable(String tableName) throws FineEngineException {
        TableCell tableCell = CellCreator.getCellProvider().analysisTableCell();
        if (tableCell.isTableExist(tableName)) {
            Optional<FineBusinessTable> businessTable = tableCell.getSingleTableWithoutAuth(tableName);
            if (businessTable.isPresent()) {
                return businessTable.get();
            }
        }
        throw new FineTableAbsentException("table : " + tableName + " is absent!");
    }



    private boolean addConsumePoint(String id, long consume, String username,String tableName,int type , boolean status,Map<String, Object> body){
        ConsumePoint consumePoint = ConsumePoint.create(id,consume, Original.BI);
        try {
            // This existence check goes through tableCell(), while getBusinessTable looks the
            // table up through analysisTableCell(), so a table must pass both before a point is
            // submitted.
            if (!CellCreator.getCellProvider().tableCell().isTableExist(tableName)) {
                return false;
            }
            FineBusinessTable table = getBusinessTable(tableName);
            consumePoint.setTime(System.currentTimeMillis());
            consumePoint.setUsername(username);
            consumePoint.setTitle(table.getId());
            consumePoint.setText(tableName);
            buildBody(consume, type, table, status, body);
            consumePoint.setBody(BeanHelper.excludeNullMapper().writeValueAsString(body));
            MetricRegistry.getMetric().submit(consumePoint);
            return true;
        } catch (Exception ignore){
            return false;
        }
    }

    @NotNull
    private void buildBody(long consume, int type, FineBusinessTable table, boolean status, Map<String, Object> body) throws Exception {
        body.put("class", 1);
        // Example: a view type mark gives consumeType 1 and an edit mark gives 2, both with a null
        // status. Any other type gives 3, with status 1 when true and 0 when false.
        if(CompareUtils.isEqualInt(type, BIDeclareRecordType.EXECUTE_TYPE_BI_VIEW.getTypeMark())){
            body.put("consumeType", 1);
            body.put("status" , null);
        } else if(CompareUtils.isEqualInt(type, BIDeclareRecordType.EXECUTE_TYPE_BI_EDIT.getTypeMark())){
            body.put("consumeType", 2);
            body.put("status" , null);
        } else {
            body.put("consumeType", 3);
            body.put("status" , status?1:0);
        }
        body.put("tableType", table.getType());
        body.put("consume", consume);
    }


}
