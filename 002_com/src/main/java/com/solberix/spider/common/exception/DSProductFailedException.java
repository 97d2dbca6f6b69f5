/*
 * Exception on the DSException base with constructors for a message, message and cause, no
 * arguments, or a wrapped exception.
 */
package com.solberix.spider.common.exception;

import com.solberix.exception.DSException;

public class DSProductFailedException extends DSException{
    public DSProductFailedException(String msg){
        super(msg);
    }

    public DSProductFailedException(String msg, Exception e){
        super(msg, e);
    }

    public DSProductFailedException(){}

    public DSProductFailedException(Exception e){
        super(e);
    }

}
