/*
 * Exception on the DSException base whose only constructor takes a message.
 */
package com.solberix.spider.common.exception;

import com.solberix.exception.DSException;

/**
 * 数据库不存在时的exception
 */
public class DSDBNotExistException extends DSException{
    public DSDBNotExistException(String msg){
        super(msg);
    }
}
