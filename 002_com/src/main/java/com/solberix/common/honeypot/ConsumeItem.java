/*
 * An immutable record of one timed operation: every field is final and set once by the
 * constructor, and the class has getters only.
 */
package com.solberix.common.honeypot;

/**
 * One record of how long an operation took, for the usage statistics: who did what, when it
 * finished, how long it took and whether it succeeded.
 */
public class ConsumeItem {

    private final String id;
    /**
     * Boxed, so it may be null, unlike the primitive duration.
     */
    private final Long finishTime;
    /**
     * The duration; its unit is whatever the creator of the item uses.
     */
    private final long consume;
    private final String userName;
    private final String text;
    private final String body;
    /**
     * Kept as the raw int the caller passes; this class gives it no meaning.
     */
    private final int editType;
    /**
     * Whether the operation succeeded, read through isStatus.
     */
    private final boolean status;

    public ConsumeItem(String id, Long finishTime, long consume, String userName, String text, String body, int editType, boolean status) {
        this.id = id;
        this.finishTime = finishTime;
        this.consume = consume;
        this.userName = userName;
        this.text = text;
        this.body = body;
        this.editType = editType;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public Long getFinishTime() {
        return finishTime;
    }

    public long getConsume() {
        return consume;
    }

    public String getUserName() {
        return userName;
    }

    public String getText() {
        return text;
    }

    public String getBody() {
        return body;
    }

    public int getEditType() {
        return editType;
    }

    public boolean isStatus() {
        return status;
    }
}
