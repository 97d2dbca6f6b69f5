// Stand-in for the host platform: a table data could not be read.
package com.fr.general.data;

public class TableDataException extends Exception {

    public TableDataException() {
        super();
    }

    public TableDataException(String message) {
        super(message);
    }

    public TableDataException(String message, Throwable cause) {
        super(message, cause);
    }

    public TableDataException(Throwable cause) {
        super(cause);
    }
}
