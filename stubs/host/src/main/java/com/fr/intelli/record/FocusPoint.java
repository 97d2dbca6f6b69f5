// Stand-in for the host platform: a "focus point" record (something a user did), kept by the metric store.
package com.fr.intelli.record;

import java.util.Date;

public class FocusPoint {

    private String id;
    private String text;
    private int source;
    private String title;
    private String body;
    private String ip;
    private String username;
    private Date time;

    public FocusPoint() {
    }

    public static FocusPoint create(String id, String text, Original original) {
        FocusPoint point = new FocusPoint();
        point.setId(id);
        point.setText(text);
        point.setSource(original == null ? 0 : original.ordinal());
        point.setTime(new Date());
        return point;
    }

    public static FocusPoint create(String id, String text, Original original, String body) {
        FocusPoint point = create(id, text, original);
        point.setBody(body);
        return point;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }
}
