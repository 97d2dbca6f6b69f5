/*
 * Drives the BI foundation module through prepare, start and stop, and each phase logs any
 * throwable instead of rethrowing it. Prepare registers licensing, the product version, i18n
 * bundles, the base context and UI component keys, then prepares the built-in and scanned
 * extension activators. Start adds Spring scan paths and front-end files, loads map assets in the
 * background, binds the DB context and starts a freshly built activator list. It keeps that list
 * so stop acts on the same instances. Startup time is written to the honeypot stores at the end of
 * start and again on the application's after-start event.
 */
package com.solberix.conf.internalimp.service.start;

import com.solberix.activate.api.ExtensionActivator;
import com.solberix.activate.extension.FeatureSocketActivator;
import com.solberix.activate.extension.HoneypotActivator;
import com.solberix.activate.foundation.StableManager;
import com.solberix.activate.register.BILicenseProxyRegister;
import com.solberix.activate.register.BaseRegisterManager;
import com.solberix.common.api.constants.VT4FBI;
import com.solberix.conf.internalimp.component.AnalysisComponent;
import com.solberix.conf.internalimp.component.BusinessConfigureComponent;
import com.solberix.conf.internalimp.component.BusinessConfigurePageComponent;
import com.solberix.conf.internalimp.component.ReportComponent;
import com.solberix.conf.internalimp.component.ShowComponent;
import com.solberix.dashboard.api.bean.chart.export.ChartExportService;
import com.solberix.foundation.api.service.context.BaseContext;
import com.solberix.foundation.api.web.component.AssembleComponentFactory;
import com.solberix.foundation.api.web.interceptor.FoundationConfiguration;
import com.solberix.honeypot.api.service.structure.HoneypotItem;
import com.solberix.honeypot.impl.helper.FineHoneypotUtils;
import com.solberix.honeypot.impl.service.task.FineHoneypotToCloudUtils;
import com.solberix.provider.impl.context.BaseContextHelper;
import com.fr.common.annotations.Careful;
import com.fr.decision.solberix.BiSystemContext;
import com.fr.decision.web.MainComponent;
import com.fr.decision.webservice.v10.map.geojson.helper.GEOJSONHelper;
import com.fr.event.Event;
import com.fr.event.EventDispatcher;
import com.fr.event.Listener;
import com.fr.locale.InterMutableKey;
import com.fr.locale.InterProviderFactory;
import com.fr.locale.LocaleMarker;
import com.fr.locale.LocaleScope;
import com.fr.log.FineLoggerFactory;
import com.fr.module.ModuleAttribute;
import com.fr.runtime.FineRuntime;
import com.fr.stable.db.DBContext;
import com.fr.stable.version.ProductVersion;
import com.fr.stable.version.ProductVersionManager;
import com.fr.startup.ServerStartupKey;
import com.fr.third.springframework.web.context.support.AnnotationConfigWebApplicationContext;
import com.fr.web.struct.Atom;
import com.fr.web.struct.Registry;

import java.lang.management.ManagementFactory;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.jetbrains.annotations.NotNull;

@Careful
public class FoundationActivator extends AbstractActivator {

    private static final String EXTENSION_ACTIVATOR_PATH = "com.solberix.activate.extension";

    static {
        // Runs once when the class loads, before any instance exists, so the baseContext
        // initializer below reads an already initialized StableManager.
        StableManager.initDefault();
    }

    /**
     * The foundation bundle is scoped to both web and server, and the spider bundle to server
     * only. prepareI18n adds both to the locale path.
     */
    private static final LocaleMarker[] LOCAL = new LocaleMarker[]{
            LocaleMarker.create("com/solberix/i18n/foundation/foundation", new LocaleScope[]{LocaleScope.WEB, LocaleScope.SERVER}),
            LocaleMarker.create("com/solberix/i18n/spider/spider", new LocaleScope[]{LocaleScope.SERVER})
    };
    /**
     * The same context object is handed to FeatureSocketActivator and registered with
     * BaseContextHelper during prepare.
     */
    private BaseContext baseContext = StableManager.getContext();
    /**
     * These two built-in instances are reused in every phase, while scanned activators are created
     * anew on each getExtensionActivators call.
     */
    private final List<ExtensionActivator> extensionActivators = Arrays.asList(
            new HoneypotActivator(),
            new FeatureSocketActivator(baseContext)
    );
    /**
     * Stays empty unless start reaches its assignment, so stop before start, or after a start that
     * failed earlier, stops nothing.
     */
    private List<ExtensionActivator> startedExtensionActivators = Collections.emptyList();

