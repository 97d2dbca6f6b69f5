/*
 * Reports a path check as a success flag, an int status code and a message. create sets all three
 * in order. equals, hashCode and clone use all three.
 */
package com.solberix.burger.api.response.configuration.update;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

/**
 * The result of checking a store path.
 */
public class PathCheckResultBean implements Bean {
    /**
     * The three fields are independent. Nothing ties succeed to a particular statusCode or
     * requires a message when the check fails.
     */
    private boolean succeed;
    private int statusCode;
    private String message;

    public boolean isSucceed() {
        return succeed;
    }

    public void setSucceed(boolean succeed) {
        this.succeed = succeed;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The arguments are succeed, statusCode, message. For example, create(false, 2, "not
     * writable") gives isSucceed() false, getStatusCode() 2 and getMessage() "not writable".
     */
    public static PathCheckResultBean create(boolean succeed, int statusCode, String message) {
        PathCheckResultBean bean = new PathCheckResultBean();
        bean.setSucceed(succeed);
        bean.setStatusCode(statusCode);
        bean.setMessage(message);
        return bean;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PathCheckResultBean
                && AssistUtils.equals(succeed, ((PathCheckResultBean) o).succeed)
                && AssistUtils.equals(statusCode, ((PathCheckResultBean) o).statusCode)
                && AssistUtils.equals(message, ((PathCheckResultBean) o).message);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(succeed, statusCode, message);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public PathCheckResultBean clone() {
        // A boolean, an int and an immutable String, so this field-by-field copy is fully
        // independent of the original.
        PathCheckResultBean bean = new PathCheckResultBean();
        bean.setSucceed(succeed);
        bean.setStatusCode(statusCode);
        bean.setMessage(message);
        return bean;
    }
}
