// Stand-in for the host platform: the record of one management operation (for the platform's operation log).
package com.fr.decision.record;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

public class OperateMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String type;
    private String item;
    private String resource;
    private String operate;
    private String username;
    private String detail;
    private String ip;
    private Date time;

    public static OperateMessage build(String type, String item, String resource, String operate, String username, String detail, String ip) {
        OperateMessage message = new OperateMessage();
        message.id = UUID.randomUUID().toString();
        message.type = type;
        message.item = item;
        message.resource = resource;
        message.operate = operate;
        message.username = username;
        message.detail = detail;
        message.ip = ip;
        message.time = new Date();
        return message;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getItem() {
        return item;
    }

    public String getResource() {
        return resource;
    }

    public String getOperate() {
        return operate;
    }

    public String getUsername() {
        return username;
    }

    public String getDetail() {
        return detail;
    }

    public String getIp() {
        return ip;
    }

    public Date getTime() {
        return time;
    }
}
