/*
 * Static access point for one shared CommonRegisterConfigFactory that holds eight configuration
 * sessions. Every getter and register method goes through getEngineConfigFactory. On first use it
 * builds the factory and fills it through initFactory with sessions backed by the common store
 * factory. registerConfigFactory swaps the whole factory, and clear drops it so the next access
 * builds a new one. The factory reference is the only shared state, and it is guarded by
 * double-checked locking on the class.
 */
package com.solberix.spider.conf.internalimp.config.session;

import com.solberix.common.internalimp.config.conf.relation.config.CommonCheckedRelation;
import com.solberix.common.internalimp.config.conf.relation.config.CommonDefaultRelation;
import com.solberix.spider.conf.id.DirectIdNameTranslator;
import com.solberix.spider.conf.internalimp.config.store.StoreFactoryManager;
import com.solberix.spider.conf.internalimp.config.store.entryinfo.conf.DirectEntryConfStore;
import com.solberix.spider.conf.internalimp.config.store.id.DefaultTableIdNameStoreDelegate;
import com.solberix.spider.conf.internalimp.config.store.relation.conf.DirectRelationConfStore;
import com.solberix.spider.conf.internalimp.config.store.relation.conf.RelationCacheConfDelegate;
import com.solberix.spider.conf.structure.config.session.AnalysisTableMarkSession;
import com.solberix.spider.conf.structure.config.session.EntryInfoSession;
import com.solberix.spider.conf.structure.config.session.FieldSession;
import com.solberix.spider.conf.structure.config.session.PackageSession;
import com.solberix.spider.conf.structure.config.session.PackageTablesSession;
import com.solberix.spider.conf.structure.config.session.RelationConfigurationSession;
import com.solberix.spider.conf.structure.config.session.TableValidStatusSession;
import com.solberix.spider.conf.structure.config.session.TransnameOverallSession;
import com.fr.log.FineLoggerFactory;

@Deprecated
public class CommonConfigManager {
    /**
     * Marked volatile so the unlocked reads in getEngineConfigFactory see the latest assignment,
     * including the null written by clear or by a failed build.
     */
    private static volatile CommonRegisterConfigFactory factory;

    public static PackageSession getPackageSession() {
        return getEngineConfigFactory().getPackageConfigInfo();
    }

    public static EntryInfoSession getEntryInfoSession() {
        return getEngineConfigFactory().getEntryInfoSession();
    }

    public static FieldSession getFieldSession() {
        return getEngineConfigFactory().getFieldSession();
    }

    public static RelationConfigurationSession getRelationConfigurationSession() {
        return getEngineConfigFactory().getRelationConfigurationSession();
    }

    public static TransnameOverallSession getTransnameSession() {
        return getEngineConfigFactory().getTransnameSession();
    }

    public static TableValidStatusSession getTableValidStatusSession() {
        return getEngineConfigFactory().getTableValidStatusSession();
    }


    public static PackageTablesSession getPackageTablesSession() {
        return getEngineConfigFactory().getPackageTablesSession();
    }

    public static AnalysisTableMarkSession getAnalysisMarkSession() {
        return getEngineConfigFactory().getAnalysisTableMarkSession();
    }

    public static void registerConfigFactory(CommonRegisterConfigFactory configFactory) {
        // The given factory is stored as is, and getEngineConfigFactory returns it without running
        // initFactory, even when it is not marked initialized.
        factory = configFactory;
    }

    /**
     * Each register method first makes sure a factory exists, building the default one if needed,
     * and then replaces only its own session.
     */
    public static void registerPackageConfigSession(PackageSession packageSession) {
        getEngineConfigFactory().setPackageSession(packageSession);
    }

    public static void registerEntryInfoSession(EntryInfoSession configSession) {
        getEngineConfigFactory().setConfigSession(configSession);
    }

    public static void registerFieldSession(FieldSession fieldSession) {
        getEngineConfigFactory().setFieldSession(fieldSession);
    }

    public static void registerRelationConfigSession(RelationConfigurationSession relationConfigurationSessionImpl) {
        getEngineConfigFactory().setRelationConfigurationSession(relationConfigurationSessionImpl);
    }

    public static void registerTransnameSession(TransnameOverallSession transnameSession) {
        getEngineConfigFactory().setTransnameSession(transnameSession);
    }

    public static void registerTableValidStatusSession(TableValidStatusSession tableValidStatusSession) {
        getEngineConfigFactory().setTableValidStatusSession(tableValidStatusSession);
    }


