/*
 * Reads three kinds of records from the platform's metric store over a time range and turns each
 * kind into a table of rows. Each getter builds a query with timeCondition, loads the whole list
 * through find, maps each record to an Object[] in the order of a static column array, and wraps
 * the rows in ListDataModel. exportRecord takes the range from the request, writes one sheet per
 * table with writeSheet, and passes the workbook to DefaultExcelResultAdapter. The only shared
 * state is the static column arrays and the stateless ROW_VISITOR.
 */
package com.solberix.honeypot.impl.service;

import com.solberix.dashboard.impl.service.export.DefaultExcelResultAdapter;
import com.solberix.honeypot.api.service.FineHoneypotService;
import com.solberix.honeypot.api.service.structure.ExecuteMessageItem;
import com.solberix.honeypot.api.service.structure.HoneypotDataModel;
import com.solberix.honeypot.api.service.structure.HoneypotItem;
import com.solberix.honeypot.api.service.structure.HoneypotItemVisitor;
import com.solberix.honeypot.api.service.structure.LogHoneypotDataModel;
import com.solberix.honeypot.entity.LogHoneypotItem;
import com.solberix.honeypot.impl.helper.FineHoneypotUtils;
import com.solberix.utils.StringUtils;
import com.fr.decision.log.ExecuteMessage;
import com.fr.general.data.DataModel;
import com.fr.general.data.TableDataException;
import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.intelli.record.Original;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.restriction.RestrictionFactory;
import com.fr.third.springframework.stereotype.Service;
import com.fr.third.v2.org.apache.poi.ss.usermodel.Row;
import com.fr.third.v2.org.apache.poi.ss.usermodel.Sheet;
import com.fr.third.v2.org.apache.poi.xssf.streaming.SXSSFWorkbook;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 蜜罐埋点: the usage points of BI (what the front end and the server marked), the executions of
 * dashboards and the recorded errors, as the platform's metric store keeps them; exported as one
 * workbook with a sheet for each.
 */
@Service
public class FineHoneypotServiceImpl implements FineHoneypotService {

    /**
     * Header names for the sheets. Each array's order and length must match the Object[] built for
     * its kind of record, because writeSheet and getValueAt pair values with names by position
     * only.
     */
    private static final String[] HONEYPOT_COLUMNS = {"id", "target", "comment", "describe", "addr", "time", "userName"};
    private static final String[] EXECUTE_COLUMNS = {"id", "reportId", "template", "type", "userId", "username", "displayName",
            "userrole", "ip", "browser", "consume", "time"};
    private static final String[] LOG_COLUMNS = {"id", "errorCode", "message", "time"};

    /**
     * One visitor is shared by all calls and holds no state; each visit returns a fresh array. A
     * HoneypotItem gives 7 values and an ExecuteMessageItem gives 12, in the order of
     * HONEYPOT_COLUMNS and EXECUTE_COLUMNS, so adding a field means changing the array here and
     * the column names together.
     */
    private static final HoneypotItemVisitor<Object[]> ROW_VISITOR = new HoneypotItemVisitor<Object[]>() {
        @Override
        public Object[] visit(HoneypotItem item) {
            return new Object[]{item.getId(), item.getTarget(), item.getComment(), item.getDescribe(), item.getAddr(), item.getTime(), item.getUserName()};
        }

        @Override
        public Object[] visit(ExecuteMessageItem item) {
            return new Object[]{item.getId(), item.getReportId(), item.getTemplate(), item.getType(), item.getUserId(), item.getUsername(),
                    item.getDisplayName(), item.getUserrole(), item.getIp(), item.getBrowser(), item.getConsume(), item.getTime()};
        }
    };

