/*
 * Exception on the DSException base, with message, no-argument and wrapped-exception constructors.
 */
package com.solberix.spider.common.exception;

import com.solberix.exception.DSException;

/**
 * 找不到主机
 */
public class DSUnknownHostException extends DSException{
    public DSUnknownHostException(String msg){
        super(msg);
    }

    public DSUnknownHostException(){}

    public DSUnknownHostException(Exception e){
        super(e);
    }


}
