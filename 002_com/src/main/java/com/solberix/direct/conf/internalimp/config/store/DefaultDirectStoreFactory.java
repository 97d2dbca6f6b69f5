/*
 * Default factory for the configuration stores: each getter builds a new delegate around the
 * object returned by the matching persistence class's getInstance(), so every call yields a new
 * delegate object. The delegates expose ConfStore or Store views keyed by String; the two defined
 * in this package, ExtraInfoConfStoreDelegate and LabelConfStoreDelegate, convert between API
 * value types and their persisted conf forms. The factory caches nothing itself, and
 * DirectStoreFactoryManager hands out an instance of it until another factory is registered.
 */
package com.solberix.direct.conf.internalimp.config.store;

import com.solberix.direct.conf.internalimp.config.entryinfo.EntryInfoWrapper;
import com.solberix.direct.conf.internalimp.config.fieldinfo.FieldInfoWrapper;
import com.solberix.direct.conf.internalimp.config.store.entryinfo.conf.AnalysisExtractConfStoreDelegate;
import com.solberix.direct.conf.internalimp.config.store.entryinfo.conf.AnalysisExtractStatusConfStoreDelegate;
import com.solberix.direct.conf.internalimp.config.store.entryinfo.conf.EntryConfStoreDelegate;
import com.solberix.direct.conf.internalimp.config.store.fieldinfo.conf.FieldConfStoreDelegate;
import com.solberix.direct.conf.internalimp.config.store.pack.conf.PackageConfStoreDelegate;
import com.solberix.direct.conf.internalimp.config.store.pack.conf.PackageTablesStoreDelegate;
import com.solberix.direct.conf.internalimp.config.store.pack.conf.TableValidStatusStoreDelegate;
import com.solberix.direct.conf.internalimp.config.store.relation.conf.RelationConfStoreDelegate;
import com.solberix.direct.conf.internalimp.config.store.transname.DirectTableTransferNameConfDBStoreDelegate;
import com.solberix.direct.conf.internalimp.config.store.transname.TableFieldTransferName;
import com.solberix.direct.conf.internalimp.config.store.transname.conf.TableFieldTransferNameConfStoreDelegate;
import com.solberix.direct.persist.store.entryinfo.AnalysisExtractConfStoreFD;
import com.solberix.direct.persist.store.entryinfo.AnalysisExtractStatueConfStoreFD;
import com.solberix.direct.persist.store.entryinfo.DirectEntryConfStoreFD;
import com.solberix.direct.persist.store.entryinfo.EntryInfoExtraInfoStoreFD;
import com.solberix.direct.persist.store.entryinfo.LabelStoreFD;
import com.solberix.direct.persist.store.fieldinfo.DirectFieldConfStoreFD;
import com.solberix.direct.persist.store.pack.DirectPackageConfStoreFD;
import com.solberix.direct.persist.store.pack.PackageTablesStoreFD;
import com.solberix.direct.persist.store.pack.TableValidStatusStoreFD;
import com.solberix.direct.persist.store.relation.DirectRelationConfStoreFD;
import com.solberix.direct.persist.store.transname.DirectFieldTransferNameConfDBStoreFD;
import com.solberix.direct.persist.store.transname.DirectTableTransferNameConfDBStoreFD;
import com.solberix.spider.common.api.structure.extra.EntryInfoExtraInfo;
import com.solberix.spider.common.api.structure.label.FieldLabelInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.common.api.structure.relation.RelationConfiguration;
import com.solberix.spider.common.api.structure.store.ConfStore;
import com.solberix.spider.common.api.structure.store.Store;

public class DefaultDirectStoreFactory implements DirectStoreFactory {
    @Override
    public ConfStore<String, PackageInfo> getPackageStore() {
        // Packages are exchanged as PackageInfo through PackageConfStoreDelegate over
        // DirectPackageConfStoreFD.
        return new PackageConfStoreDelegate(DirectPackageConfStoreFD.getInstance());
    }

    @Override
    public ConfStore<String, EntryInfoWrapper> getEntryInfoStore() {
        // Entry infos come back as EntryInfoWrapper values rather than a bare API type.
        return new EntryConfStoreDelegate(DirectEntryConfStoreFD.getInstance());
    }

    @Override
    public ConfStore<String, EntryInfoExtraInfo> getEntryInfoExtraInfoStore() {
        // Extra info pairs with EntryInfoExtraInfoStoreFD, whose conf form carries only a key id
        // and a comment.
        return new ExtraInfoConfStoreDelegate(EntryInfoExtraInfoStoreFD.getInstance());
    }

    @Override
    public ConfStore<String, FieldInfoWrapper> getFieldInfoStore() {
        // Field infos, like entry infos, come back wrapped, here as FieldInfoWrapper.
        return new FieldConfStoreDelegate(DirectFieldConfStoreFD.getInstance());
    }

    @Override
    public ConfStore<String, FieldLabelInfo> getFieldLabelStore() {
        // Labels pair with LabelStoreFD; on the way in the delegate keeps only the ids of each
        // label's contents.
        return new LabelConfStoreDelegate(LabelStoreFD.getInstance());
    }

    @Override
    public ConfStore<String, String> getTableValidStatusStore() {
        // One of four getters with plain String values, along with the analysis-extract info,
        // table transfer-name and package-tables stores.
        return new TableValidStatusStoreDelegate(TableValidStatusStoreFD.getInstance());
    }

    @Override
    public ConfStore<String, String> getAnalysisExtractInfoStore() {
        return new AnalysisExtractConfStoreDelegate(AnalysisExtractConfStoreFD.getInstance());
    }

    @Override
    public ConfStore<String, Integer> getAnalysisExtractStatueStore() {
        // The only store here whose values are Integer.
        return new AnalysisExtractStatusConfStoreDelegate(AnalysisExtractStatueConfStoreFD.getInstance());
    }

    @Override
    public Store<String, RelationConfiguration> getRelationStore() {
        // The only getter returning a plain Store rather than a ConfStore, matching the Store type
        // that the relation session constructors take.
        return new RelationConfStoreDelegate(DirectRelationConfStoreFD.getInstance());
    }

    @Override
    public ConfStore<String, String> getTableTransferNameStore() {
        // Table transfer names are plain String values, while field transfer names below use
        // TableFieldTransferName.
        return new DirectTableTransferNameConfDBStoreDelegate(DirectTableTransferNameConfDBStoreFD.getInstance());
    }

    @Override
    public ConfStore<String, TableFieldTransferName> getFieldTransferNameStore() {
        return new TableFieldTransferNameConfStoreDelegate(DirectFieldTransferNameConfDBStoreFD.getInstance());
    }

    @Override
    public ConfStore<String, String> getPackageTablesStore() {
        // Package-table entries map String to String through PackageTablesStoreFD.
        return new PackageTablesStoreDelegate(PackageTablesStoreFD.getInstance());
    }
}
