/*
 * Exception on the DSException base that can be built from a message, from nothing, or by wrapping
 * another exception.
 */
package com.solberix.spider.common.exception;

import com.solberix.exception.DSException;

/**
 * 翻译数据类型错误
 */
public class DSTranslateTypeFailException extends DSException{

    public DSTranslateTypeFailException(String msg){
        super(msg);
    }

    public DSTranslateTypeFailException(){
    }

    public DSTranslateTypeFailException(Exception e){
        super(e);
    }


}
