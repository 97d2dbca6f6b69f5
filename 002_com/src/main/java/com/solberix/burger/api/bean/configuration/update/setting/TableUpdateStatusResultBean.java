/*
 * Holds one table's update status: a TableSimpleInfo, two boolean flags, an int type, long start
 * and end times, and a double named process. It can be built empty and filled by setters, or built
 * in one call with the seven-argument constructor. equals and hashCode use all seven fields. clone
 * copies the primitives directly and passes the table through BeanCloneUtils.cloneBean.
 */
package com.solberix.burger.api.bean.configuration.update.setting;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class TableUpdateStatusResultBean implements Bean {
    /**
     * The only object field. It is null on a bean made with the no-arg constructor until setTable
     * or the full constructor supplies it.
     */
    private TableSimpleInfo table;

    private boolean diffConf;

    private boolean hasdata;

    private int currentType;

    private long startTime;

    private long endTime;

    /**
     * A double, and like the other primitives it is compared in equals through AssistUtils.equals
     * rather than with ==.
     */
    private double process;

    public TableUpdateStatusResultBean() {
    }

    /**
     * Takes the fields in declaration order and stores the table reference as given, without the
     * BeanCloneUtils.cloneBean step that clone applies.
     */
    public TableUpdateStatusResultBean(TableSimpleInfo table, boolean diffConf, boolean hasdata, int currentType, long startTime, long endTime, double process) {
        this.table = table;
        this.diffConf = diffConf;
        this.hasdata = hasdata;
        this.currentType = currentType;
        this.startTime = startTime;
        this.endTime = endTime;
        this.process = process;
    }

    public TableSimpleInfo getTable() {
        return table;
    }

    public void setTable(TableSimpleInfo table) {
        this.table = table;
    }

    public boolean isDiffConf() {
        return diffConf;
    }

    public void setDiffConf(boolean diffConf) {
        this.diffConf = diffConf;
    }

    public boolean isHasdata() {
        return hasdata;
    }

    public void setHasdata(boolean hasdata) {
        this.hasdata = hasdata;
    }

    public int getCurrentType() {
        return currentType;
    }

    public void setCurrentType(int currentType) {
        this.currentType = currentType;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public double getProcess() {
        return process;
    }

    public void setProcess(double process) {
        this.process = process;
    }


    @Override
    public boolean equals(Object object) {
        // Compares every primitive through AssistUtils.equals and checks the table last. Any
        // mismatched field, or any argument that is not a TableUpdateStatusResultBean, null
        // included, gives false.
        return object instanceof TableUpdateStatusResultBean && AssistUtils.equals(this.diffConf, ((TableUpdateStatusResultBean) object).diffConf)
                && AssistUtils.equals(this.hasdata, ((TableUpdateStatusResultBean) object).hasdata)
                && AssistUtils.equals(this.currentType, ((TableUpdateStatusResultBean) object).currentType)
                && AssistUtils.equals(this.startTime, ((TableUpdateStatusResultBean) object).startTime)
                && AssistUtils.equals(this.endTime, ((TableUpdateStatusResultBean) object).endTime)
                && AssistUtils.equals(this.process, ((TableUpdateStatusResultBean) object).process)
                && AssistUtils.equals(this.table, ((TableUpdateStatusResultBean) object).table);
    }


    @Override
    public int hashCode() {
        return AssistUtils.hashCode(this.table, diffConf, hasdata, currentType, startTime, endTime, process);
    }


    @Override
    public TableUpdateStatusResultBean clone() {
        TableUpdateStatusResultBean tmp = new TableUpdateStatusResultBean();
        tmp.setDiffConf(this.diffConf);
        tmp.setHasdata(this.hasdata);
        tmp.setCurrentType(this.currentType);
        tmp.setStartTime(this.startTime);
        tmp.setEndTime(this.endTime);
        tmp.setProcess(this.process);
        // The table is set last and is the only field routed through BeanCloneUtils.cloneBean. The
        // six primitives copy by value.
        tmp.setTable(BeanCloneUtils.cloneBean(this.table));
        return tmp;
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
