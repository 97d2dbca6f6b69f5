/*
 * Exception on the DSException base, with message, no-argument and wrapped-exception constructors.
 */
package com.solberix.spider.common.exception;

import com.solberix.exception.DSException;

public class DSTableNotExistException extends DSException{
    public DSTableNotExistException(String msg){
        super(msg);
    }

    public DSTableNotExistException(){}

    public DSTableNotExistException(Exception e){
        super(e);
    }
}
