/*
 * Supplies the snapshot set of configuration stores: the package, entry, field and relation
 * getters each wrap the object returned by the matching DirectSnapshot...ConfStore.getInstance()
 * in a delegate of the right value type, and every other StoreFactory getter throws. Callers
 * normally reach it through StoreFactoryManager.getSnapshotStoreFactory(), so code that works
 * against the snapshot factory must ask only for these four stores.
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
import com.solberix.spider.conf.internalimp.config.store.entryinfo.conf.DirectSnapshotEntryConfStore;
import com.solberix.spider.conf.internalimp.config.store.entryinfo.conf.EntryConfStoreDelegate;
import com.solberix.spider.conf.internalimp.config.store.fieldinfo.conf.DirectSnapshotFieldConfStore;
import com.solberix.spider.conf.internalimp.config.store.fieldinfo.conf.FieldConfStoreDelegate;
import com.solberix.spider.conf.internalimp.config.store.pack.conf.DirectSnapshotPackageConfStore;
import com.solberix.spider.conf.internalimp.config.store.pack.conf.PackageConfStoreDelegate;
import com.solberix.spider.conf.internalimp.config.store.relation.conf.DirectSnapshotRelationConfStore;
import com.solberix.spider.conf.internalimp.config.store.relation.conf.RelationConfStoreDelegate;
import com.solberix.spider.conf.internalimp.config.store.transname.TableFieldTransferName;

/**
 * Holds no fields; each supported getter builds a new delegate object on every call. The stored
 * data lives in the object that getInstance() returns, not in the delegate.
 */
public class DefaultSnapshotStoreFactory implements StoreFactory {
    @Override
    public ConfStore<String, PackageInfo> getPackageStore() {
        // The delegate adapts DirectSnapshotPackageConfStore to the ConfStore<String, PackageInfo>
        // view that the interface requires.
        return new PackageConfStoreDelegate(DirectSnapshotPackageConfStore.getInstance());
    }

    @Override
    public ConfStore<String, EntryInfoWrapper> getEntryInfoStore() {
        return new EntryConfStoreDelegate(DirectSnapshotEntryConfStore.getInstance());
    }

    @Override
    public ConfStore<String, EntryInfoExtraInfo> getEntryInfoExtraInfoStore() {
        // No extra-info store exists for snapshots, so a caller that asks for one gets
        // UnsupportedOperationException, with no message, rather than null.
        throw new UnsupportedOperationException();
    }

    @Override
    public ConfStore<String, FieldInfoWrapper> getFieldInfoStore() {
        return new FieldConfStoreDelegate(DirectSnapshotFieldConfStore.getInstance());
    }

    @Override
    public ConfStore<String, FieldLabelInfo> getFieldLabelStore() {
        // Like the other throwing getters, this fails at the call rather than handing back an
        // empty store, so a caller that needs labels here finds out at once.
        throw new UnsupportedOperationException();
    }

    @Override
    public ConfStore<String, String> getTableValidStatusStore() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ConfStore<String, String> getAnalysisExtractInfoStore() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ConfStore<String, Integer> getAnalysisExtractStatueStore() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Store<String, RelationConfiguration> getRelationStore() {
        // Declared as the wider Store type to match the interface; the relation delegate wraps
        // DirectSnapshotRelationConfStore.
        return new RelationConfStoreDelegate(DirectSnapshotRelationConfStore.getInstance());
    }

    @Override
    public ConfStore<String, String> getTableTransferNameStore() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ConfStore<String, TableFieldTransferName> getFieldTransferNameStore() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ConfStore<String, String> getPackageTablesStore() {
        throw new UnsupportedOperationException();
    }
}
