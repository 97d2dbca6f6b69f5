/*
 * Exception on the DSException base that can be built from a message, a cause, or both.
 */
package com.solberix.spider.common.exception;

import com.solberix.exception.DSException;

public class DSEnvCheckException extends DSException {

    public DSEnvCheckException(String msg){
        super(msg);
    }

    public DSEnvCheckException(Exception e){
        super(e);
    }

    public DSEnvCheckException(String msg, Throwable t) {
        super(msg, t);
    }
}
