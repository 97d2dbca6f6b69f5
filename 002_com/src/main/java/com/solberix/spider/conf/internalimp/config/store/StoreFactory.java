/*
 * Declares the keyed configuration stores that one backend supplies: packages, entries and their
 * extra info, fields, field labels, table and analysis status values, relations and transfer
 * names, all keyed by String. StoreFactoryManager holds one implementation each for common,
 * analysis and snapshot use. An implementation may throw for stores it does not provide.
 */
package com.solberix.spider.conf.internalimp.config.store;

import com.solberix.spider.common.api.structure.extra.EntryInfoExtraInfo;
import com.solberix.spider.common.api.structure.label.FieldLabelInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.common.api.structure.relation.RelationConfiguration;
import com.solberix.spider.common.api.structure.store.ConfStore;
import com.solberix.spider.common.api.structure.store.Store;
import com.solberix.spider.conf.internalimp.config.entryinfo.EntryInfoWrapper;
import com.solberix.spider.conf.internalimp.config.fieldinfo.FieldInfoWrapper;
import com.solberix.spider.conf.internalimp.config.store.transname.TableFieldTransferName;

public interface StoreFactory {
    ConfStore<String, PackageInfo> getPackageStore();

    ConfStore<String, EntryInfoWrapper> getEntryInfoStore();

    ConfStore<String, EntryInfoExtraInfo> getEntryInfoExtraInfoStore();

    ConfStore<String, FieldInfoWrapper> getFieldInfoStore();

    ConfStore<String, FieldLabelInfo> getFieldLabelStore();

    ConfStore<String, String> getTableValidStatusStore();

    ConfStore<String, String> getAnalysisExtractInfoStore();

    ConfStore<String, Integer> getAnalysisExtractStatueStore();

    /**
     * Only this getter returns the plainer Store type rather than ConfStore.
     */
    Store<String, RelationConfiguration> getRelationStore();

    ConfStore<String, String> getTableTransferNameStore();

    ConfStore<String, TableFieldTransferName> getFieldTransferNameStore();

    ConfStore<String, String> getPackageTablesStore();


}