    /**
     * The steps run in sequence, and a throwable in one skips all later steps; it is logged and
     * not rethrown.
     */
    @Override
    public void prepare() {
        try {
            FineLoggerFactory.getLogger().info("--------->FoundationActivator prepare begin");
            this.initializeLicenseProvider();
            this.prepareProductVersion();
            prepareI18n();
            prepareContext();
            registerComponent();
            BaseRegisterManager.INSTANCE.prepare(this);
            // Scanned activators are instantiated again in start, so the ones prepared here are
            // not the objects later started and stopped. Only the two built-in ones are shared
            // across phases.
            getExtensionActivators().forEach(extensionActivator -> extensionActivator.prepare(this));
            this.prepareStartSuccessPointLog();
            FineLoggerFactory.getLogger().info("--------->FoundationActivator prepare end");
        } catch (Throwable e) {
            FineLoggerFactory.getLogger().error(e, "--------->FoundationActivator prepare failed: " + e.getMessage());
        }
    }

    @Override
    public void start() {
        try {
            FineLoggerFactory.getLogger().info("--------->FoundationActivator start begin");
            registerActions();
            registerFrontPageFile();
            initializeMapAssets();
            BaseRegisterManager.INSTANCE.register();
            ((AnnotationConfigWebApplicationContext) getModule().upFindSingleton(AnnotationConfigWebApplicationContext.class)).register(FoundationConfiguration.class);
            initBiSystemContext();
            // extension
            startedExtensionActivators = getExtensionActivators();
            startedExtensionActivators.forEach(activator -> activator.start(this));
            logStartSuccessPointLogTime();
            FineLoggerFactory.getLogger().info("--------->FoundationActivator start end");
        } catch (Throwable e) {
            FineLoggerFactory.getLogger().error(e, "--------->FoundationActivator start failed: " + e.getMessage());
        }
    }

    @Override
    public void stop() {
        try {
            FineLoggerFactory.getLogger().info("--------->FoundationActivator stop begin");
            // extension
            startedExtensionActivators.forEach(activator -> activator.stop(this));
            FineLoggerFactory.getLogger().info("--------->FoundationActivator end");
        } catch (Throwable e) {
            FineLoggerFactory.getLogger().error(e, "--------->FoundationActivator end failed: " + e.getMessage());
        }
    }

    /**
     * Builds a new list on every call: the two built-in activators plus new instances of
     * ExtensionActivator classes found under the extension package.
     */
    private List<ExtensionActivator> getExtensionActivators() {
        return getExtensionActivators(extensionActivators, EXTENSION_ACTIVATOR_PATH);
    }


