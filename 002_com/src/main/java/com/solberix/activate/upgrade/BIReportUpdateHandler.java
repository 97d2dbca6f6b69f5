/*
 * Copies report indexes and report-table indexes from the deprecated config-backed stores into the
 * controllers of the BI system context. A marker entry with a fixed id, saved in the old report
 * store, records that the copy has run. update() looks for it among all entries before copying and
 * writes it afterwards. Report indexes are copied before table indexes, and each entry is added on
 * its own, so one failing entry does not stop the rest.
 */
package com.solberix.activate.upgrade;

import com.solberix.common.exception.dao.FineSaveDAOException;
import com.solberix.common.exception.dao.FineSelectDAOException;
import com.solberix.utils.CompareUtils;
import com.fr.decision.solberix.BiSystemContext;
import com.fr.decision.solberix.controller.ReportIndexController;
import com.fr.decision.solberix.controller.ReportTablesIndexController;
import com.fr.decision.solberix.data.report.ReportIndex;
import com.fr.decision.solberix.data.report.ReportTablesIndex;
import com.fr.log.FineLoggerFactory;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * 将旧配置中的报表索引迁移到新的控制器中，迁移完成后写入标记
 *
 */
public class BIReportUpdateHandler {
	/**
	 * The marker shares the old report store with real indexes, so a real report stored under this
	 * id would also make needUpdate report the migration as done.
	 */
	public static final String REPORT_UPDATE_FLAG = "reportUpdateFlag";

	private ReportIndexController reportIndexController;
	private ReportTablesIndexController reportTablesIndexController;
	private FineReportIndexDao reportDAO;
	private ReportTablesIndexDao tablesIndexDao;

	/**
	 * The controllers are fetched from the context when the handler is built, so the context has
	 * to be initialized before this constructor runs.
	 */
	public BIReportUpdateHandler() {
		this.reportIndexController = BiSystemContext.getInstance().getReportIndexController();
		this.reportTablesIndexController = BiSystemContext.getInstance().getReportTablesIndexController();
		this.reportDAO = new FineReportIndexDao();
		this.tablesIndexDao = new ReportTablesIndexDao();
	}

	/**
	 * Migration is not attempted again once the flag is written. The flag is written even if some
	 * entries failed to copy, and those failures are only logged; a failed read leaves it unset, so
	 * a later call tries again.
	 */
	public void update() {
		try {
			List<ReportIndex> allConfig = reportDAO.getAllConfig();
			if (needUpdate(allConfig)) {
				FineLoggerFactory.getLogger().info("*********update reportTablesIndex start*********");
				updateReportIndex(allConfig);
				updateReportTablesIndex();
				FineLoggerFactory.getLogger().info("*********update reportTablesIndex end*********");
			}
			// Inside the try, so it is skipped after a read failure, and re-saves the marker on
			// every later call.
			setUpdatedFlag();
		} catch (FineSelectDAOException e) {
            FineLoggerFactory.getLogger().error("update reportTablesIndex from holder error when get all", e);
        }
	}

	private void setUpdatedFlag() {
		ReportIndex index = new ReportIndex();
		index.setId(REPORT_UPDATE_FLAG);
		try {
			reportDAO.saveConfig(index);
		} catch (FineSaveDAOException e) {
            FineLoggerFactory.getLogger().error("set reportTablesIndex updatedFlag error", e);
        }
	}
	
	/**
	 * The table indexes come from a separate old store as a map keyed by id. Only the values are
	 * added, and any failure is logged with the index id.
	 */
	private void updateReportTablesIndex(){
		Map<String, ReportTablesIndex> tablesIndex = tablesIndexDao.getAllReportTablesIndex();
		tablesIndex.values().forEach(index -> {
			try {
				reportTablesIndexController.add(index);
			} catch (Exception e) {
				FineLoggerFactory.getLogger().error("update reportTablesIndex from holder to new error!", e);
                FineLoggerFactory.getLogger().error("error index id:{}", index.getId());
            }
		});
	}
	
	private boolean needUpdate(List<ReportIndex> allConfig){
		// Counts the entries whose id equals the marker. For example, entries with ids a, b and
		// the marker give 1, so no copy runs, while a and b alone give 0.
		int size = allConfig.stream().filter(index -> CompareUtils.isEqual(index.getId(), REPORT_UPDATE_FLAG)).collect(Collectors.toList()).size();
		return size == 0;
	}

	private void updateReportIndex(List<ReportIndex> allConfig) {
		allConfig.forEach(index -> {
			try {
				reportIndexController.add(index);
			} catch (Exception e) {
				FineLoggerFactory.getLogger().error("update reportIndex from holder to new error!", e);
                FineLoggerFactory.getLogger().error("error index id:{}\nerror index name:{}", index.getId(), index.getName());
            }
		});
	}

}
