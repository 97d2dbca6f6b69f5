/*
 * Computes, for a table whose rows form a parent-child hierarchy, one extra string column per
 * hierarchy level for each chosen column, and returns the input wrapped so those columns follow
 * the original ones. Callers set the selector, data model and show columns, then call build. For
 * every row, build follows the id up through the selector's parent links and lays out the show
 * column's values at each ancestor, root first. The wrapper receives the finished columns only at
 * the end of build, so reads made while computing them still go to the original columns.
 */
package com.solberix.spider.common.impl.datasource.conf.helper;

import com.solberix.api.datamodel.circle.ParentSelector;
import com.solberix.api.model.DataModel;
import com.solberix.base.spider.cricle.SetParentSelector;
import com.solberix.base.spider.cricle.constant.SelfCircleUtils;
import com.solberix.exception.TimeoutException;
import com.solberix.timer.TimerConstants;
import com.solberix.timer.monitor.TimerMonitor;
import com.solberix.timer.monitor.TimerMonitorFactory;
import com.solberix.utils.CompareUtils;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于将层级结构的表的所有展开列计算出来（所有展开列包括自身的所有层的扩展列）
 *
 */
public class CircleDataModelBuild {
    /**
     * Resolves ids to row indexes and parents, tells when an id is a root, and gives the id column
     * and the starting number of level columns.
     */
    private ParentSelector selector;
    private RowDataModel dataModel;
    /**
     * Original column indexes to expand; each yields its own block of level columns, blocks
     * concatenated in list order.
     */
    private List<Integer> showColumns;
    /**
     * Sentinel for maxSize that removes the depth bound on the walk up the parents.
     */
    private static final int NO_LIMIT = -10;

    public CircleDataModelBuild setShowColumns(List<Integer> showColumns) {
        this.showColumns = showColumns;
        return this;
    }

    public CircleDataModelBuild setDataModel(DataModel dataModel) {
        this.dataModel = new RowDataModel();
        this.dataModel.setData(dataModel);
        return this;
    }

    public CircleDataModelBuild setSelector(ParentSelector selector) {
        this.selector = selector;
        return this;
    }

    public DataModel build() {
        // With no model or no rows nothing is expanded and the wrapper, or null, is returned as
        // is.
        if (dataModel != null && dataModel.getRowSize() != 0) {
            List<String[]> expandCol = getAllParents();
            dataModel.setExpandCol(expandCol);
        }
        return dataModel;
    }

    private List<String[]> getAllParents() {
        List<String[]> allExpands = new ArrayList<String[]>();
        //遍历每一个展示列
        for (int j = 0; j < showColumns.size(); j++) {
            allExpands.addAll(getExpandColByShowCol(showColumns.get(j)));
        }
        return allExpands;
    }

    /**
     * Returns a list whose k-th array holds, for every row, the value k levels below the top of
     * its chain. Example: row C has parent B, and B's parent A is a root; temp ends as [A, B, C]
     * values, so three columns are needed, and a row with a shorter chain leaves its later cells
     * null.
     */
    private List<String[]> getExpandColByShowCol(int col) {
        List<String[]> expandCol = new ArrayList<String[]>();
        //先统一比较最大展开大小
        preExpandCol(expandCol);
        //遍历每一行求各个层父级
        TimerMonitor timerMonitor = TimerMonitorFactory.getMonitor(TimerConstants.Check.CIRCLE_DATA_EXPAND, TimerConstants.Interval.CIRCLE_DATA_EXPAND, "circle data expand");
        // A timeout is rethrown with the row count and current row added; over() is reached only
        // when every row finishes.
        for (int i = 0; i < dataModel.getRowSize(); i++) {
            try {
                timerMonitor.checkTimeout();
                List<String> temp = new ArrayList<String>();
                //获取每一行的ID
                Object id = dataModel.getObject(i, selector.getIdColumnNum());

                String idString = SelfCircleUtils.parseToStringTrim(id);
                // A missing id becomes an empty string, so the selector is always called with a
                // non-null value.
                idString = idString == null ? "" : idString;
                // A SetParentSelector bounds the walk to the id's floor count; any other selector
                // walks until a root id is reached.
                int maxSize = (selector instanceof SetParentSelector) ? ((SetParentSelector) selector).getIDFloor(idString) : NO_LIMIT;
                //遍历每一层
                for (int j = 0; (j < maxSize || maxSize == NO_LIMIT) && !selector.isRootId(idString); j++) {
                    // Values are prepended, so temp runs from the topmost ancestor reached down to
                    // the row itself.
                    int index = selector.getIndex(idString);
                    temp.add(0, checkShowColumnData(index, col, dataModel));
                    idString = selector.getParentId(idString);
                }
                //加上最顶层
                int index = selector.getIndex(idString);
                temp.add(0, checkShowColumnData(index, col, dataModel));
                //判断是否需要补齐列
                expandOrNot(expandCol, temp);
                //父级数据列添值
                setShowDateInExpandCol(expandCol, temp, i);
            } catch (TimeoutException e) {
                throw new TimeoutException("rowSize " + dataModel.getRowSize() + ",current row " + i + "\n" + e.getMessage(), e);
            }
        }
        timerMonitor.over();
        return expandCol;
    }

