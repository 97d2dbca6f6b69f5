/*
 * Source selector at the bottom of every chain: returns the given table ids whose table config
 * exists, in input order, keeping duplicates.
 */
package com.solberix.update.core.impl.selector;

import com.solberix.update.core.UpdateCoreService;

import java.util.ArrayList;
import java.util.List;

public class DefaultTableSelector implements Selector {
    private List<String> tableIds;

    public DefaultTableSelector(List<String> tableIds) {
        this.tableIds = tableIds;
    }

    @Override
    public List<String> getSelectorIds() {
        List<String> list = new ArrayList<>();
        // The list passed to the constructor is stored as-is, so it is read anew on each call.
        for (String tableId : tableIds) {
            if (UpdateCoreService.bundle().common().isTableConfigExist(tableId)) {
                list.add(tableId);
            }
        }
        return list;
    }
}
