/*
 * ConfigException subtype with an optional message; being unchecked, it needs no throws clause.
 */
package com.solberix.spider.conf.exception;

/**
 * A ConfigException; the no-arg constructor sets no message.
 */
public class OneToOneRelationAbsentException extends ConfigException{
    public OneToOneRelationAbsentException() {
    }

    public OneToOneRelationAbsentException(String message) {
        super(message);
    }
}
