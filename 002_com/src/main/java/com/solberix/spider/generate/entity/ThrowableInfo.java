/*
 * Serializable summary of a throwable that keeps its class, error code and localized message,
 * without the stack trace. toString prints "SimpleName: message" and leaves out any part that is
 * null.
 */
package com.solberix.spider.generate.entity;

import com.solberix.exception.RealTimeException;

import java.io.Serializable;

public class ThrowableInfo implements Serializable {
    private static final long serialVersionUID = -2167084242718527340L;
    private Class clazz;
    private int errorCode;
    private String message;

    public ThrowableInfo(Class clazz, int errorCode, String message) {
        this.clazz = clazz;
        this.errorCode = errorCode;
        this.message = message;
    }


    public ThrowableInfo() {
    }

    /**
     * A null throwable leaves every field at its default. The error code is read only from a
     * RealTimeException; for any other throwable it stays 0.
     */
    public ThrowableInfo(Throwable throwable) {
        if (throwable != null) {
            if(throwable instanceof RealTimeException){
                this.errorCode=((RealTimeException)throwable).getErrorCode();
            }
            this.clazz = throwable.getClass();
            this.message = throwable.getLocalizedMessage();
        }
    }

    public Class getClazz() {
        return clazz;
    }

    public void setClazz(Class clazz) {
        this.clazz = clazz;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        // Example: an IllegalStateException with message "x" prints "IllegalStateException: x".
        // With no class and message "x" it prints ": x", and with neither it prints an empty
        // string.
        String s = "";
        if (clazz != null) {
            s += (clazz.getSimpleName());
        }
        if (message != null) {
            s += ": " + message;
        }
        return s;
    }
}
