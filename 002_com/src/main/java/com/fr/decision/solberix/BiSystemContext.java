/*
 * A process-wide holder that wires the BI database layer one time. init builds a session
 * controller on the option's DB provider and attaches six DAOs to it. It then builds six
 * controller implementations on that same session controller and stores proxies of them, which
 * route calls through hooks bound to the session store. Callers reach the proxies through the
 * getters, while unWrap gives back the raw implementations, or the session store under
 * TransactionProvider. The getters return null until init has run, init succeeds only once per
 * instance, and clear puts in a fresh instance that has not been initialized.
 */
package com.fr.decision.solberix;

import com.fr.decision.base.db.transaction.DataOperatorMethodHooks;
import com.fr.decision.base.util.ProxyUtil;
import com.fr.decision.solberix.controller.PackRowFilterController;
import com.fr.decision.solberix.controller.ReportIndexController;
import com.fr.decision.solberix.controller.ReportStyleController;
import com.fr.decision.solberix.controller.ReportTablesIndexController;
import com.fr.decision.solberix.controller.ReportWarningController;
import com.fr.decision.solberix.controller.ShareIndexController;
import com.fr.decision.solberix.controller.dao.PackageRowFilterDAO;
import com.fr.decision.solberix.controller.dao.ReportIndexDAO;
import com.fr.decision.solberix.controller.dao.ReportStyleDao;
import com.fr.decision.solberix.controller.dao.ReportTablesIndexDAO;
import com.fr.decision.solberix.controller.dao.ReportWarningDao;
import com.fr.decision.solberix.controller.dao.ShareIndexDao;
import com.fr.decision.solberix.controller.impl.PackRowFilterControllerImpl;
import com.fr.decision.solberix.controller.impl.ReportIndexControllerImpl;
import com.fr.decision.solberix.controller.impl.ReportStyleControllerImpl;
import com.fr.decision.solberix.controller.impl.ReportTablesIndexControllerImpl;
import com.fr.decision.solberix.controller.impl.ReportWarningControllerImpl;
import com.fr.decision.solberix.controller.impl.ShareIndexControllerImpl;
import com.fr.decision.solberix.session.BiSystemSessionController;
import com.fr.stable.db.context.ContextOption;
import com.fr.stable.db.transaction.TransactionProvider;

import java.util.HashMap;
import java.util.Map;

public class BiSystemContext {
    /**
     * The singleton is created eagerly and replaced only by clear. A reference obtained earlier
     * keeps pointing at the old instance.
     */
    private static BiSystemContext self = new BiSystemContext();
    /**
     * Read and written only inside init's synchronized block. If any step of init throws, this
     * stays false, but the entries already put into unWrapMap stay there.
     */
    private boolean initialized = false;
    /**
     * Each controller field is null until init stores a proxy in it or a setter replaces it.
     */
    private PackRowFilterController packRowFilterController = null;
    private ReportIndexController reportIndexController = null;
    private ReportStyleController reportStyleController = null;
    private ReportTablesIndexController reportTablesIndexController = null;
    private ShareIndexController shareIndexController = null;
    private ReportWarningController reportWarningController = null;
    /**
     * Keyed by interface class. It holds the six unproxied controller implementations, plus the
     * session store under TransactionProvider. It is a plain HashMap, written only inside init's
     * synchronized block.
     */
    private Map<Class, Object> unWrapMap = new HashMap<Class, Object>();

    private BiSystemContext() {

    }

    public static BiSystemContext getInstance() {
        return self;
    }

