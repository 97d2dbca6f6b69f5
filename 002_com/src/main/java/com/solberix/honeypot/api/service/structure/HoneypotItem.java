/*
 * JPA entity that stores one telemetry point in table fine_honeypot_item, with each field mapped
 * to a column of the same name and id as the primary key. It is a plain mutable bean filled
 * through its setters; besides what happened (target, comment, describe), it records the address,
 * the time, the user and the table. accept passes the item to a HoneypotItemVisitor and returns
 * the visitor's result, in the same way as ExecuteMessageItem, so one visitor can serve both kinds
 * of record.
 */
package com.solberix.honeypot.api.service.structure;

import com.fr.third.javax.persistence.Column;
import com.fr.third.javax.persistence.Entity;
import com.fr.third.javax.persistence.Id;
import com.fr.third.javax.persistence.Table;

/**
 * A point of interest recorded for telemetry: what happened (id, target, comment, describe), where and by whom.
 */
@Entity
@Table(name = "fine_honeypot_item")
public class HoneypotItem {

    /**
     * Carries no generation annotation, so the id must be assigned by the caller before
     * persisting, and it must be unique within the table.
     */
    @Id
    @Column(name = "id")
    private String id;

    @Column(name = "target")
    private String target;

    @Column(name = "comment")
    private String comment;

    @Column(name = "describe")
    private String describe;

    @Column(name = "addr")
    private String addr;

    /**
     * Primitive long, so an item whose setTime was never called persists 0 rather than null.
     */
    @Column(name = "time")
    private long time;

    @Column(name = "userName")
    private String userName;

    @Column(name = "userDisplayName")
    private String userDisplayName;

    @Column(name = "userType")
    private String userType;

    @Column(name = "companyName")
    private String companyName;

    @Column(name = "projectName")
    private String projectName;

    @Column(name = "version")
    private String version;

    /**
     * tableId and tableName are stored as separate columns; nothing here keeps them consistent
     * with each other.
     */
    @Column(name = "tableId")
    private String tableId;

    @Column(name = "tableName")
    private String tableName;

    @Column(name = "transferName")
    private String transferName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserDisplayName() {
        return userDisplayName;
    }

    public void setUserDisplayName(String userDisplayName) {
        this.userDisplayName = userDisplayName;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getTransferName() {
        return transferName;
    }

    public void setTransferName(String transferName) {
        this.transferName = transferName;
    }

    /**
     * Calls visit with this item and returns its result unchanged, so the type T is chosen by the
     * visitor.
     */
    public <T> T accept(HoneypotItemVisitor<T> visitor) {
        return visitor.visit(this);
    }

}
