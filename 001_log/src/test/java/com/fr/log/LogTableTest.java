/*
 * Checks the log tables end to end: records are submitted to the metric store through
 * MetricRegistry, each table builds a stream data model from a Calculator, and the rows are read
 * back. read builds the model, and drain walks it through open, hasNext and next, closing it in
 * every case. Each test asserts which records a table keeps and at which column positions their
 * values land. It also checks which times come back as Date objects. After each test the store is
 * emptied of all four record kinds.
 */
package com.fr.log;

import com.fr.base.TableData;
import com.fr.decision.log.ExecuteMessage;
import com.fr.decision.record.OperateMessage;
import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.script.Calculator;
import com.solberix.spider.common.impl.datasource.server.model.AbstractStreamDataModel;
import com.solberix.update.monitor.log.detail.UpdateDetailTable;
import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * The log tables as the platform reads them: records put into the metric store come back as rows
 * of the table's stream data model (open, hasNext/next, close).
 */
public class LogTableTest {

    /**
     * Each test submits records of one or more of these kinds; cleaning all of them keeps one
     * test's rows out of another test's counts.
     */
    @After
    public void cleanStore() throws Exception {
        MetricRegistry.getMetric().clean(OperateMessage.class, null);
        MetricRegistry.getMetric().clean(FocusPoint.class, null);
        MetricRegistry.getMetric().clean(ExecuteMessage.class, null);
        MetricRegistry.getMetric().clean(UpdateDetailTable.class, null);
    }

    @Test
    public void operateLogReturnsStoredMessagesAsRows() throws Exception {
        OperateMessage message = OperateMessage.build("type1", "item1", "res1", "edit", "alice", "detail1", "10.0.0.1");
        MetricRegistry.getMetric().submit(message);

        List<Object[]> rows = read(new OperateLog(), Calculator.createCalculator());

        assertEquals(1, rows.size());
        // The row reorders the build arguments as operation, detail, type, resource, item, ip and
        // user, then adds the message's own time.
        assertArrayEquals(new Object[]{"edit", "detail1", "type1", "res1", "item1", "10.0.0.1", "alice", message.getTime()}, rows.get(0));
        assertEquals(Date.class, rows.get(0)[7].getClass());
    }

    @Test
    public void rowCountLimitsEachOpeningOfTheStream() throws Exception {
        for (int i = 0; i < 3; i++) {
            MetricRegistry.getMetric().submit(OperateMessage.build("t", "i", "r", "op" + i, "u", "d", "ip"));
        }
        Calculator calculator = Calculator.createCalculator();
        // The ROW_COUNT attribute on the calculator caps the rows each opening yields: three
        // records are stored and two are read.
        calculator.setAttribute(TableData.ROW_COUNT, 2);
        AbstractStreamDataModel model = (AbstractStreamDataModel) new OperateLog().createDataModel(calculator);

        assertEquals(2, drain(model).size());
        // reopening counts again from the first row
        assertEquals(2, drain(model).size());
        // the random-access reads ignore the limit
        assertEquals(3, model.getRowCount());
    }

