/*
 * Supplies the stores for the common side of the StoreFactory contract. Each of the twelve methods
 * builds a new delegate around a store singleton, so repeated calls return distinct delegates over
 * shared data, and none of the methods throws. It implements the same interface as the analysis
 * factory but backs each store with a general store instead of a dashboard one, and it supports
 * seven stores that the analysis factory rejects: extra info, field labels, analysis extract info
 * and status, table and field transfer names, and package tables.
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
import com.solberix.spider.conf.internalimp.config.store.entryinfo.conf.AnalysisExtractConfStore;
import com.solberix.spider.conf.internalimp.config.store.entryinfo.conf.AnalysisExtractConfStoreDelegate;
import com.solberix.spider.conf.internalimp.config.store.entryinfo.conf.AnalysisExtractStatueConfStore;
import com.solberix.spider.conf.internalimp.config.store.entryinfo.conf.AnalysisExtractStatusConfStoreDelegate;
import com.solberix.spider.conf.internalimp.config.store.entryinfo.conf.DirectEntryConfStore;
import com.solberix.spider.conf.internalimp.config.store.entryinfo.conf.EntryConfStoreDelegate;
import com.solberix.spider.conf.internalimp.config.store.entryinfo.conf.EntryInfoExtraInfoStore;
import com.solberix.spider.conf.internalimp.config.store.entryinfo.conf.LabelStore;
import com.solberix.spider.conf.internalimp.config.store.entryinfo.conf.TableValidStatusStoreDelegate;
import com.solberix.spider.conf.internalimp.config.store.fieldinfo.conf.DirectFieldConfStore;
import com.solberix.spider.conf.internalimp.config.store.fieldinfo.conf.FieldConfStoreDelegate;
import com.solberix.spider.conf.internalimp.config.store.pack.conf.DirectPackageConfStore;
import com.solberix.spider.conf.internalimp.config.store.pack.conf.PackageConfStoreDelegate;
import com.solberix.spider.conf.internalimp.config.store.pack.conf.PackageTablesStore;
import com.solberix.spider.conf.internalimp.config.store.pack.conf.PackageTablesStoreDelegate;
import com.solberix.spider.conf.internalimp.config.store.pack.conf.TableValidStatusStore;
import com.solberix.spider.conf.internalimp.config.store.relation.conf.DirectRelationConfStore;
import com.solberix.spider.conf.internalimp.config.store.relation.conf.RelationConfStoreDelegate;
import com.solberix.spider.conf.internalimp.config.store.transname.TableFieldTransferName;
import com.solberix.spider.conf.internalimp.config.store.transname.conf.DirectFieldTransferNameConfDBStore;
import com.solberix.spider.conf.internalimp.config.store.transname.conf.DirectTableTransferNameConfDBStore;
import com.solberix.spider.conf.internalimp.config.store.transname.conf.TableFieldTransferNameConfStoreDelegate;
import com.solberix.spider.conf.internalimp.config.store.transname.conf.TableTransferNameConfDBStoreDelegate;

public class DefaultCommonStoreFactory implements StoreFactory {
    @Override
    public ConfStore<String, PackageInfo> getPackageStore() {
        // The delegate wraps the general package store rather than the dashboard store the
        // analysis factory uses.
        return new PackageConfStoreDelegate(DirectPackageConfStore.getInstance());
    }

    @Override
    public ConfStore<String, EntryInfoWrapper> getEntryInfoStore() {
        // Uses the same delegate type as the analysis factory, over DirectEntryConfStore instead.
        return new EntryConfStoreDelegate(DirectEntryConfStore.getInstance());
    }

    @Override
    public ConfStore<String, EntryInfoExtraInfo> getEntryInfoExtraInfoStore() {
        // Extra entry info is supported here; the analysis factory throws for it.
        return new ExtraInfoConfStoreDelegate(EntryInfoExtraInfoStore.getInstance());
    }

    @Override
    public ConfStore<String, FieldInfoWrapper> getFieldInfoStore() {
        // Same delegate type as on the analysis side, wrapping the general field store.
        return new FieldConfStoreDelegate(DirectFieldConfStore.getInstance());
    }

    @Override
    public ConfStore<String, FieldLabelInfo> getFieldLabelStore() {
        // Field labels come from the LabelStore singleton through a label delegate.
        return new LabelConfStoreDelegate(LabelStore.getInstance());
    }

    @Override
    public ConfStore<String, String> getTableValidStatusStore() {
        // Table valid status uses TableValidStatusStore with its own delegate, distinct from the
        // analysis status store.
        return new TableValidStatusStoreDelegate(TableValidStatusStore.getInstance());
    }

    @Override
    public ConfStore<String, String> getAnalysisExtractInfoStore() {
        // Extract info is kept in AnalysisExtractConfStore as string values.
        return new AnalysisExtractConfStoreDelegate(AnalysisExtractConfStore.getInstance());
    }

    @Override
    public ConfStore<String, Integer> getAnalysisExtractStatueStore() {
        // Extract status values are integers, held in AnalysisExtractStatueConfStore.
        return new AnalysisExtractStatusConfStoreDelegate(AnalysisExtractStatueConfStore.getInstance());
    }

    @Override
    public Store<String, RelationConfiguration> getRelationStore() {
        // Returns the wider Store type over the general relation store.
        return new RelationConfStoreDelegate(DirectRelationConfStore.getInstance());
    }

    @Override
    public ConfStore<String, String> getTableTransferNameStore() {
        // Table transfer names map strings to strings through the DB store delegate.
        return new TableTransferNameConfDBStoreDelegate(DirectTableTransferNameConfDBStore.getInstance());
    }

    @Override
    public ConfStore<String, TableFieldTransferName> getFieldTransferNameStore() {
        // Field transfer names map each key to a TableFieldTransferName value.
        return new TableFieldTransferNameConfStoreDelegate(DirectFieldTransferNameConfDBStore.getInstance());
    }

    @Override
    public ConfStore<String, String> getPackageTablesStore() {
        // Package table entries are strings read from the PackageTablesStore singleton.
        return new PackageTablesStoreDelegate(PackageTablesStore.getInstance());
    }
}
