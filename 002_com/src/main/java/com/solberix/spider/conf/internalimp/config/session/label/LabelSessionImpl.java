/*
 * Keeps field label info per entry info id in a ConfStore, and passes every call straight through
 * with no locking or checks.
 */
package com.solberix.spider.conf.internalimp.config.session.label;

import com.solberix.spider.conf.structure.config.session.LabelSession;
import com.solberix.spider.common.api.structure.label.FieldLabelInfo;
import com.solberix.spider.common.api.structure.store.ConfStore;

import java.util.ArrayList;
import java.util.List;

public class LabelSessionImpl implements LabelSession {

    private ConfStore<String, FieldLabelInfo> labelStore;

    public LabelSessionImpl(ConfStore<String, FieldLabelInfo> store) {
        labelStore = store;
    }

    @Override
    public List<FieldLabelInfo> getAllLabelInfo() {
        // Copies the store's values into a new list, so the caller's changes do not reach the
        // store's map.
        return new ArrayList<>(labelStore.getAll().values());
    }

    @Override
    public boolean updateLabelInfo(FieldLabelInfo label) {
        // Keyed by entry info id, so a later label info for the same id replaces the earlier one.
        // The result is always true.
        labelStore.put(label.getEntryInfoId(), label);
        return true;
    }

    @Override
    public FieldLabelInfo getLabelInfo(String tableId) {
        // tableId is used as the entry info id, so it must be the id the label was stored under.
        return labelStore.get(tableId);
    }


    @Override
    public boolean deleteLabelInfo(String tableId) {
        // Always returns true, even when no label was stored for tableId.
        labelStore.remove(tableId);
        return true;
    }

}
