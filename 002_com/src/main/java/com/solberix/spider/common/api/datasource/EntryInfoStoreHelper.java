/*
 * Optional hooks around storing a data source entry. Both defaults leave the entry untouched, so
 * an implementer overrides only the hook it needs.
 */
package com.solberix.spider.common.api.datasource;

import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;

/**
 * Hooks a data source driver runs around storing its entries. By default an entry is saved as
 * given and its deletion needs no clean-up; drivers override what they need.
 */
public interface EntryInfoStoreHelper {

    /**
     * @return the entry to save
     */
    default EntryInfo beforeSave(EntryInfo entryInfo) {
        // The returned entry, not the argument, is the one to save; the default saves the argument
        // unchanged.
        return entryInfo;
    }

    /**
     * Cleans up what the entry left behind once it is deleted.
     */
    default void afterDelete(EntryInfo entryInfo) {
    }
}
