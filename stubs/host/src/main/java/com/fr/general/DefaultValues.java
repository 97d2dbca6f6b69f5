// Stand-in for the host platform: default formats.
package com.fr.general;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class DefaultValues {

    /**
     * A new "HH:mm:ss" format (formats are not shared between threads).
     */
    public DateFormat getTimeFormat() {
        return new SimpleDateFormat("HH:mm:ss");
    }

    public DateFormat getDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd");
    }

    public DateFormat getDateTimeFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }
}
