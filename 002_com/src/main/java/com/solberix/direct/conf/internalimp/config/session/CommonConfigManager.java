/*
 * Static access point to one shared CommonRegisterConfigFactory that holds the configuration
 * sessions. The first getter or register call builds a default factory under a class lock and
 * wires each session to its store through initFactory. It rejects the factory if that wiring did
 * not finish. Register methods then replace single sessions, registerConfigFactory swaps the whole
 * factory, and clear drops it so the next call builds a fresh one.
 */
package com.solberix.direct.conf.internalimp.config.session;

import com.solberix.direct.conf.id.DirectIdNameTranslator;
import com.solberix.direct.conf.internalimp.config.store.DirectStoreFactoryManager;
import com.solberix.direct.conf.internalimp.config.store.id.DefaultTableIdNameStoreFDDelegate;
import com.solberix.direct.conf.internalimp.config.store.relation.conf.RelationCacheConfDelegate;
import com.solberix.direct.conf.structure.config.session.AnalysisTableMarkSession;
import com.solberix.direct.conf.structure.config.session.EntryInfoSession;
import com.solberix.direct.conf.structure.config.session.FieldSession;
import com.solberix.direct.conf.structure.config.session.PackageSession;
import com.solberix.direct.conf.structure.config.session.PackageTablesSession;
import com.solberix.direct.conf.structure.config.session.RelationConfigurationSession;
import com.solberix.direct.conf.structure.config.session.TableValidStatusSession;
import com.solberix.direct.conf.structure.config.session.TransnameOverallSession;
import com.solberix.direct.persist.store.entryinfo.DirectEntryConfStoreFD;
import com.solberix.direct.persist.store.relation.CommonCheckedRelationFD;
import com.solberix.direct.persist.store.relation.CommonDefaultRelationFD;
import com.solberix.direct.persist.store.relation.DirectRelationConfStoreFD;
import com.fr.log.FineLoggerFactory;

/**
 * 公共配置管理类
 */
@Deprecated
public class CommonConfigManager {
    /**
     * volatile so that the unlocked first read in getEngineConfigFactory sees the factory only
     * after its publishing write, as double-checked locking requires.
     */
    private volatile static CommonRegisterConfigFactory factory;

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
        return CommonConfigManager.getEngineConfigFactory().getTableValidStatusSession();
    }

    public static PackageTablesSession getPackageTablesSession() {
        return CommonConfigManager.getEngineConfigFactory().getPackageTablesSession();
    }

    public static AnalysisTableMarkSession getAnalysisMarkSession() {
        return CommonConfigManager.getEngineConfigFactory().getAnalysisTableMarkSession();
    }

    /**
     * Sets the field directly, without the lock or initFactory, so the given factory's own
     * sessions and initialized flag are used as they are.
     */
    public static void registerConfigFactory(CommonRegisterConfigFactory configFactory) {
        factory = configFactory;
    }

    public static void registerPackageConfigSession(PackageSession packageSession) {
        // Each register method goes through getEngineConfigFactory. If no factory exists yet, the
        // full default set is built first, and only then is this one session replaced.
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
        CommonConfigManager.getEngineConfigFactory().setTableValidStatusSession(tableValidStatusSession);
    }

    public static void registerPackageTablesSession(PackageTablesSession packageTablesSession) {
        CommonConfigManager.getEngineConfigFactory().setPackageTablesSession(packageTablesSession);
    }

    public static void registerAnalysisMarkSession(AnalysisTableMarkSession analysisTableMarkSession) {
        CommonConfigManager.getEngineConfigFactory().setAnalysisTableMarkSession(analysisTableMarkSession);
    }

    private static CommonRegisterConfigFactory getEngineConfigFactory() {
        // The cheap check runs without the lock. Only a missing or uninitialized factory takes the
        // lock, where null is checked again so two racing threads build just one factory.
        if (factory == null || !factory.isFirstInitialized()) {
            synchronized (CommonConfigManager.class) {
                if (factory == null) {
                    factory = new CommonRegisterConfigFactory();
                    initFactory(factory);
                    // initFactory logs and swallows its exceptions, so this flag is the only sign
                    // of failure. Clearing the field before throwing lets a later call try again
                    // instead of keeping a half-wired factory.
                    if (!factory.isFirstInitialized()) {
                        factory = null;
                        throw new IllegalStateException("init factory error");
                    }
                }
            }
        }
        return factory;
    }

    private static CommonRegisterConfigFactory initFactory(CommonRegisterConfigFactory configFactory) {
        try {
            // Each session takes its store or stores from DirectStoreFactoryManager's store
            // factory. The analysis session gets two: one for exclusion marks and one for extract
            // settings.
            AnalysisTableMarkSessionImpl analysisTableMarkSession = new AnalysisTableMarkSessionImpl(DirectStoreFactoryManager.getDirectStoreFactory().getAnalysisExtractInfoStore(), DirectStoreFactoryManager.getDirectStoreFactory().getAnalysisExtractStatueStore());
            configFactory.setAnalysisTableMarkSession(analysisTableMarkSession);
            DirectEntryConfStoreFD entryInfoStore = DirectEntryConfStoreFD.getInstance();
            // The entry-info session also gets the entry store's namespace and an id-name
            // translator backed by the table id-name store delegate.
            configFactory.setConfigSession(new DefaultEntryInfoSession(entryInfoStore.getNameSpace(), new DirectIdNameTranslator(new DefaultTableIdNameStoreFDDelegate()), DirectStoreFactoryManager.getDirectStoreFactory().getEntryInfoStore()));
            configFactory.setFieldSession(new FieldSessionImpl(DirectStoreFactoryManager.getDirectStoreFactory().getFieldInfoStore()));
            configFactory.setPackageSession(new PackageSessionImpl(DirectStoreFactoryManager.getDirectStoreFactory().getPackageStore(), "PACKAGE_COMMON"));
            DirectRelationConfStoreFD relationStore = DirectRelationConfStoreFD.getInstance();
            // Relations use the relation store plus two cache delegates, one over the default
            // relation store and one over the checked relation store.
            configFactory.setRelationConfigurationSession(new RelationConfigurationSessionImpl(relationStore.getNameSpace(), DirectStoreFactoryManager.getDirectStoreFactory().getRelationStore(),
                    new RelationCacheConfDelegate(CommonDefaultRelationFD.getInstance()),
                    new RelationCacheConfDelegate(CommonCheckedRelationFD.getInstance())));
            configFactory.setTransnameSession(new TransnameOverallSessionImpl(DirectStoreFactoryManager.getDirectStoreFactory().getTableTransferNameStore(),DirectStoreFactoryManager.getDirectStoreFactory().getFieldTransferNameStore()));
            configFactory.setPackageTablesSession(new PackageTablesSessionImpl(DirectStoreFactoryManager.getDirectStoreFactory().getPackageTablesStore()));
            configFactory.setTableValidStatusSession(new TableValidStatusSessionImpl(DirectStoreFactoryManager.getDirectStoreFactory().getTableValidStatusStore()));
            // This flag is set only after every session above is in place. Any exception earlier
            // leaves it false, and getEngineConfigFactory then rejects the factory.
            configFactory.setFirstInitialized(true);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("init factory error", e);
        }
        // Returns the same object it was given, whether or not setup succeeded.
        return configFactory;
    }

    public static void clear() {
        // Dropping the reference makes the next getter or register call build and initialize a new
        // default factory.
        factory = null;
    }

}
