/*
 * Exception on the DSException base with four constructors: message, none, wrapped exception, or
 * message with cause.
 */
package com.solberix.spider.common.exception;

import com.solberix.exception.DSException;

public class DSLocalFileException extends DSException{
    public DSLocalFileException(String msg){
        super(msg);
    }

    public DSLocalFileException(){
    }

    public DSLocalFileException(Exception e){
        super(e);
    }

    public DSLocalFileException(String msg, Throwable t) {
        super(msg, t);
    }
}
