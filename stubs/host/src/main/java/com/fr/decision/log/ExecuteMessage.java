// Stand-in for the host platform: the record of one template execution (for the platform's execution log), with
// the platform's column names where they differ from the attribute's.
package com.fr.decision.log;

import com.fr.third.javax.persistence.Column;

import java.io.Serializable;

public class ExecuteMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String reportId;
    @Column(name = "tname")
    private String template;
    private String type;
    private String userId;
    private String username;
    private String displayName;
    private String userrole;
    private String ip;
    private String browser;
    @Column(name = "param")
    private String parameters;
    private String sql;
    private String source;
    private String sessionID;
    private long consume;
    private long sqlTime;
    private long memory;
    private String complete;
    private java.util.Date time = new java.util.Date();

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

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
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

    public java.util.Date getTime() {
        return time;
    }

    public void setTime(java.util.Date time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = String.valueOf(type);
    }
}
