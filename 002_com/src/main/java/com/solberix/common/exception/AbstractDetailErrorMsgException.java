package com.solberix.common.exception;

/**
 * An engine error that carries a detail message beside its message, shown to the user when
 * detailed error messages are allowed.
 */
public abstract class AbstractDetailErrorMsgException extends FineEngineException {

    private String detailErrorMsg;

    public AbstractDetailErrorMsgException(String detailErrorMsg, String message, Object... args) {
        super(message, args);
        this.detailErrorMsg = detailErrorMsg;
    }

    public AbstractDetailErrorMsgException(Throwable cause, String detailErrorMsg, String message, Object... args) {
        super(cause, message, args);
        this.detailErrorMsg = detailErrorMsg;
    }

    public String getDetailErrorMsg() {
        return detailErrorMsg;
    }
}
