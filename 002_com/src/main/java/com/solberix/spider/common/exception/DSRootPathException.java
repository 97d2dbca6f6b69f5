/*
 * Exception on the DSException base, with message, no-argument and wrapped-exception constructors.
 */
package com.solberix.spider.common.exception;

import com.solberix.exception.DSException;

public class DSRootPathException extends DSException{
    public DSRootPathException(String msg){
        super(msg);
    }

    public DSRootPathException(){}

    public DSRootPathException(Exception e){
        super(e);
    }

}
