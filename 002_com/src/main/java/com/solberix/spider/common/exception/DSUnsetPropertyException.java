/*
 * Exception on the DSException base, with message, no-argument and wrapped-exception constructors.
 */
package com.solberix.spider.common.exception;

import com.solberix.exception.DSException;

/**
 * 设置某个属性失败
 */
public class DSUnsetPropertyException extends DSException{
    public DSUnsetPropertyException(String msg){
        super(msg);
    }

    public DSUnsetPropertyException(){}

    public DSUnsetPropertyException(Exception e){
        super(e);
    }


}
