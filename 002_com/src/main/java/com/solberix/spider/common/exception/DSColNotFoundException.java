/*
 * Exception on the DSException base that carries only a message.
 */
package com.solberix.spider.common.exception;

import com.solberix.exception.DSException;

public class DSColNotFoundException extends DSException {
    public DSColNotFoundException(String msg){
        super(msg);
    }
}
