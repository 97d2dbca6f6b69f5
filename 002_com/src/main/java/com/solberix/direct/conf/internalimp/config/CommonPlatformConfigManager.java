/*
 * Lazily builds and holds one CommonRegisterConfigFactory that owns the common configuration
 * sessions, and routes every getter and register call through it. The first access creates the
 * factory under a class-wide lock and fills it in initFactory with sessions wired to stores from
 * DirectStoreFactoryManager and to singleton FD stores. The factory is kept only if initialization
 * set its success flag; otherwise the field is reset and an IllegalStateException is thrown.
 * Register methods overwrite one session inside that factory, and clear() drops the factory so the
 * next access rebuilds it.
 */
package com.solberix.direct.conf.internalimp.config;

import com.solberix.direct.conf.id.DirectIdNameTranslator;
import com.solberix.direct.conf.internalimp.config.session.AnalysisTableMarkSessionImpl;
import com.solberix.direct.conf.internalimp.config.session.CommonRegisterConfigFactory;
import com.solberix.direct.conf.internalimp.config.session.DefaultEntryInfoSession;
import com.solberix.direct.conf.internalimp.config.session.FieldSessionImpl;
import com.solberix.direct.conf.internalimp.config.session.PackageSessionImpl;
import com.solberix.direct.conf.internalimp.config.session.PackageTablesSessionImpl;
import com.solberix.direct.conf.internalimp.config.session.RelationConfigurationSessionImpl;
import com.solberix.direct.conf.internalimp.config.session.TableValidStatusSessionImpl;
import com.solberix.direct.conf.internalimp.config.session.TransnameOverallSessionImpl;
import com.solberix.direct.conf.internalimp.config.session.extra.EntryInfoExtraInfoSessionImpl;
import com.solberix.direct.conf.internalimp.config.session.label.LabelSessionImpl;
import com.solberix.direct.conf.internalimp.config.store.DirectStoreFactoryManager;
import com.solberix.direct.conf.internalimp.config.store.id.DefaultTableIdNameStoreFDDelegate;
import com.solberix.direct.conf.internalimp.config.store.relation.conf.RelationCacheConfDelegate;
import com.solberix.direct.conf.structure.config.session.AnalysisTableMarkSession;
import com.solberix.direct.conf.structure.config.session.EntryInfoExtraInfoSession;
import com.solberix.direct.conf.structure.config.session.EntryInfoSession;
import com.solberix.direct.conf.structure.config.session.FieldSession;
import com.solberix.direct.conf.structure.config.session.LabelSession;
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

public class CommonPlatformConfigManager implements CommonConfSessionManager {

    /**
     * Declared volatile so a value written inside the synchronized block is visible to the
     * unsynchronized check at the start of getEngineConfigFactory.
     */
    private volatile CommonRegisterConfigFactory factory;

    public CommonPlatformConfigManager() {
    }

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
        // Replaces the factory without running initFactory. getEngineConfigFactory then returns it
        // as given, because the check under the lock only builds a factory when the field is null.
        this.factory = configFactory;
    }

    @Override
    public void registerPackageConfigSession(PackageSession packageSession) {
        // Every register call goes through getEngineConfigFactory, so on a fresh manager it first
        // builds the full default factory and then overwrites this one session.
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
        // The outer check lets the usual case, an initialized factory, return without locking. A
        // null or not-yet-initialized factory sends the caller into the lock.
        if (this.factory == null || !this.factory.isFirstInitialized()) {
            // The lock is on the class, not the instance, so factory creation is serialised across
            // all instances of this manager.
            synchronized (CommonPlatformConfigManager.class) {
                // Re-checked under the lock so that only one thread builds the factory when
                // several arrive while the field is null. If another thread already assigned one,
                // this thread leaves it in place.
                if (this.factory == null) {
                    this.factory = new CommonRegisterConfigFactory();
                    initFactory(this.factory);
                    // initFactory swallows its own exceptions, so this flag is the only sign of
                    // failure. Resetting the field to null lets a later call retry from scratch
                    // instead of keeping a half-filled factory.
                    if (!this.factory.isFirstInitialized()) {
                        this.factory = null;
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
            // The analysis-mark session combines two stores from the same store factory: the
            // extract-info store and the extract-status store.
            AnalysisTableMarkSessionImpl analysisTableMarkSession = new AnalysisTableMarkSessionImpl(DirectStoreFactoryManager.getDirectStoreFactory()
                    .getAnalysisExtractInfoStore(),
                    DirectStoreFactoryManager.getDirectStoreFactory().getAnalysisExtractStatueStore());
            configFactory.setAnalysisTableMarkSession(analysisTableMarkSession);
            // Only this singleton store's namespace is used, to key the entry-info session built
            // below.
            DirectEntryConfStoreFD entryInfoStore = DirectEntryConfStoreFD.getInstance();
            configFactory.setLabelSession(new LabelSessionImpl(DirectStoreFactoryManager.getDirectStoreFactory()
                    .getFieldLabelStore()));
            configFactory.setEntryInfoExtraInfoSession(new EntryInfoExtraInfoSessionImpl(DirectStoreFactoryManager.getDirectStoreFactory()
                    .getEntryInfoExtraInfoStore()));
            // The entry-info session gets its own id-name translator, backed by the default table
            // id-name store delegate.
            configFactory.setConfigSession(new DefaultEntryInfoSession(entryInfoStore.getNameSpace(),
                    new DirectIdNameTranslator(new DefaultTableIdNameStoreFDDelegate()),
                    DirectStoreFactoryManager.getDirectStoreFactory().getEntryInfoStore()));
            configFactory.setFieldSession(new FieldSessionImpl(DirectStoreFactoryManager.getDirectStoreFactory().getFieldInfoStore()));
            configFactory.setPackageSession(new PackageSessionImpl(DirectStoreFactoryManager.getDirectStoreFactory().getPackageStore(), "PACKAGE_COMMON"));
            DirectRelationConfStoreFD relationStore = DirectRelationConfStoreFD.getInstance();
            // The relation session pairs the relation store with two cache delegates, one over the
            // default-relation singleton and one over the checked-relation singleton.
            configFactory.setRelationConfigurationSession(new RelationConfigurationSessionImpl(relationStore.getNameSpace(), DirectStoreFactoryManager.getDirectStoreFactory().getRelationStore(),
                    new RelationCacheConfDelegate(CommonDefaultRelationFD.getInstance()), new RelationCacheConfDelegate(CommonCheckedRelationFD.getInstance())));
            configFactory.setTransnameSession(new TransnameOverallSessionImpl(DirectStoreFactoryManager.getDirectStoreFactory().getTableTransferNameStore(),DirectStoreFactoryManager.getDirectStoreFactory().getFieldTransferNameStore()));
            configFactory.setPackageTablesSession(new PackageTablesSessionImpl(DirectStoreFactoryManager.getDirectStoreFactory().getPackageTablesStore()));
            configFactory.setTableValidStatusSession(new TableValidStatusSessionImpl(DirectStoreFactoryManager.getDirectStoreFactory().getTableValidStatusStore()));
            // getEngineConfigFactory reads this flag to decide whether to keep the newly built
            // factory or discard it and throw.
            configFactory.setFirstInitialized(true);

        } catch (Exception e) {
            // Errors are logged and not rethrown, so the caller learns of a failure only through
            // the initialization flag.
            FineLoggerFactory.getLogger().error("init factory error", e);
        }
        // The factory is marked initialized only when every step succeeds.
        return configFactory;
    }

    @Override
    public void clear() {
        // The next getter or register call rebuilds the factory from the stores through
        // getEngineConfigFactory.
        factory = null;
    }
}
