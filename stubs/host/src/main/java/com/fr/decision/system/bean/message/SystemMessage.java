// Stand-in for the host platform: a message of the platform to one user.
package com.fr.decision.system.bean.message;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

public class SystemMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id = UUID.randomUUID().toString();
    private String userId;
    private String username;
    private String message;
    private String url;
    private String urlParam;
    private long type;
    private int urlType;
    private Date createTime = new Date();
    private boolean read;

    public SystemMessage() {
    }

    public SystemMessage(String userId, String username, String message, String url, String urlParam, long type, int urlType) {
        this.userId = userId;
        this.username = username;
        this.message = message;
        this.url = url;
        this.urlParam = urlParam;
        this.type = type;
        this.urlType = urlType;
    }

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlParam() {
        return urlParam;
    }

    public long getType() {
        return type;
    }

    public int getUrlType() {
        return urlType;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
