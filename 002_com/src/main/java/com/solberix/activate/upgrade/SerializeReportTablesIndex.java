/*
 * Serialized form of a ReportTablesIndex: a report id and a collection of table names, each held
 * in a configuration holder. The constructor copies values in from a ReportTablesIndex, logging
 * any error, and convert2ReportTablesIndex builds a new ReportTablesIndex back out.
 */
package com.solberix.activate.upgrade;

import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ColConf;
import com.fr.config.utils.UniqueKey;
import com.fr.decision.solberix.data.report.ReportTablesIndex;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@Deprecated
public class SerializeReportTablesIndex extends UniqueKey {
    private Conf<String> reportId = Holders.simple("");
    private ColConf<Collection<String>> tables = Holders.collection(new ArrayList(), String.class);

    public SerializeReportTablesIndex() {
    }

    public SerializeReportTablesIndex(ReportTablesIndex reportIndex) {
        try {
            reportId.set(reportIndex.getReportId());
            // If copying fails, the error is logged and the fields not yet set keep their
            // defaults: an empty id and an empty list.
            tables.set(reportIndex.getTables());
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }

    public String getReportId() {
        return reportId.get();
    }

    public void setReportId(String reportId) {
        this.reportId.set(reportId);
    }

    public List<String> getTables() {
        // Returns a new ArrayList, so callers can change it without touching the stored
        // collection.
        return new ArrayList<>(tables.get());
    }

    public void setTables(Collection<String> tables) {
        this.tables.set(tables);
    }

    /**
     * Because getTables copies the list, the returned index never shares its table list with this
     * entry.
     */
    public ReportTablesIndex convert2ReportTablesIndex() {
        ReportTablesIndex index = new ReportTablesIndex();
        index.setReportId(this.getReportId());
        index.setTables(this.getTables());
        return index;
    }
}
