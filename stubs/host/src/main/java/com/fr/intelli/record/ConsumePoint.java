// Stand-in for the host platform: a "consume point" record (how long something took), kept by the metric store.
package com.fr.intelli.record;

public class ConsumePoint {

    private String id;
    private long consume;
    private int source;
    private long time;
    private String username;
    private String text;
    private String body;
    private String title;

    public ConsumePoint() {
    }

    public static ConsumePoint create(String id, long consume, Original original) {
        ConsumePoint point = new ConsumePoint();
        point.setId(id);
        point.setConsume(consume);
        point.setSource(original == null ? 0 : original.ordinal());
        point.setTime(System.currentTimeMillis());
        return point;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getConsume() {
        return consume;
    }

    public void setConsume(long consume) {
        this.consume = consume;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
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
}
