/*
 * Exception on the DSException base whose message states the limit; 100 gives "Partition number
 * exceeds the limitation 100".
 */
package com.solberix.spider.common.exception;

import com.solberix.exception.DSException;

/**
 * 分区数量太多
 *
 */
public class DSTooManyPartitionsException extends DSException {

    public DSTooManyPartitionsException(int limit){
        super("Partition number exceeds the limitation " + limit );
    }
}