    private void initBiSystemContext() {
        // The DB context is looked up before init and passed in through a lambda. A failure in
        // init is logged, and start goes on to the extension activators.
        DBContext context = leftFindSingleton(DBContext.class);
        try {
            BiSystemContext.getInstance().init(() -> context);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }

    private void prepareProductVersion() {
        // Version and level come from the module's own attributes, so the registered product
        // version follows the module descriptor.
        ProductVersionManager.getInstance().register(
                ProductVersion.create(
                        "BI-Foundation_Module_Name",
                        "bi",
                        getModule().getAttribute(ModuleAttribute.Version),
                        getModule().getAttribute(ModuleAttribute.Level),
                        "bibuild.txt",
                        "version-bi.txt"
                )
        );
    }

    private void prepareContext() {
        BaseContextHelper.register(baseContext);
    }

    /**
     * 国际化内容的准备
     */
    private void prepareI18n() {
        addMutable(InterMutableKey.Path, LOCAL);
    }

    private void registerActions() {
        // Adds the packages whose Spring web actions are scanned at server startup.
        addMutable(ServerStartupKey.SPRING_SCAN_PATH, new String[]{
                "com.solberix.web.action.v5",
                "com.solberix.spider.web.action.v5",
                "com.solberix.direct.web.action.v5",
                "com.solberix.honeypot.web.action",
                "com.solberix.web.mem"
        });
    }

    private void registerFrontPageFile() {
        FineLoggerFactory.getLogger().info("--------->start register js/css");
        // Attaches the business-configure component's assets to the main page component.
        Registry.register(MainComponent.class, new Atom[]{AssembleComponentFactory.getBusinessConfigureComponent()});
        FineLoggerFactory.getLogger().info("--------->end register js/css");
        ((AnnotationConfigWebApplicationContext) getModule().upFindSingleton(AnnotationConfigWebApplicationContext.class)).register(FoundationConfiguration.class);
    }

    private void initializeMapAssets() {
        // Runs on CompletableFuture's default async executor, so start does not wait for it.
        // Touching the two singletons forces their initialization, and the elapsed milliseconds
        // are logged. The returned future is not kept, so an exception thrown inside never reaches
        // start's catch.
        CompletableFuture.runAsync(() -> {
            FineLoggerFactory.getLogger().info("----------------- bi initializeMapAssets start");
            long startTime = System.currentTimeMillis();
            GEOJSONHelper.getInstance();
            ChartExportService.getInstance();
            long end = System.currentTimeMillis();
            FineLoggerFactory.getLogger().info("----------------- bi initializeMapAssets content cost {}", (end - startTime));
        });
    }

    private void initializeLicenseProvider() {
        // Calling values() forces the VT4FBI enum to initialize before the license proxy is
        // prepared and registered.
        VT4FBI.values();
        BILicenseProxyRegister biLicenseProxyRegister = new BILicenseProxyRegister();
        biLicenseProxyRegister.prepare(this);
        biLicenseProxyRegister.register();
    }

    /**
     * 注册产品启动成功的事件
     */
    private void prepareStartSuccessPointLog() {
        // On the application's after-start event, the listener sends 3 together with the event's
        // Long parameter to the cloud honeypot utility.
        EventDispatcher.listen(FineRuntime.ApplicationEvent.AFTER_START, new Listener<Long>() {
            @Override
            public void on(Event event, Long param) {
                FineHoneypotToCloudUtils.insert(3, param);
            }
        });
    }

    private void registerComponent() {
        // Registers each UI component's KEY under its matching AssembleComponentFactory slot.
        AssembleComponentFactory.registerShow(ShowComponent.KEY);
        AssembleComponentFactory.registerBusinessConfigure(BusinessConfigureComponent.KEY);
        AssembleComponentFactory.registerAnalysis(AnalysisComponent.KEY);
        AssembleComponentFactory.registerReport(ReportComponent.KEY);
        AssembleComponentFactory.registerBusinessPageConfigure(BusinessConfigurePageComponent.KEY);
    }


    private void logStartSuccessPointLogTime() {
        // JVM uptime in milliseconds from the runtime MXBean; for example, 45000 if start finishes
        // 45 s after the JVM launched. A failed local insert is logged, and the cloud insert of 2
        // and the log line still run.
        long totalTime = ManagementFactory.getRuntimeMXBean().getUptime();
        HoneypotItem item = createStartLogItem(totalTime);
        try {
            FineHoneypotUtils.insertHoneypotItem(item);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }

        FineHoneypotToCloudUtils.insert(2);

        FineLoggerFactory.getLogger().info("========== vm time " + totalTime);
    }

    /**
     * The time is moved back by the uptime to the JVM start instant: with now at 1,000,000 ms and
     * uptime at 45,000, time is 955,000. The uptime is stored as text in the transfer name, and
     * the id is the localized text for the start-time key.
     */
    @NotNull
    private HoneypotItem createStartLogItem(long totalTime) {
        HoneypotItem item = new HoneypotItem();
        item.setId(InterProviderFactory.getProvider().getLocText("BI-Basic_Honeypot_START_TIME"));
        item.setTransferName(String.valueOf(totalTime));
        item.setTime(System.currentTimeMillis() - totalTime);
        return item;
    }
}
