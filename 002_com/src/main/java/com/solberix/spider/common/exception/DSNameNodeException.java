/*
 * Exception on the DSException base, taking either a message alone or a message with its cause.
 */
package com.solberix.spider.common.exception;

import com.solberix.exception.DSException;

public class DSNameNodeException extends DSException{
    public DSNameNodeException(String msg){
        super(msg);
    }

    public DSNameNodeException(String msg, Throwable e){
        super(msg, e);
    }
}
