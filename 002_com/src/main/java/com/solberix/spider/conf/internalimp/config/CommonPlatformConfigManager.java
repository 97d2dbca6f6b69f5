/*
 * Supplies the platform's common configuration sessions from one lazily built
 * CommonRegisterConfigFactory. Each getter and each register method first calls
 * getEngineConfigFactory, which builds the factory on first use through initFactory and wires
 * every session to a persistent store from StoreFactoryManager. A register method therefore
 * replaces one session inside an already built factory, while registerConfigFactory swaps in a
 * whole factory. clear drops the factory, so the next call builds a new one.
 */
package com.solberix.spider.conf.internalimp.config;

import com.solberix.common.internalimp.config.conf.relation.config.CommonCheckedRelation;
import com.solberix.common.internalimp.config.conf.relation.config.CommonDefaultRelation;
import com.solberix.spider.conf.id.DirectIdNameTranslator;
import com.solberix.spider.conf.internalimp.config.session.AnalysisTableMarkSessionImpl;
import com.solberix.spider.conf.internalimp.config.session.CommonRegisterConfigFactory;
import com.solberix.spider.conf.internalimp.config.session.DefaultEntryInfoSession;
import com.solberix.spider.conf.internalimp.config.session.FieldSessionImpl;
import com.solberix.spider.conf.internalimp.config.session.PackageSessionImpl;
import com.solberix.spider.conf.internalimp.config.session.PackageTablesSessionImpl;
import com.solberix.spider.conf.internalimp.config.session.RelationConfigurationSessionImpl;
import com.solberix.spider.conf.internalimp.config.session.TableValidStatusSessionImpl;
import com.solberix.spider.conf.internalimp.config.session.TransnameOverallSessionImpl;
import com.solberix.spider.conf.internalimp.config.session.extra.EntryInfoExtraInfoSessionImpl;
import com.solberix.spider.conf.internalimp.config.session.label.LabelSessionImpl;
import com.solberix.spider.conf.internalimp.config.store.StoreFactoryManager;
import com.solberix.spider.conf.internalimp.config.store.entryinfo.conf.DirectEntryConfStore;
import com.solberix.spider.conf.internalimp.config.store.id.DefaultTableIdNameStoreDelegate;
import com.solberix.spider.conf.internalimp.config.store.relation.conf.DirectRelationConfStore;
import com.solberix.spider.conf.internalimp.config.store.relation.conf.RelationCacheConfDelegate;
import com.solberix.spider.conf.structure.config.session.AnalysisTableMarkSession;
import com.solberix.spider.conf.structure.config.session.EntryInfoExtraInfoSession;
import com.solberix.spider.conf.structure.config.session.EntryInfoSession;
import com.solberix.spider.conf.structure.config.session.FieldSession;
import com.solberix.spider.conf.structure.config.session.LabelSession;
import com.solberix.spider.conf.structure.config.session.PackageSession;
import com.solberix.spider.conf.structure.config.session.PackageTablesSession;
import com.solberix.spider.conf.structure.config.session.RelationConfigurationSession;
import com.solberix.spider.conf.structure.config.session.TableValidStatusSession;
import com.solberix.spider.conf.structure.config.session.TransnameOverallSession;
import com.fr.log.FineLoggerFactory;

public class CommonPlatformConfigManager implements CommonConfSessionManager {

    /**
     * Volatile so that the unsynchronized first test in getEngineConfigFactory, and readers after
     * clear or registerConfigFactory, see the latest reference written by another thread.
     */
    private volatile CommonRegisterConfigFactory factory;

    @Override
    public PackageSession getPackageSession() {
        return getEngineConfigFactory().getPackageConfigInfo();
    }

    @Override
    public LabelSession getLabelSession() {
        return getEngineConfigFactory().getLabelSession();
    }

    @Override
    public EntryInfoExtraInfoSession getEntryInfoExtraInfoSession() {
        return getEngineConfigFactory().getEntryInfoExtraInfoSession();
    }


    @Override
    public EntryInfoSession getEntryInfoSession() {
        return getEngineConfigFactory().getEntryInfoSession();
    }

    @Override
    public FieldSession getFieldSession() {
        return getEngineConfigFactory().getFieldSession();
    }

    @Override
    public RelationConfigurationSession getRelationConfigurationSession() {
        return getEngineConfigFactory().getRelationConfigurationSession();
    }

    @Override
    public TransnameOverallSession getTransnameSession() {
        return getEngineConfigFactory().getTransnameSession();
    }

    @Override
    public TableValidStatusSession getTableValidStatusSession() {
        return getEngineConfigFactory().getTableValidStatusSession();
    }
    @Override
    public PackageTablesSession getPackageTablesSession() {
        return getEngineConfigFactory().getPackageTablesSession();
    }

    @Override
    public AnalysisTableMarkSession getAnalysisMarkSession() {
        return getEngineConfigFactory().getAnalysisTableMarkSession();
    }

    @Override
    public void registerConfigFactory(CommonRegisterConfigFactory configFactory) {
        this.factory = configFactory;
    }

    @Override
    public void registerPackageConfigSession(PackageSession packageSession) {
        getEngineConfigFactory().setPackageSession(packageSession);
    }

    @Override
    public void registerEntryInfoSession(EntryInfoSession configSession) {
        getEngineConfigFactory().setConfigSession(configSession);
    }

