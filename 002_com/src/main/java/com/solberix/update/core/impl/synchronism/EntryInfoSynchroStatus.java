/*
 * Records, for each aspect of an entry's information, whether a sync check found it matching, not
 * matching or did not check it, and folds those eleven results into one verdict. Callers set
 * aspects through chainable setters that return the same instance, then call isSynchro(). Only
 * NOT_SYNC counts against the verdict, so an unchecked aspect is treated as in sync.
 */
package com.solberix.update.core.impl.synchronism;

public class EntryInfoSynchroStatus {
    /**
     * Three-valued outcome of one aspect's comparison; NOT_CHECKED is kept apart from SYNC so
     * callers can tell a skipped aspect from a matching one, though isSynchro() treats both alike.
     */
    public static enum Status{
        SYNC,
        NOT_SYNC,
        NOT_CHECKED
    }
    /**
     * Every aspect starts as NOT_CHECKED, so a new instance with nothing set reports isSynchro()
     * as true.
     */
    private Status idNameStatus = Status.NOT_CHECKED;
    private Status creatorStatus = Status.NOT_CHECKED;
    private Status driverTypeStatus = Status.NOT_CHECKED;
    private Status basicDriverTypeStatus = Status.NOT_CHECKED;
    private Status escapeMapStatus = Status.NOT_CHECKED;
    private Status defaultValueMapStatus = Status.NOT_CHECKED;
    private Status createTimeStatus = Status.NOT_CHECKED;
    private Status modifyTimeStatus = Status.NOT_CHECKED;
    private Status updateTimeStatus = Status.NOT_CHECKED;
    private Status detailSettingStatus = Status.NOT_CHECKED;
    private Status operationStatus = Status.NOT_CHECKED;
    /**
     * Passes all eleven aspect statuses to the varargs helper, and a status field left out of this
     * list never affects the result. Example: ten SYNC and one NOT_CHECKED give true, while a
     * single NOT_SYNC anywhere gives false.
     */
    public boolean isSynchro(){
        return isSynchro(getIdNameStatus(), getCreatorStatus(), getDriverTypeStatus(), getBasicDriverTypeStatus(), getEscapeMapStatus(), getDefaultValueMapStatus(), getCreateTimeStatus(), getModifyTimeStatus(), getUpdateTimeStatus(), getDetailSettingStatus(), getOperationStatus());
    }

    public Status getIdNameStatus() {
        return idNameStatus;
    }

    /**
     * Returns this so several aspects can be set in one chained expression.
     */
    public EntryInfoSynchroStatus setIdNameStatus(Status idNameStatus) {
        this.idNameStatus = idNameStatus;
        return this;
    }

    public Status getCreatorStatus() {
        return creatorStatus;
    }

    public EntryInfoSynchroStatus setCreatorStatus(Status creatorStatus) {
        this.creatorStatus = creatorStatus;
        return this;
    }

    public Status getDriverTypeStatus() {
        return driverTypeStatus;
    }

    public EntryInfoSynchroStatus setDriverTypeStatus(Status driverTypeStatus) {
        this.driverTypeStatus = driverTypeStatus;
        return this;
    }

    public Status getBasicDriverTypeStatus() {
        return basicDriverTypeStatus;
    }

    public EntryInfoSynchroStatus setBasicDriverTypeStatus(Status basicDriverTypeStatus) {
        this.basicDriverTypeStatus = basicDriverTypeStatus;
        return this;
    }

    public Status getEscapeMapStatus() {
        return escapeMapStatus;
    }

    public EntryInfoSynchroStatus setEscapeMapStatus(Status escapeMapStatus) {
        this.escapeMapStatus = escapeMapStatus;
        return this;
    }

    public Status getDefaultValueMapStatus() {
        return defaultValueMapStatus;
    }

    public EntryInfoSynchroStatus setDefaultValueMapStatus(Status defaultValueMapStatus) {
        this.defaultValueMapStatus = defaultValueMapStatus;
        return this;
    }

    public Status getCreateTimeStatus() {
        return createTimeStatus;
    }

    public EntryInfoSynchroStatus setCreateTimeStatus(Status createTimeStatus) {
        this.createTimeStatus = createTimeStatus;
        return this;
    }

    public Status getModifyTimeStatus() {
        return modifyTimeStatus;
    }

    public EntryInfoSynchroStatus setModifyTimeStatus(Status modifyTimeStatus) {
        this.modifyTimeStatus = modifyTimeStatus;
        return this;
    }

    public Status getUpdateTimeStatus() {
        return updateTimeStatus;
    }

    public EntryInfoSynchroStatus setUpdateTimeStatus(Status updateTimeStatus) {
        this.updateTimeStatus = updateTimeStatus;
        return this;
    }

    public Status getDetailSettingStatus() {
        return detailSettingStatus;
    }

    public EntryInfoSynchroStatus setDetailSettingStatus(Status detailSettingStatus) {
        this.detailSettingStatus = detailSettingStatus;
        return this;
    }

    public Status getOperationStatus() {
        return operationStatus;
    }

    public EntryInfoSynchroStatus setOperationStatus(Status operationStatus) {
        this.operationStatus = operationStatus;
        return this;
    }
    /**
     * Stops at the first NOT_SYNC. Any other value, including a null set through a setter, lets
     * the loop continue, and an empty argument list yields true.
     */
    private boolean isSynchro(Status... statuses){
        for (Status status : statuses){
            if(Status.NOT_SYNC==status){
                return false;
            }
        }
        return true;
    }
}
