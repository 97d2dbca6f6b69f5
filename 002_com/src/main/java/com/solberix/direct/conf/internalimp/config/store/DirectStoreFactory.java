/*
 * Contract for creating each configuration store the direct-configuration code uses, one getter
 * per kind of record, all keyed by String; DirectStoreFactoryManager holds the instance in use,
 * which starts as DefaultDirectStoreFactory.
 */
package com.solberix.direct.conf.internalimp.config.store;

import com.solberix.direct.conf.internalimp.config.entryinfo.EntryInfoWrapper;
import com.solberix.direct.conf.internalimp.config.fieldinfo.FieldInfoWrapper;
import com.solberix.direct.conf.internalimp.config.store.transname.TableFieldTransferName;
import com.solberix.spider.common.api.structure.extra.EntryInfoExtraInfo;
import com.solberix.spider.common.api.structure.label.FieldLabelInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.common.api.structure.relation.RelationConfiguration;
import com.solberix.spider.common.api.structure.store.ConfStore;
import com.solberix.spider.common.api.structure.store.Store;

public interface DirectStoreFactory {

    ConfStore<String, PackageInfo> getPackageStore();

    /**
     * Entry and field infos are exchanged as wrapper types, not as the API structure types.
     */
    ConfStore<String, EntryInfoWrapper> getEntryInfoStore();

    ConfStore<String, EntryInfoExtraInfo> getEntryInfoExtraInfoStore();

    ConfStore<String, FieldInfoWrapper> getFieldInfoStore();

    ConfStore<String, FieldLabelInfo> getFieldLabelStore();

    ConfStore<String, String> getTableValidStatusStore();

    ConfStore<String, String> getAnalysisExtractInfoStore();

    /**
     * Integer values, unlike the String or object values of the other stores.
     */
    ConfStore<String, Integer> getAnalysisExtractStatueStore();

    /**
     * Unlike every other getter, this returns Store instead of ConfStore.
     */
    Store<String, RelationConfiguration> getRelationStore();

    ConfStore<String, String> getTableTransferNameStore();

    ConfStore<String, TableFieldTransferName> getFieldTransferNameStore();

    ConfStore<String, String> getPackageTablesStore();

}