    /**
     * The request may give startTime and endTime in milliseconds; without them every record is
     * exported.
     */
    @Override
    public void exportRecord(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Missing bounds become 0 and Long.MAX_VALUE. A bound that is not a decimal long makes
        // Long.parseLong throw NumberFormatException before any query runs.
        long startTime = getTimeParameter(request, "startTime", 0);
        long endTime = getTimeParameter(request, "endTime", Long.MAX_VALUE);
        // SXSSFWorkbook keeps only 100 rows per sheet in memory and flushes older rows to
        // temporary storage. The record lists are still loaded whole by find before writing
        // starts.
        SXSSFWorkbook workbook = new SXSSFWorkbook(100);
        // The sheets are written in a fixed order: honeypot, then execute, then log. createSheet
        // needs the names to be distinct within one workbook.
        writeSheet(workbook, "honeypot", getHoneypotDataModel(startTime, endTime));
        writeSheet(workbook, "execute", getExecuteMessageDataModel(startTime, endTime));
        writeSheet(workbook, "log", getLogHoneypotDataModel(startTime, endTime));
        new DefaultExcelResultAdapter(workbook, "honeypot").export(request, response);
    }

    /**
     * Returns defaultValue for a missing or empty parameter; otherwise the text is parsed as
     * milliseconds, so "1000" gives 1000.
     */
    private static long getTimeParameter(HttpServletRequest request, String name, long defaultValue) {
        String value = request.getParameter(name);
        return StringUtils.isEmpty(value) ? defaultValue : Long.parseLong(value);
    }

    private static void writeSheet(SXSSFWorkbook workbook, String name, DataModel model) throws Exception {
        Sheet sheet = workbook.createSheet(name);
        // Row 0 holds the column names, so model row r goes to sheet row r + 1. A model with two
        // rows fills sheet rows 0, 1 and 2.
        Row header = sheet.createRow(0);
        for (int col = 0; col < model.getColumnCount(); col++) {
            header.createCell(col).setCellValue(model.getColumnName(col));
        }
        for (int row = 0; row < model.getRowCount(); row++) {
            Row line = sheet.createRow(row + 1);
            for (int col = 0; col < model.getColumnCount(); col++) {
                Object value = model.getValueAt(row, col);
                // Numbers become numeric cells through doubleValue, so a Long 42 is written as
                // 42.0 and a long above 2^53 is rounded to the nearest double. Any other non-null
                // value is written as its toString, and a null leaves the cell absent.
                if (value instanceof Number) {
                    line.createCell(col).setCellValue(((Number) value).doubleValue());
                } else if (value != null) {
                    line.createCell(col).setCellValue(value.toString());
                }
            }
        }
    }

    /**
     * Kept as the focus point of BI that every honeypot item becomes.
     */
    @Override
    public void addRecord(HoneypotItem item) throws Exception {
        FineHoneypotUtils.insertHoneypotItem(item);
    }

    @Override
    public HoneypotDataModel getHoneypotDataModel() {
        return getHoneypotDataModel(0, Long.MAX_VALUE);
    }

    @Override
    public HoneypotDataModel getHoneypotDataModel(long startTime, long endTime) {
        // The flag is true, so the bounds are passed as Date objects. The source restriction
        // compares against the ordinal of Original.BI, so only records stored with that ordinal
        // are returned.
        QueryCondition condition = timeCondition(startTime, endTime, true)
                .addRestriction(RestrictionFactory.eq("source", Original.BI.ordinal()));
        List<Object[]> rows = new ArrayList<>();
        for (FocusPoint point : find(FocusPoint.class, condition)) {
            // Each FocusPoint becomes a HoneypotItem first, so its row comes from the same visitor
            // and column order as any other HoneypotItem.
            rows.add(toHoneypotItem(point).accept(ROW_VISITOR));
        }
        return new ListDataModel(HONEYPOT_COLUMNS, rows);
    }

    /**
     * The reverse of the conversion in FineHoneypotUtils.
     */
    private static HoneypotItem toHoneypotItem(FocusPoint point) {
        HoneypotItem item = new HoneypotItem();
        item.setId(point.getId());
        item.setTarget(point.getTitle());
        item.setComment(point.getText());
        item.setDescribe(point.getBody());
        item.setAddr(point.getIp());
        // A record with no time gets 0 instead of failing, and it shows as 0 in the export.
        item.setTime(point.getTime() == null ? 0 : point.getTime().getTime());
        item.setUserName(point.getUsername());
        return item;
    }

