/*
 * Base for group table calculations, keeping one NaN-filled cache row in values for each shown
 * tree column. getShowSummary sends column 0 to getRootSummary and caches that result. Every other
 * column goes to the subclass's getRealSummary, which works on sibling groups under a common
 * father. flush puts NaN back into every shown column so the next reads recompute.
 */
package com.solberix.spider.impl.tree.model.array;

import com.solberix.utils.data.NullUtils;

public abstract class GroupTableCalSummary extends AbstractTableCalSummary {

    protected double[][] values;

    public GroupTableCalSummary(int expandSize) {
        // init is not called here; subclasses assign treeArrayInfo first and then call init, since
        // init reads it.
        super(expandSize);
    }

    // 显示的列全部置为NaN，表示尚未计算
    @Override
    public void init() {
        // Columns that are not shown keep a null row, so reads must only target shown columns.
        values = new double[treeArrayInfo.getTreeDepth()][];
        for (int i = 0; i < values.length; i++) {
            if (isColShow(i)) {
                values[i] = new double[treeArrayInfo.getColumnDeep(i)];
                for (int j = 0; j < values[i].length; j++) {
                    values[i][j] = Double.NaN;
                }
            }
        }
    }

    /**
     * 根列直接取getRootSummary的结果并缓存，其他列交给getRealSummary
     */
    @Override
    public double getShowSummary(int col, int pos) {
        // Column 0 is cached only once its slot is still NaN; later reads of a filled root slot go
        // to getRealSummary.
        if (isRootColumn(col) && NullUtils.isIllegal(values[col][pos])) {
            values[col][pos] = getRootSummary(col, pos);
            return values[col][pos];
        } else {
            return getRealSummary(col, pos);
        }
    }

    protected double getRootSummary(int col, int pos) {
        return gistSummary.getSummary(col, pos);
    }

    protected abstract double getRealSummary(int col, int pos);

    private boolean isRootColumn(int col) {
        return col == 0;
    }

    @Override
    public void flush() {
        for (int i = 0; i < values.length; i++) {
            if (isColShow(i)) {
                for (int j = 0; j < values[i].length; j++) {
                    values[i][j] = Double.NaN;
                }
            }
        }
    }

}
