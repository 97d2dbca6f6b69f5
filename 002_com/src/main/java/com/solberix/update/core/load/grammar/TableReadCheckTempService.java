/*
 * Registers an id; handlers hand an instance to every load property they build.
 */
package com.solberix.update.core.load.grammar;

public interface TableReadCheckTempService {
    void registerTableToTempConf(String id);
}