    @Override
    public void registerFieldSession(FieldSession fieldSession) {
        getEngineConfigFactory().setFieldSession(fieldSession);
    }

    @Override
    public void registerRelationConfigSession(RelationConfigurationSession relationConfigurationSessionImpl) {
        getEngineConfigFactory().setRelationConfigurationSession(relationConfigurationSessionImpl);
    }

    @Override
    public void registerTransnameSession(TransnameOverallSession transnameSession) {
        getEngineConfigFactory().setTransnameSession(transnameSession);
    }

    @Override
    public void registerTableValidStatusSession(TableValidStatusSession tableValidStatusSession) {
        getEngineConfigFactory().setTableValidStatusSession(tableValidStatusSession);
    }
    @Override
    public void registerPackageTablesSession(PackageTablesSession packageTablesSession) {
        getEngineConfigFactory().setPackageTablesSession(packageTablesSession);
    }

    @Override
    public void registerAnalysisMarkSession(AnalysisTableMarkSession analysisTableMarkSession) {
        getEngineConfigFactory().setAnalysisTableMarkSession(analysisTableMarkSession);
    }

    @Override
    public CommonRegisterConfigFactory getEngineConfigFactory() {
        // Lazily create and initialize the shared factory on first use
        if (null == factory || !factory.isFirstInitialized()) {
            // The lock is the class object, so first builds are serialized across all instances of
            // this manager. The inner test only looks for null, so a thread that finds a factory
            // already assigned returns it without building again.
            synchronized (CommonPlatformConfigManager.class) {
                if (null == factory) {
                    // The new factory is assigned to the field before initFactory fills it, which
                    // is why the outer test also checks isFirstInitialized.
                    factory = new CommonRegisterConfigFactory();
                    initFactory(factory);
                    // initFactory swallows its exceptions, so this flag is the only sign of
                    // failure. Resetting the field to null before throwing lets the next call
                    // retry the whole build instead of handing out a partly wired factory.
                    if (!factory.isFirstInitialized()) {
                        factory = null;
                        throw new IllegalStateException("init factory error");
                    }
                }
            }
        }
        return this.factory;
    }

    @Override
    public CommonRegisterConfigFactory initFactory(CommonRegisterConfigFactory configFactory) {
        try {
            // The analysis-mark session is set first and reads from two stores: the extract-info
            // store and the extract-status store.
            AnalysisTableMarkSessionImpl analysisTableMarkSession = new AnalysisTableMarkSessionImpl(StoreFactoryManager.getCommonStoreFactory().getAnalysisExtractInfoStore(), StoreFactoryManager.getCommonStoreFactory().getAnalysisExtractStatueStore());
            configFactory.setAnalysisTableMarkSession(analysisTableMarkSession);
            DirectEntryConfStore entryInfoStore = DirectEntryConfStore.getInstance();

            configFactory.setLabelSession(new LabelSessionImpl(StoreFactoryManager.getCommonStoreFactory().getFieldLabelStore()));
            configFactory.setEntryInfoExtraInfoSession(new EntryInfoExtraInfoSessionImpl(StoreFactoryManager.getCommonStoreFactory().getEntryInfoExtraInfoStore()));

            // The entry-info session gets its own DirectIdNameTranslator over a
            // DefaultTableIdNameStoreDelegate, together with the common entry-info store.
            configFactory.setConfigSession(new DefaultEntryInfoSession(entryInfoStore.getNameSpace(), new DirectIdNameTranslator(new DefaultTableIdNameStoreDelegate()),
                    StoreFactoryManager.getCommonStoreFactory().getEntryInfoStore()));
            configFactory.setFieldSession(new FieldSessionImpl(StoreFactoryManager.getCommonStoreFactory().getFieldInfoStore()));
            configFactory.setPackageSession(new PackageSessionImpl(StoreFactoryManager.getCommonStoreFactory().getPackageStore(), "PACKAGE_COMMON"));
            DirectRelationConfStore relationStore = DirectRelationConfStore.getInstance();
            // The relation session takes the relation store plus two cache delegates, one over the
            // CommonDefaultRelation instance and one over CommonCheckedRelation.
            configFactory.setRelationConfigurationSession(new RelationConfigurationSessionImpl(relationStore.getNameSpace(),
                    StoreFactoryManager.getCommonStoreFactory().getRelationStore(), new RelationCacheConfDelegate(CommonDefaultRelation.getInstance()),
                    new RelationCacheConfDelegate(CommonCheckedRelation.getInstance())));
            // The transname session is given the table transfer-name store and then the field
            // transfer-name store, in that order.
            configFactory.setTransnameSession(new TransnameOverallSessionImpl(StoreFactoryManager.getCommonStoreFactory().getTableTransferNameStore(), StoreFactoryManager.getCommonStoreFactory().getFieldTransferNameStore()));
            configFactory.setPackageTablesSession(new PackageTablesSessionImpl(StoreFactoryManager.getCommonStoreFactory().getPackageTablesStore()));
            configFactory.setTableValidStatusSession(new TableValidStatusSessionImpl(StoreFactoryManager.getCommonStoreFactory().getTableValidStatusStore()));
            configFactory.setFirstInitialized(true);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("init factory error", e);
        }
        return configFactory;
    }


    @Override
    public void clear() {
        factory = null;
    }
}