    public static void registerPackageTablesSession(PackageTablesSession packageTablesSession) {
        getEngineConfigFactory().setPackageTablesSession(packageTablesSession);
    }
    public static void registerAnalysisMarkSession(AnalysisTableMarkSession analysisTableMarkSession) {
        getEngineConfigFactory().setAnalysisTableMarkSession(analysisTableMarkSession);
    }

    private static CommonRegisterConfigFactory getEngineConfigFactory() {
        // The isFirstInitialized test sends any thread that sees a factory still being filled by
        // another thread into the lock, where it waits until that build ends.
        if (factory == null || !factory.isFirstInitialized()) {
            synchronized (CommonConfigManager.class) {
                if (factory == null) {
                    // The new factory is published before initFactory runs, so the outer check
                    // relies on isFirstInitialized rather than on a non-null reference.
                    factory = new CommonRegisterConfigFactory();
                    initFactory(factory);
                    if (!factory.isFirstInitialized()) {
                        // A failed build is discarded, so the next call retries from scratch
                        // instead of keeping a partly filled factory.
                        factory = null;
                        throw new IllegalStateException("init factory error");
                    }
                }
            }
        }
        return factory;
    }

    /**
     * Any exception is logged and swallowed. Sessions set before the failure stay in place, later
     * ones are left unset, and the factory is marked initialized only when every step succeeds.
     */
    private static CommonRegisterConfigFactory initFactory(CommonRegisterConfigFactory configFactory) {
        try {
            // Every store comes from StoreFactoryManager.getCommonStoreFactory(); the analysis
            // session takes two of them, one for the unextracted marks and one for the per-table
            // settings.
            AnalysisTableMarkSessionImpl analysisTableMarkSession = new AnalysisTableMarkSessionImpl(StoreFactoryManager.getCommonStoreFactory().getAnalysisExtractInfoStore(),
                    StoreFactoryManager.getCommonStoreFactory().getAnalysisExtractStatueStore());
            configFactory.setAnalysisTableMarkSession(analysisTableMarkSession);
            // set entry info session
            DirectEntryConfStore entryInfoStore = DirectEntryConfStore.getInstance();
            // The entry info session uses the DirectEntryConfStore name space as its lock name and
            // resolves aliases through a translator backed by DefaultTableIdNameStoreDelegate.
            configFactory.setConfigSession(new DefaultEntryInfoSession(entryInfoStore.getNameSpace(), new DirectIdNameTranslator(new DefaultTableIdNameStoreDelegate()), StoreFactoryManager.getCommonStoreFactory().getEntryInfoStore()));

            // set field session
            configFactory.setFieldSession(new FieldSessionImpl(StoreFactoryManager.getCommonStoreFactory().getFieldInfoStore()));

            // set package session
            configFactory.setPackageSession(new PackageSessionImpl(StoreFactoryManager.getCommonStoreFactory().getPackageStore(), "PACKAGE_COMMON"));

            DirectRelationConfStore relationStore = DirectRelationConfStore.getInstance();
            // The relation session also takes the DirectRelationConfStore name space and two cache
            // delegates, one over CommonDefaultRelation and one over CommonCheckedRelation.
            configFactory.setRelationConfigurationSession(new RelationConfigurationSessionImpl(relationStore.getNameSpace(),StoreFactoryManager.getCommonStoreFactory().getRelationStore(),
                    new RelationCacheConfDelegate(CommonDefaultRelation.getInstance()), new RelationCacheConfDelegate(CommonCheckedRelation.getInstance())));

            configFactory.setTransnameSession(new TransnameOverallSessionImpl(StoreFactoryManager.getCommonStoreFactory().getTableTransferNameStore(),
                    StoreFactoryManager.getCommonStoreFactory().getFieldTransferNameStore()));

            configFactory.setPackageTablesSession(new PackageTablesSessionImpl(StoreFactoryManager.getCommonStoreFactory().getPackageTablesStore()));
            configFactory.setTableValidStatusSession(new TableValidStatusSessionImpl(StoreFactoryManager.getCommonStoreFactory().getTableValidStatusStore()));
            // This flag is set last, so isFirstInitialized turns true only after all eight
            // sessions are in place.
            configFactory.setFirstInitialized(true);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("init factory error", e);
        }
        // The factory is returned whether or not the build succeeded, and the caller checks
        // isFirstInitialized to tell which.
        return configFactory;
    }

    public static void clear() {
        // This also discards a factory installed through registerConfigFactory, so the next access
        // builds a fresh one with the default sessions.
        factory = null;
    }




}
