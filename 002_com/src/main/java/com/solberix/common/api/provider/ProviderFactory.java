/*
 * Holds one replaceable implementation of each platform service. Every field starts with a
 * Default* instance built when the enum is first used. Callers read services through the getters,
 * and setters swap one service at a time. A swap only reaches code that calls the getter
 * afterwards; a reference fetched earlier keeps the old implementation. Replacements should
 * therefore be set before other code fetches the services.
 */
package com.solberix.common.api.provider;

import com.solberix.common.impl.provider.DefaultAttachmentFileProvider;
import com.solberix.common.impl.provider.DefaultAuthorityControlProvider;
import com.solberix.common.impl.provider.DefaultDatabaseConnectionProvider;
import com.solberix.common.impl.provider.DefaultInternationalProvider;
import com.solberix.common.impl.provider.DefaultServerTableDataProvider;
import com.solberix.common.impl.provider.DefaultSocketToolProvider;
import com.solberix.common.impl.provider.DefaultSqlCryptProvider;
import com.solberix.common.impl.provider.DefaultStateStoreProvider;
import com.solberix.common.impl.provider.DefaultTemplateInformerProvider;

/**
 * The services of the platform the engine uses. Each starts with the default that works on the
 * platform and may be replaced.
 */
public enum ProviderFactory {
    /**
     * Enum singleton: one holder per class loader, created on first access.
     */
    INSTANCE;

    /**
     * volatile makes an instance set on one thread visible to getters on others without locking.
     * Each field is swapped on its own, with no combined atomic update.
     */
    private volatile InternationalProvider internationalProvider = new DefaultInternationalProvider();
    private volatile StateStoreProvider stateStoreProvider = new DefaultStateStoreProvider();
    private volatile SqlCryptProvider sqlCryptProvider = new DefaultSqlCryptProvider();
    private volatile SocketToolProvider socketToolProvider = new DefaultSocketToolProvider();
    private volatile ServerTableDataProvider serverTableDataProvider = new DefaultServerTableDataProvider();
    private volatile AuthorityControlProvider authorityControlProvider = new DefaultAuthorityControlProvider();
    private volatile AttachmentFileProvider attachmentFileProvider = new DefaultAttachmentFileProvider();
    private volatile DatabaseConnectionProvider databaseConnectionProvider = new DefaultDatabaseConnectionProvider();
    private volatile TemplateInformerProvider templateInformerProvider = new DefaultTemplateInformerProvider();

    public InternationalProvider getInternationalProvider() {
        return internationalProvider;
    }

    /**
     * No null check: passing null makes the getter return null to every later caller.
     */
    public void setInternationalProvider(InternationalProvider internationalProvider) {
        this.internationalProvider = internationalProvider;
    }

    public StateStoreProvider getStateStoreProvider() {
        return stateStoreProvider;
    }

    public void setStateStoreProvider(StateStoreProvider stateStoreProvider) {
        this.stateStoreProvider = stateStoreProvider;
    }

    public SqlCryptProvider getSqlCryptProvider() {
        return sqlCryptProvider;
    }

    public void setSqlCryptProvider(SqlCryptProvider sqlCryptProvider) {
        this.sqlCryptProvider = sqlCryptProvider;
    }

    public SocketToolProvider getSocketToolProvider() {
        return socketToolProvider;
    }

    public void setSocketToolProvider(SocketToolProvider socketToolProvider) {
        this.socketToolProvider = socketToolProvider;
    }

    public ServerTableDataProvider getServerTableDataProvider() {
        return serverTableDataProvider;
    }

    public void setServerTableDataProvider(ServerTableDataProvider serverTableDataProvider) {
        this.serverTableDataProvider = serverTableDataProvider;
    }

    /**
     * Pairs with setAuthorityControlProvider below and returns the same field.
     */
    public AuthorityControlProvider getAuthrityControllProvider() {
        return authorityControlProvider;
    }

    public void setAuthorityControlProvider(AuthorityControlProvider authorityControlProvider) {
        this.authorityControlProvider = authorityControlProvider;
    }

    public AttachmentFileProvider getAttachmentFileProvider() {
        return attachmentFileProvider;
    }

    public void setAttachmentFileProvider(AttachmentFileProvider attachmentFileProvider) {
        this.attachmentFileProvider = attachmentFileProvider;
    }

    public DatabaseConnectionProvider getDatabaseConnectionProvider() {
        return databaseConnectionProvider;
    }

    public void setDatabaseConnectionProvider(DatabaseConnectionProvider databaseConnectionProvider) {
        this.databaseConnectionProvider = databaseConnectionProvider;
    }

    public TemplateInformerProvider getTemplateInformerProvider() {
        return templateInformerProvider;
    }

    public void setTemplateInformerProvider(TemplateInformerProvider templateInformerProvider) {
        this.templateInformerProvider = templateInformerProvider;
    }
}
