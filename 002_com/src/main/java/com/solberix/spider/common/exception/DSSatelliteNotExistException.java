/*
 * Exception on the DSException base built from a name, with message "Satellite <name> does not
 * exist."
 */
package com.solberix.spider.common.exception;

import com.solberix.exception.DSException;

public class DSSatelliteNotExistException extends DSException {
    public DSSatelliteNotExistException(String satelliteName) { super("Satellite " + satelliteName + " does not exist."); }
}
