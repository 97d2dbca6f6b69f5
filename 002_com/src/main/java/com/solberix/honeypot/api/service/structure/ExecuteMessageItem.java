/*
 * JPA entity that stores one dashboard execution record in table fine_honeypot_execute_message,
 * with each field mapped to a column of the same name and id as the primary key. It is a plain
 * mutable bean: a caller fills it through the setters, and persistence or readers get the values
 * back through the getters. accept passes the record to a HoneypotItemVisitor and returns whatever
 * that visitor produces, so code that handles several kinds of record can branch through the
 * visitor rather than through instanceof tests.
 */
package com.solberix.honeypot.api.service.structure;

import com.fr.third.javax.persistence.Column;
import com.fr.third.javax.persistence.Entity;
import com.fr.third.javax.persistence.Id;
import com.fr.third.javax.persistence.Table;

/**
 * A record of one execution of a dashboard: who ran it, from where, how long it took.
 */
@Entity
@Table(name = "fine_honeypot_execute_message")
public class ExecuteMessageItem {

    /**
     * Carries no generation annotation, so the id must be assigned by the caller before the record
     * is persisted, and it must be unique within the table.
     */
    @Id
    @Column(name = "id")
    private String id;

    @Column(name = "reportId")
    private String reportId;

    @Column(name = "template")
    private String template;

    @Column(name = "type")
    private String type;

    @Column(name = "userId")
    private String userId;

    @Column(name = "username")
    private String username;

    @Column(name = "displayName")
    private String displayName;

    /**
     * The column name is all lower case, userrole, unlike the camel-case names of the other
     * columns.
     */
    @Column(name = "userrole")
    private String userrole;

    @Column(name = "ip")
    private String ip;

    @Column(name = "browser")
    private String browser;

    @Column(name = "parameters")
    private String parameters;

    @Column(name = "source")
    private String source;

    @Column(name = "sessionID")
    private String sessionID;

    /**
     * Primitive long, so a record whose setter was never called persists 0 here rather than null;
     * the same holds for sqlTime, memory and time.
     */
    @Column(name = "consume")
    private long consume;

    @Column(name = "sqlTime")
    private long sqlTime;

    @Column(name = "memory")
    private long memory;

    /**
     * Stored as a String rather than a boolean, so any text the caller sets is persisted as it is.
     */
    @Column(name = "complete")
    private String complete;

    @Column(name = "time")
    private long time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getUserrole() {
        return userrole;
    }

    public void setUserrole(String userrole) {
        this.userrole = userrole;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getBrowser() {
        return browser;
    }

    public void setBrowser(String browser) {
        this.browser = browser;
    }

    public String getParameters() {
        return parameters;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public long getConsume() {
        return consume;
    }

    public void setConsume(long consume) {
        this.consume = consume;
    }

    public long getSqlTime() {
        return sqlTime;
    }

    public void setSqlTime(long sqlTime) {
        this.sqlTime = sqlTime;
    }

    public long getMemory() {
        return memory;
    }

    public void setMemory(long memory) {
        this.memory = memory;
    }

    public String getComplete() {
        return complete;
    }

    public void setComplete(String complete) {
        this.complete = complete;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Calls visit with this record and returns its result unchanged, so the type T is chosen by
     * the visitor, not by the record.
     */
    public <T> T accept(HoneypotItemVisitor<T> visitor) {
        return visitor.visit(this);
    }

}
