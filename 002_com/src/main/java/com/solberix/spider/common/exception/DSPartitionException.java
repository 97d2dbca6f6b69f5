/*
 * Unchecked exception on RuntimeException, so callers need not declare it; built empty, from a
 * message, a cause, or both.
 */
package com.solberix.spider.common.exception;

public class DSPartitionException extends RuntimeException {

    public DSPartitionException(String msg){
        super(msg);
    }

    public DSPartitionException(){
    }

    public DSPartitionException(Throwable t){
        super(t);
    }

    public DSPartitionException(String msg, Throwable t){
        super(msg,t);
    }

}
