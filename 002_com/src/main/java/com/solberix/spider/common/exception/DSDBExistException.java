/*
 * Exception on the DSException base, with message, no-argument and wrapped-exception constructors.
 */
package com.solberix.spider.common.exception;

import com.solberix.exception.DSException;

/**
 * 当数据库已存在时的exception
 */
public class DSDBExistException extends DSException{

    public DSDBExistException(String msg){
        super(msg);
    }

    public DSDBExistException(){
    }

    public DSDBExistException(Exception e){
        super(e);
    }
}
