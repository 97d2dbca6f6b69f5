/*
 * Supplies the stores for the analysis side of the StoreFactory contract. Five of the twelve
 * methods (package, entry info, field info, table valid status and relation) each return a new
 * delegate that wraps a dashboard-specific or analysis-specific store singleton. The other seven
 * throw UnsupportedOperationException, so callers using this factory must request only the five
 * supported stores. Because every delegate wraps a shared singleton, delegates returned by
 * separate calls read and write the same underlying data.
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
import com.solberix.spider.conf.internalimp.config.store.entryinfo.conf.AnalysisTableValidStatusStoreDelegate;
import com.solberix.spider.conf.internalimp.config.store.entryinfo.conf.DirectDashBoardEntryConfStore;
import com.solberix.spider.conf.internalimp.config.store.entryinfo.conf.EntryConfStoreDelegate;
import com.solberix.spider.conf.internalimp.config.store.fieldinfo.conf.DirectDashBoardFieldConfStore;
import com.solberix.spider.conf.internalimp.config.store.fieldinfo.conf.FieldConfStoreDelegate;
import com.solberix.spider.conf.internalimp.config.store.pack.conf.AnalysisTableValidStatusStore;
import com.solberix.spider.conf.internalimp.config.store.pack.conf.DirectDashBoardPackageConfStore;
import com.solberix.spider.conf.internalimp.config.store.pack.conf.PackageConfStoreDelegate;
import com.solberix.spider.conf.internalimp.config.store.relation.conf.DirectDashBoardRelationConfStore;
import com.solberix.spider.conf.internalimp.config.store.relation.conf.RelationConfStoreDelegate;
import com.solberix.spider.conf.internalimp.config.store.transname.TableFieldTransferName;

public class DefaultAnalysisStoreFactory implements StoreFactory {
    @Override
    public ConfStore<String, PackageInfo> getPackageStore() {
        // A new delegate is created on every call, but all of them wrap the same
        // DirectDashBoardPackageConfStore singleton.
        return new PackageConfStoreDelegate(DirectDashBoardPackageConfStore.getInstance());
    }

    @Override
    public ConfStore<String, EntryInfoWrapper> getEntryInfoStore() {
        // Entries come from the dashboard entry store; the analysis entry session uses that same
        // singleton's namespace.
        return new EntryConfStoreDelegate(DirectDashBoardEntryConfStore.getInstance());
    }

    @Override
    public ConfStore<String, EntryInfoExtraInfo> getEntryInfoExtraInfoStore() {
        // Extra entry info has no analysis store, so this method always throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public ConfStore<String, FieldInfoWrapper> getFieldInfoStore() {
        // The field delegate is the same type the common factory uses, but here it wraps the
        // dashboard field store.
        return new FieldConfStoreDelegate(DirectDashBoardFieldConfStore.getInstance());
    }

    @Override
    public ConfStore<String, FieldLabelInfo> getFieldLabelStore() {
        // Always throws; field labels have no analysis store.
        throw new UnsupportedOperationException();
    }

    @Override
    public ConfStore<String, String> getTableValidStatusStore() {
        // Status is read from the analysis table valid status singleton through its own delegate
        // type.
        return new AnalysisTableValidStatusStoreDelegate(AnalysisTableValidStatusStore.getInstance());
    }

    @Override
    public ConfStore<String, String> getAnalysisExtractInfoStore() {
        // Always throws, as does the extract status store below.
        throw new UnsupportedOperationException();
    }

    @Override
    public ConfStore<String, Integer> getAnalysisExtractStatueStore() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Store<String, RelationConfiguration> getRelationStore() {
        // Unlike the other stores, this returns the wider Store type rather than a ConfStore.
        return new RelationConfStoreDelegate(DirectDashBoardRelationConfStore.getInstance());
    }

    @Override
    public ConfStore<String, String> getTableTransferNameStore() {
        // Both transfer name stores always throw for the analysis side.
        throw new UnsupportedOperationException();
    }

    @Override
    public ConfStore<String, TableFieldTransferName> getFieldTransferNameStore() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ConfStore<String, String> getPackageTablesStore() {
        // Always throws; package table lists have no analysis store.
        throw new UnsupportedOperationException();
    }
}