    /**
     * Index -1 means the id has no row, so that level cell stays null.
     */
    private String checkShowColumnData(int index, int col, RowDataModel dataModel) {
        if (index == -1) {
            return null;
        }
        return SelfCircleUtils.parseToString(dataModel.getObject(index, col));
    }

    /**
     * expandOrNot must run first so that a column exists for every entry of tmp.
     */
    private void setShowDateInExpandCol(List<String[]> expandCol, List<String> tmp, int row) {
        for (int k = 0; k < tmp.size(); k++) {
            expandCol.get(k)[row] = tmp.get(k);
        }
    }

    /**
     * A tmp no longer than expandCol gives a difference of zero or less, so nothing is added.
     */
    private void expandOrNot(List<String[]> expandCol, List<String> tmp) {
        int size = getExpandColSize(expandCol, tmp);
        if (size > 0) {
            for (int k = 0; k < size; k++) {
                expandCol.add(new String[dataModel.getRowSize()]);
            }
        }
    }

    /**
     * Pre-creates the selector's expand size of columns, so the count does not depend only on the
     * deepest chain met.
     */
    private void preExpandCol(List<String[]> expandCol) {
        int size = selector.getExpandSize();
        for (int k = 0; k < size; k++) {
            expandCol.add(new String[dataModel.getRowSize()]);
        }
    }

    private int getExpandColSize(List<String[]> expandCol, List<String> tmp) {
        return tmp.size() - expandCol.size();
    }

    /**
     * A column index at or past the wrapped model's column count maps to expandCol[index - count];
     * with 4 original columns, column 5 reads expandCol[1].
     */
    class RowDataModel implements DataModel {
        private DataModel data;
        private List<String[]> expandCol = new ArrayList<String[]>();

        void setData(DataModel data) {
            this.data = data;
        }

        void setExpandCol(List<String[]> expandCol) {
            this.expandCol = expandCol;
        }

        @Override
        public int getColumnSize() {
            return data.getColumnSize() + expandCol.size();
        }

        @Override
        public int getRowSize() {
            return data.getRowSize();
        }

        @Override
        public int compareValue(int column, int row1, int row2) {
            int size = data.getColumnSize();
            if (column < size) {
                return data.compareValue(column, row1, row2);
            }
            return CompareUtils.compare(expandCol.get(column - size)[row1], expandCol.get(column - size)[row2]);
        }

        /**
         * Typed getters read the wrapped model only, so they take original column indexes.
         */
        @Override
        public boolean getBoolean(int row, int column) {
            return data.getBoolean(row, column);
        }

        @Override
        public int getInt(int row, int column) {
            return data.getInt(row, column);
        }

        @Override
        public long getLong(int row, int column) {
            return data.getLong(row, column);
        }

        @Override
        public float getFloat(int row, int column) {
            return data.getFloat(row, column);
        }

        @Override
        public double getDouble(int row, int column) {
            return data.getDouble(row, column);
        }

        @Override
        public String getString(int row, int column) {
            int size = data.getColumnSize();
            if (column < size) {
                return data.getString(row, column);
            }
            return expandCol.get(column - size)[row];
        }

        @Override
        public Date getDate(int row, int column) {
            return data.getDate(row, column);
        }

        @Override
        public Time getTime(int row, int column) {
            return data.getTime(row, column);
        }

        @Override
        public Timestamp getTimestamp(int row, int column) {
            return data.getTimestamp(row, column);
        }

        @Override
        public Object getObject(int row, int column) {
            int size = data.getColumnSize();
            if (column < size) {
                return data.getObject(row, column);
            }
            return expandCol.get(column - size)[row];
        }
    }
}
