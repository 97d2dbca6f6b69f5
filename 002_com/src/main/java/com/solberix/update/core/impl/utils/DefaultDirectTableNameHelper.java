/*
 * Translates between the transfer names of entry infos, called direct table aliases here, and
 * entity aliases built from entry info ids, optionally with a dummy marker added. Each call reads
 * the full entry info map from the common service and compares every entry's transfer name. The
 * cost therefore grows with the number of entries, and results follow the map as it is at call
 * time.
 */
package com.solberix.update.core.impl.utils;

import com.solberix.api.transfer.DirectTableNameHelper;
import com.solberix.exception.NoSuchEntryInfoException;
import com.solberix.spider.common.api.datasource.modify.TransferNameUtils;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.db.table.sync.common.util.DummyNameHelper;
import com.solberix.spider.utils.FieldUtils;
import com.solberix.update.core.UpdateCoreService;
import com.solberix.utils.CompareUtils;
import com.fr.log.FineLoggerFactory;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class DefaultDirectTableNameHelper implements DirectTableNameHelper {


    @Override
    public String transferToDistributedTableName(String directTableAlias) throws NoSuchEntryInfoException {

        Map<String, EntryInfo> entryInfoMap = UpdateCoreService.bundle().common().getAllEntryInfo();

        // Picks the first entry whose transfer name equals the alias; if several entries share
        // that name, which one wins depends on the map's iteration order.
        Optional<EntryInfo> first = entryInfoMap.values().stream()
                .filter(entryInfo -> CompareUtils.isEqual(directTableAlias, getTransferNames(entryInfo)))
                .findFirst();

        if (first.isPresent()) {
            return FieldUtils.createEntityAlias(first.get().getId());
        }

        // A missing match is reported by an exception rather than by null.
        throw new NoSuchEntryInfoException("can not found entryinfo with transferName is directTableName");
    }

    @Override
    public String transferToDummyTableName(String directTableAlias) throws NoSuchEntryInfoException {

        // Uses the same lookup as above, so it throws the same exception when no entry matches.
        return DummyNameHelper.addDummy(transferToDistributedTableName(directTableAlias));
    }

    @Override
    public Map<String, String> transferTableNames(Collection<String> directTableAliasSet) {

        Map<String, String> result = new HashMap<>();

        Map<String, EntryInfo> entryInfoMap = UpdateCoreService.bundle().common().getAllEntryInfo();

        for(EntryInfo entryInfo : entryInfoMap.values()){

            String transferName = getTransferNames(entryInfo);

            // Aliases that match no entry are absent from the result, and if entries share a
            // transfer name, the later one overwrites the earlier.
            if(directTableAliasSet.contains(transferName)){

                result.put(transferName, FieldUtils.createEntityAlias(entryInfo.getId()));
            }
        }

        return result;
    }

    @Override
    public Map<String, String> transferAllToDirectTableNames() {
        Map<String, String> result = new HashMap<>();
        Map<String, EntryInfo> entryInfoMap = UpdateCoreService.bundle().common().getAllEntryInfo();
        for(EntryInfo entryInfo : entryInfoMap.values()){
            // A failure for one entry is logged and that entry is skipped, so the result may hold
            // fewer entries than the entry info map.
            try {
                String transferName = getTransferNames(entryInfo);
                result.put(FieldUtils.createEntityAlias(entryInfo.getId()), transferName);
            } catch (Exception e){
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        }
        return result;
    }

    @Override
    public Map<String, String> transferToDummyTableNames(Collection<String> directTableAliasSet) {

        Map<String, String> result = new HashMap<>();

        Map<String, EntryInfo> entryInfoMap = UpdateCoreService.bundle().common().getAllEntryInfo();

        for(EntryInfo entryInfo : entryInfoMap.values()){

            // Unlike transferAllToDirectTableNames, an exception from a single entry is not caught
            // here and ends the whole call.
            String transferName = getTransferNames(entryInfo);

            if(directTableAliasSet.contains(transferName)){

                result.put(transferName, DummyNameHelper.addDummy(FieldUtils.createEntityAlias(entryInfo.getId())));
            }
        }

        return result;
    }

    private String getTransferNames(EntryInfo entryInfo) {
        return TransferNameUtils.getTransferName(entryInfo);
    }
}
