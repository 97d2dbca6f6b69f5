/*
 * Hooks for saving an EntryInfo and for deleting one on an event; both default to doing nothing.
 */
package com.solberix.direct.burger.table;

import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;

public interface EntryInfoStoreManager {
    default void save(EntryInfo entryInfo) {
    }

    default void eventDelete(EntryInfo entryInfo) {
    }
}
