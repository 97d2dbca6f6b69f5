/*
 * Exception on the DSException base built from a table name; for t1 the message is "Table: t1
 * exists."
 */
package com.solberix.spider.common.exception;

import com.solberix.exception.DSException;

public class DSTableExistException extends DSException{
    public DSTableExistException(String tableName){
        super("Table: " + tableName + " exists.");
    }
}