    /**
     * A second call on the same instance throws IllegalAccessException. A successful call returns
     * this, so the result can be chained from getInstance().
     */
    public BiSystemContext init(ContextOption option) throws Exception {
        // Locking on the instance makes the initialized check and the wiring below one step, so
        // two concurrent callers cannot both wire the context.
        synchronized (this) {
            if (this.initialized) {
                throw new IllegalAccessException("BiSystemContext has already initialized");
            }
            // One session controller is shared by all the DAOs and controllers built below, so
            // they all work through the same DAO provider and session store.
            BiSystemSessionController sessionController = new BiSystemSessionController(option.getDBProvider());
            // Each DAO is built on the result of getDAOSession from this same session controller
            // and then set on it.
            sessionController.setPackageRowFilterDAO(new PackageRowFilterDAO(sessionController.getDAOSession()));
            sessionController.setReportIndexDAO(new ReportIndexDAO(sessionController.getDAOSession()));
            sessionController.setReportTablesIndexDAO(new ReportTablesIndexDAO(sessionController.getDAOSession()));
            sessionController.setShareIndexDao(new ShareIndexDao(sessionController.getDAOSession()));
            sessionController.setReportStyleDao(new ReportStyleDao(sessionController.getDAOSession()));
            sessionController.setReportWarningDao(new ReportWarningDao(sessionController.getDAOSession()));
            // One hooks instance, bound to the session store, is shared by all six proxies created
            // below.
            ProxyUtil.MethodHooks controllerMethodHooks = new DataOperatorMethodHooks(sessionController.getSessionStore());
            PackRowFilterController packRowFilterController = new PackRowFilterControllerImpl(sessionController);
            ReportIndexController reportIndexController = new ReportIndexControllerImpl(sessionController);
            ReportStyleController reportStyleController = new ReportStyleControllerImpl(sessionController);
            ReportTablesIndexController reportTablesIndexController = new ReportTablesIndexControllerImpl(sessionController);
            ShareIndexController shareIndexController = new ShareIndexControllerImpl(sessionController);
            ReportWarningController reportWarningController = new ReportWarningControllerImpl(sessionController);
            // The raw implementations are stored before they are proxied, so an object returned by
            // unWrap is not routed through controllerMethodHooks.
            unWrapMap.put(PackRowFilterController.class, packRowFilterController);
            unWrapMap.put(ReportIndexController.class, reportIndexController);
            unWrapMap.put(ReportStyleController.class, reportStyleController);
            unWrapMap.put(ReportTablesIndexController.class, reportTablesIndexController);
            unWrapMap.put(ShareIndexController.class, shareIndexController);
            unWrapMap.put(ReportWarningController.class, reportWarningController);

            // Each field gets a proxy that implements the controller interface, and calls made on
            // it are routed through controllerMethodHooks. The getters hand out these proxies, not
            // the implementations.
            this.packRowFilterController = ProxyUtil.createProxy(packRowFilterController, PackRowFilterController.class, controllerMethodHooks);
            this.reportIndexController = ProxyUtil.createProxy(reportIndexController, ReportIndexController.class, controllerMethodHooks);
            this.reportStyleController = ProxyUtil.createProxy(reportStyleController, ReportStyleController.class, controllerMethodHooks);
            this.reportTablesIndexController = ProxyUtil.createProxy(reportTablesIndexController, ReportTablesIndexController.class, controllerMethodHooks);
            this.reportWarningController = ProxyUtil.createProxy(reportWarningController, ReportWarningController.class, controllerMethodHooks);
            this.shareIndexController = ProxyUtil.createProxy(shareIndexController, ShareIndexController.class, controllerMethodHooks);
            // Callers can reach the session store through unWrap(TransactionProvider.class).
            unWrapMap.put(TransactionProvider.class, sessionController.getSessionStore());
            // This is set only after every step above has finished without throwing.
            this.initialized = true;
        }
        return this;
    }

    /**
     * The class is looked up as an exact key, so only the registered interface types match. For
     * example, unWrap(ReportIndexController.class) returns the unproxied
     * ReportIndexControllerImpl, but unWrap(ReportIndexControllerImpl.class) returns null. Before
     * init, every lookup returns null.
     */
    public <T> T unWrap(Class<T> cls) {
        if (cls == null) {
            return null;
        }
        Object o = unWrapMap.get(cls);
        // A missing key gives null, and isInstance(null) is false, so the method returns null
        // rather than throwing.
        if (cls.isInstance(o)) {
            return (T) o;
        }
        return null;
    }

    /**
     * Returns null before init has run.
     */
    public PackRowFilterController getPackRowFilterController() {
        return packRowFilterController;
    }

    /**
     * Replaces the proxy set by init with the given object as it is, without wrapping it in the
     * hooks. unWrap still returns the implementation built by init. The other setters below behave
     * the same way.
     */
    public void setPackRowFilterController(PackRowFilterController packRowFilterController) {
        this.packRowFilterController = packRowFilterController;
    }

    public ReportWarningController getReportWarningController() {
        return reportWarningController;
    }

    public void setReportWarningController(ReportWarningController reportWarningController) {
        this.reportWarningController = reportWarningController;
    }

    public ReportIndexController getReportIndexController() {
        return reportIndexController;
    }

    public void setReportIndexController(ReportIndexController reportIndexController) {
        this.reportIndexController = reportIndexController;
    }

    public ReportTablesIndexController getReportTablesIndexController() {
        return reportTablesIndexController;
    }

    public void setReportTablesIndexController(ReportTablesIndexController reportTablesIndexController) {
        this.reportTablesIndexController = reportTablesIndexController;
    }

    public ShareIndexController getShareIndexController() {
        return shareIndexController;
    }

    public void setShareIndexController(ShareIndexController shareIndexController) {
        this.shareIndexController = shareIndexController;
    }

    public ReportStyleController getReportStyleController() {
        return reportStyleController;
    }

    public void setReportStyleController(ReportStyleController reportStyleController) {
        this.reportStyleController = reportStyleController;
    }

    /**
     * Replaces the singleton with a new instance that has not been initialized, so init can run
     * again. The old instance and its controllers are left exactly as they were, and nothing is
     * closed here.
     */
    public static void clear() {
        self = new BiSystemContext();
    }
}
