/*
 * JPA entity that stores one recorded error in table fine_honeypot_log_item, with each field
 * mapped to a column of the same name; the id is the primary key and has to be assigned by the
 * caller, and time is a primitive long that stays 0 if never set.
 */
package com.solberix.honeypot.entity;

import com.fr.third.javax.persistence.Column;
import com.fr.third.javax.persistence.Entity;
import com.fr.third.javax.persistence.Id;
import com.fr.third.javax.persistence.Table;

/**
 * An error recorded for telemetry: its error code, its message and when it happened.
 */
@Entity
@Table(name = "fine_honeypot_log_item")
public class LogHoneypotItem {

    @Id
    @Column(name = "id")
    private String id;

    @Column(name = "errorCode")
    private String errorCode;

    @Column(name = "message")
    private String message;

    @Column(name = "time")
    private long time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }


}
