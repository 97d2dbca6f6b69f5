/*
 * Plain mutable holder with no checks; both fields stay null until set.
 */
package com.solberix.web.action.v5.utils;

/**
 * The error answer the mobile front end reads: an error code and the message.
 */
public class MobileExceptionMsgResponseBean {

    private String errorCode;

    private String errorMsg;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
