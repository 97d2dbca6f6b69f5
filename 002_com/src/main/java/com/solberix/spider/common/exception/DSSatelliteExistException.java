/*
 * Unchecked exception built from a name, with message "Satellite <name> exists."
 */
package com.solberix.spider.common.exception;

public class DSSatelliteExistException extends RuntimeException {
    public DSSatelliteExistException(String satelliteName) { super("Satellite " + satelliteName + " exists."); }
}
