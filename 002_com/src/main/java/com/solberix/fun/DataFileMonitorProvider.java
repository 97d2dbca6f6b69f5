/*
 * Plugin callbacks for a changed or deleted data file path of a table; returning true stops later
 * plugins.
 */
package com.solberix.fun;

import com.fr.stable.fun.mark.Mutable;

public interface DataFileMonitorProvider extends Mutable {
    String XML_TAG = "DataFileMonitorProvider";

    boolean onChanged(String tableName, String absolutePath);

    boolean onDeleted(String tableName, String absolutePath);
}