    @Override
    public HoneypotDataModel getExecuteMessageDataModel(long startTime, long endTime) {
        List<Object[]> rows = new ArrayList<>();
        // FineHoneypotUtils converts the whole ExecuteMessage list in one call before the rows are
        // built; the time bounds here are Date objects.
        for (ExecuteMessageItem item : FineHoneypotUtils.convert2ExecuteMessageItems(find(ExecuteMessage.class, timeCondition(startTime, endTime, true)))) {
            rows.add(item.accept(ROW_VISITOR));
        }
        return new ListDataModel(EXECUTE_COLUMNS, rows);
    }

    @Override
    public LogHoneypotDataModel getLogHoneypotDataModel() {
        return getLogHoneypotDataModel(0, Long.MAX_VALUE);
    }

    @Override
    public LogHoneypotDataModel getLogHoneypotDataModel(long startTime, long endTime) {
        List<Object[]> rows = new ArrayList<>();
        // The flag is false because LogHoneypotUtils stores these times as
        // System.currentTimeMillis values, so the bounds stay plain longs. No visitor covers this
        // type, so the four values are built here in LOG_COLUMNS order.
        for (LogHoneypotItem item : find(LogHoneypotItem.class, timeCondition(startTime, endTime, false))) {
            rows.add(new Object[]{item.getId(), item.getErrorCode(), item.getMessage(), item.getTime()});
        }
        return new ListDataModel(LOG_COLUMNS, rows);
    }

    /**
     * Records from start to end, both included, oldest first; the time column holds a date or
     * milliseconds.
     */
    private static QueryCondition timeCondition(long startTime, long endTime, boolean dateColumn) {
        // dateColumn decides whether each bound is wrapped in a Date or passed as a long, and this
        // must match the type of the entity's time field. A start of 0 and an end of
        // Long.MAX_VALUE covers every record.
        return QueryFactory.create()
                .addRestriction(RestrictionFactory.gte("time", dateColumn ? new Date(startTime) : startTime))
                .addRestriction(RestrictionFactory.lte("time", dateColumn ? new Date(endTime) : endTime))
                .addSort("time", false);
    }

    /**
     * Any exception from the metric store is rethrown as IllegalStateException with the same
     * message and cause, so the loops that call this need no checked handling.
     */
    private static <T> List<T> find(Class<T> type, QueryCondition condition) {
        try {
            return MetricRegistry.getMetric().find(type, condition).getList();
        } catch (Exception e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * Rows of values in the order of the column names.
     */
    private static class ListDataModel implements HoneypotDataModel, LogHoneypotDataModel {
        /**
         * columns is a fixed-size view of the static array passed in. rows is the caller's list,
         * kept without a copy.
         */
        private final List<String> columns;
        private final List<Object[]> rows;

        ListDataModel(String[] columns, List<Object[]> rows) {
            this.columns = Arrays.asList(columns);
            this.rows = rows;
        }

        @Override
        public int getColumnCount() {
            return columns.size();
        }

        @Override
        public int getColumnIndex(String name) {
            return columns.indexOf(name);
        }

        @Override
        public String getColumnName(int col) {
            return columns.get(col);
        }

        @Override
        public boolean hasRow(int row) {
            return row >= 0 && row < rows.size();
        }

        @Override
        public int getRowCount() {
            return rows.size();
        }

        @Override
        public Object getValueAt(int row, int col) throws TableDataException {
            // Only the row index is checked. A col outside the row's array throws
            // ArrayIndexOutOfBoundsException, not TableDataException.
            if (!hasRow(row)) {
                throw new TableDataException("no row " + row);
            }
            return rows.get(row)[col];
        }

        @Override
        public void release() {
        }
    }
}
