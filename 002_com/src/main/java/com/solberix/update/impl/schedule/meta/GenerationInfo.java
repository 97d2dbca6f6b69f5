/*
 * Mutable holder of a table's update type and its add, delete and modify row sources, made empty
 * or with a type and then filled through setters.
 */
package com.solberix.update.impl.schedule.meta;

/**
 * The update settings of a scheduled table update.
 */
public class GenerationInfo implements DirectUpdateInfo {

    private int updateType;

    private RowIteratorGenerator add;

    private RowIteratorGenerator delete;

    private RowIteratorGenerator modify;

    /**
     * Leaves the type at 0, which is neither full (1) nor incremental (2), and leaves all three
     * row sources null until they are set.
     */
    public GenerationInfo() {
    }

    public GenerationInfo(int updateType) {
        this.updateType = updateType;
    }

    @Override
    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    @Override
    public RowIteratorGenerator getAdd() {
        return add;
    }

    public void setAdd(RowIteratorGenerator add) {
        this.add = add;
    }

    @Override
    public RowIteratorGenerator getDelete() {
        return delete;
    }

    public void setDelete(RowIteratorGenerator delete) {
        this.delete = delete;
    }

    @Override
    public RowIteratorGenerator getModify() {
        return modify;
    }

    public void setModify(RowIteratorGenerator modify) {
        this.modify = modify;
    }
}