    @Test
    public void focusPointTablesKeepTheirIdsAndDecodeTheBody() throws Exception {
        submitPoint("E04434", "orders", "{\"E04434_1\":2,\"E04434_4\":\"cid\",\"E04434_6\":\"customers\",\"E04434_7\":\"id\"}");
        submitPoint("E9786", "relations of orders", null);
        submitPoint("E06524", "ignored", "{\"E06524_1\":\"db.orders\"}");
        submitPoint("E03863", "orders", "{\"E03863_1\":\"orders2\"}");
        submitPoint("E03862", "pack", "{\"E03862_1\":\"pack2\"}");

        // Of the five points, only the first two land in the relation table, in the order they
        // were submitted.
        List<Object[]> relations = read(new RelationLog(), Calculator.createCalculator());
        assertEquals(2, relations.size());
        // Columns 1 to 6 hold the user, the operation text picked for this point id, the point
        // text, then the body values under the _4, _6 and _7 keys.
        assertEquals(Arrays.asList("alice", "添加1:N关联关系", "orders", "cid", "customers", "id"), Arrays.asList(relations.get(0)).subList(1, 7));
        // A point without a body still makes a row; its three decoded columns are null.
        assertEquals(Arrays.asList("alice", "查看关联关系", "relations of orders", null, null, null), Arrays.asList(relations.get(1)).subList(1, 7));

        List<Object[]> tables = read(new BICurdTableLog(), Calculator.createCalculator());
        assertEquals(2, tables.size());
        // For this point, column 4 holds the body value and column 5 the point text; the next row
        // has them the other way round.
        assertEquals(Arrays.asList("新增数据库表", "db.orders", "ignored"), Arrays.asList(tables.get(0)).subList(3, 6));
        assertEquals(Arrays.asList("重命名数据表", "orders", "orders2"), Arrays.asList(tables.get(1)).subList(3, 6));

        List<Object[]> packs = read(new BICurdPackLog(), Calculator.createCalculator());
        assertEquals(1, packs.size());
        assertEquals(Arrays.asList("重命名业务包", "pack", "pack2"), Arrays.asList(packs.get(0)).subList(3, 6));
    }

    @Test
    public void executeAndUpdateDetailLogsReadTheirColumnsAndTimesAsDates() throws Exception {
        ExecuteMessage message = new ExecuteMessage();
        message.setTemplate("sales.cpt");
        message.setType(3);
        message.setParameters("{\"year\":2026}");
        message.setSql("select 1");
        message.setConsume(12);
        message.setReportId("r1");
        MetricRegistry.getMetric().submit(message);
        UpdateDetailTable detail = new UpdateDetailTable();
        detail.setTableId("sales");
        detail.setLoadId(2);
        detail.setStartTime(1000L);
        detail.setEndTime(5000L);
        detail.setEffectTime(6000L);
        detail.setTime(7000L);
        detail.setOpenTime(40L);
        MetricRegistry.getMetric().submit(detail);

        List<Object[]> executes = read(new ExecuteLog(), Calculator.createCalculator());
        assertEquals(1, executes.size());
        // Column 2 is never set on the message and reads back as null; the parameters text comes
        // through unchanged.
        assertEquals(Arrays.asList("sales.cpt", 3, null, "{\"year\":2026}"), Arrays.asList(executes.get(0)).subList(0, 4));
        // The consume value comes back as a long, 12L, followed by the SQL text.
        assertEquals(Arrays.asList(12L, "select 1"), Arrays.asList(executes.get(0)).subList(6, 8));
        assertEquals(message.getTime(), executes.get(0)[10]);

        List<Object[]> details = read(new UpdateDetailLog(), Calculator.createCalculator());
        assertEquals(1, details.size());
        Object[] row = details.get(0);
        assertEquals(Arrays.asList("sales", 2), Arrays.asList(row).subList(1, 3));
        assertEquals(Arrays.asList(new Date(1000L), new Date(5000L), new Date(6000L)), Arrays.asList(row).subList(7, 10));
        // The open time stays a long, while the start, end, effect and record times are turned
        // into Dates.
        assertEquals(40L, row[23]);
        assertEquals(new Date(7000L), row[27]);
    }

    private static void submitPoint(String id, String text, String body) {
        // Every point gets the same user and ip, so only the id, text and body differ between
        // rows.
        FocusPoint point = FocusPoint.create(id, text, null, body);
        point.setUsername("alice");
        point.setIp("10.0.0.1");
        MetricRegistry.getMetric().submit(point);
    }

    private static List<Object[]> read(AbstractLog log, Calculator calculator) throws Exception {
        // The cast relies on each log table returning a stream data model.
        return drain((AbstractStreamDataModel) log.createDataModel(calculator));
    }

    private static List<Object[]> drain(AbstractStreamDataModel model) throws Exception {
        List<Object[]> rows = new ArrayList<>();
        // drain opens the model itself, so calling it twice on one model starts again from the
        // first row; close runs even if next throws.
        model.open();
        try {
            while (model.hasNext()) {
                rows.add(model.next());
            }
        } finally {
            model.close();
        }
        return rows;
    }
}
