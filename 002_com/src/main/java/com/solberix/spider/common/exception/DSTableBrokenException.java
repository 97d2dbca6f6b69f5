/*
 * Exception on the DSException base, with message, no-argument and wrapped-exception constructors.
 */
package com.solberix.spider.common.exception;

import com.solberix.exception.DSException;

public class DSTableBrokenException extends DSException{
    public DSTableBrokenException(String msg){
        super(msg);
    }

    public DSTableBrokenException(){}

    public DSTableBrokenException(Exception e){
        super(e);
    }
}
