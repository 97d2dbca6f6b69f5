/*
 * Exception on the DSException base that can be built empty, from a message, from a cause, or from
 * both.
 */
package com.solberix.spider.common.exception;

import com.solberix.exception.DSException;

public class DSOutOfRestrictionsException extends DSException{
    public DSOutOfRestrictionsException(String msg){
        super(msg);
    }

    public DSOutOfRestrictionsException(){}

    public DSOutOfRestrictionsException(Throwable t){
        super(t);
    }
    public DSOutOfRestrictionsException(String msg, Throwable t){
        super(msg,t);
    }

}
