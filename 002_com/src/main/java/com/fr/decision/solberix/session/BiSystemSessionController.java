/*
 * Holds the database session store plus the data-access objects that the BI module uses to read
 * and write its tables. Only the session store is built here, from the DBProvider given to the
 * constructor. Each of the six DAO slots starts as null and is filled only when its setter is
 * called. No getter creates or checks anything, so code that wires this object must call every
 * needed setter before callers ask for a DAO; otherwise they receive null. Each setter overwrites
 * what was there before, and nothing is closed or released.
 */
package com.fr.decision.solberix.session;

import com.fr.decision.solberix.controller.dao.PackageRowFilterDAO;
import com.fr.decision.solberix.controller.dao.ReportIndexDAO;
import com.fr.decision.solberix.controller.dao.ReportStyleDao;
import com.fr.decision.solberix.controller.dao.ReportTablesIndexDAO;
import com.fr.decision.solberix.controller.dao.ReportWarningDao;
import com.fr.decision.solberix.controller.dao.ShareIndexDao;
import com.fr.stable.db.DBProvider;
import com.fr.stable.db.session.DAOSession;
import com.fr.stable.db.session.DAOSessionStore;

public class BiSystemSessionController {

    /**
     * A DAO slot stays null until setPackageRowFilterDAO runs; the other DAO fields follow the
     * same rule with their own setters.
     */
    private PackageRowFilterDAO packageRowFilterDAO = null;

    private ReportIndexDAO reportIndexDAO = null;

    private ReportStyleDao reportStyleDao = null;

    private ReportTablesIndexDAO reportTablesIndexDAO = null;

    /**
     * The only field set by the constructor; no setter exists, so it keeps the store built from
     * the given provider for the object's lifetime.
     */
    private DAOSessionStore sessionStore = null;

    private ShareIndexDao shareIndexDao = null;

    private ReportWarningDao reportWarningDao = null;

    public BiSystemSessionController(DBProvider dbProvider) {
        sessionStore = new DAOSessionStore(dbProvider);
    }

    /**
     * Delegates every call to the store, so how sessions are reused or created is decided by
     * DAOSessionStore, not here.
     */
    public DAOSession getDAOSession() {
        return sessionStore.getDAOSession();
    }

    public DAOSessionStore getSessionStore() {
        return sessionStore;
    }

    public PackageRowFilterDAO getPackageRowFilterDAO() {
        return packageRowFilterDAO;
    }

    public void setPackageRowFilterDAO(PackageRowFilterDAO packageRowFilterDAO) {
        this.packageRowFilterDAO = packageRowFilterDAO;
    }

    public ReportIndexDAO getReportIndexDAO() {
        return reportIndexDAO;
    }

    public void setReportIndexDAO(ReportIndexDAO reportIndexDAO) {
        this.reportIndexDAO = reportIndexDAO;
    }

    public ReportTablesIndexDAO getReportTablesIndexDAO() {
        return reportTablesIndexDAO;
    }

    public void setReportTablesIndexDAO(ReportTablesIndexDAO reportTablesIndexDAO) {
        this.reportTablesIndexDAO = reportTablesIndexDAO;
    }

    public ShareIndexDao getShareIndexDao() {
        return shareIndexDao;
    }

    public void setShareIndexDao(ShareIndexDao shareIndexDao) {
        this.shareIndexDao = shareIndexDao;
    }

    public ReportStyleDao getReportStyleDao() {
        return reportStyleDao;
    }

    public void setReportStyleDao(ReportStyleDao reportStyleDao) {
        this.reportStyleDao = reportStyleDao;
    }

    public ReportWarningDao getReportWarningDao() {
        return reportWarningDao;
    }

    public void setReportWarningDao(ReportWarningDao reportWarningDao) {
        this.reportWarningDao = reportWarningDao;
    }
}
