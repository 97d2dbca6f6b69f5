/*
 * Thin session over a ConfStore of extra info keyed by entry info id. Reads and writes go straight
 * to the store, with no locking or validation.
 */
package com.solberix.spider.conf.internalimp.config.session.extra;

import com.solberix.spider.conf.structure.config.session.EntryInfoExtraInfoSession;
import com.solberix.spider.common.api.structure.extra.EntryInfoExtraInfo;
import com.solberix.spider.common.api.structure.store.ConfStore;

import java.util.ArrayList;
import java.util.List;

public class EntryInfoExtraInfoSessionImpl implements EntryInfoExtraInfoSession {

    /**
     * The only state here. Reads and deletes must use the same entry info id that was used on
     * update.
     */
    private ConfStore<String, EntryInfoExtraInfo> extraInfoStore;

    public EntryInfoExtraInfoSessionImpl(ConfStore<String, EntryInfoExtraInfo> extraInfoStore) {
        this.extraInfoStore = extraInfoStore;
    }

    @Override
    public List<EntryInfoExtraInfo> getAllEntryInfoExtraInfo() {
        // Copies the store's values into a new list, so callers can change the result without
        // touching the store's map.
        return new ArrayList<>(extraInfoStore.getAll().values());
    }

    @Override
    public boolean updateEntryInfoExtraInfo(EntryInfoExtraInfo extraInfo) {
        // Keyed by entry info id, so a later put with the same id replaces the earlier info. The
        // result is always true.
        extraInfoStore.put(extraInfo.getEntryInfoId(), extraInfo);
        return true;
    }

    @Override
    public EntryInfoExtraInfo getEntryInfoExtraInfo(String tableId) {
        // tableId is looked up as the entry info id, so it must match the id the info was stored
        // under.
        return extraInfoStore.get(tableId);
    }

    @Override
    public boolean deleteEntryInfoExtraInfo(String tableId) {
        // Deleting an id that was never stored still returns true.
        extraInfoStore.remove(tableId);
        return true;
    }

}
