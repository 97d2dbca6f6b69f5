/*
 * Adds a mutable detail payload to the engine exception. The constructors only pass their
 * arguments to the parent, so the detail is null until setDetailErrorMsg is called. It can be set
 * any time after construction, is read back with getDetailErrorMsg, and does not change the
 * message.
 */
package com.solberix.common.exception;

/**
 * An engine error that carries detail beside its message (text, a bean or a map), handed to
 * the page as the response's detail when detailed error messages are allowed.
 */
public abstract class AbstractDetailErrorMsgException extends FineEngineException {

    private Object detailErrorMsg;

    public AbstractDetailErrorMsgException() {
        super();
    }

    public AbstractDetailErrorMsgException(String message, Object... args) {
        super(message, args);
    }

    public AbstractDetailErrorMsgException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    public AbstractDetailErrorMsgException(String message, Throwable cause) {
        super(message, cause);
    }

    public AbstractDetailErrorMsgException(Throwable cause) {
        super(cause);
    }

    public Object getDetailErrorMsg() {
        return detailErrorMsg;
    }

    public void setDetailErrorMsg(Object detailErrorMsg) {
        this.detailErrorMsg = detailErrorMsg;
    }
}
