/*
 * Supplies the default table-level behaviour that driver-specific managers extend; subclasses must
 * provide getType and may override the other steps. It converts between a stored update setting
 * bean and direct update info made of add, delete and modify SQL generators, builds a default
 * full-load task, and starts a load through the update engine. The grammar check goes from the
 * task's entry info to a driver, then to a business table, then to a red-mark or grammar check.
 * Failures in that chain are logged and reported as an illegal result instead of being thrown.
 */
package com.solberix.update.core.impl.datasource;

import com.solberix.api.criterion.entity.SourceEntity;
import com.solberix.burger.api.bean.configuration.update.setting.TableUpdateInfoBean;
import com.solberix.burger.grammar.impl.GrammarStatusVisitor;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.datasource.DataSourceDriver;
import com.solberix.common.api.datasource.DataSourceDriverFactory;
import com.solberix.common.api.datasource.entity.build.update.LoadContext;
import com.solberix.common.api.vo.table.FineAnalysisTable;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.conf.table.FineExcludeRedMarkException;
import com.solberix.common.grammar.impl.analysis.TableRedMarkCheckHelper;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.db.table.sync.loading.TableLoadImpl;
import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.api.bo.TaskBO;
import com.solberix.update.core.api.datasource.TableUpdateManager;
import com.solberix.update.core.impl.base.api.engine.EngineUpdateResult;
import com.solberix.update.core.impl.base.api.engine.UpdateEngineFactory;
import com.solberix.update.core.load.grammar.AnalysisTableRedCheckConfigService;
import com.solberix.update.core.load.grammar.GrammarCheckResult;
import com.solberix.update.core.load.grammar.SimpleGrammarCheckResult;
import com.solberix.update.core.load.grammar.TableReadCheckTempService;
import com.solberix.update.impl.schedule.meta.DirectUpdateInfo;
import com.solberix.update.impl.schedule.meta.GenerationInfo;
import com.solberix.update.impl.schedule.meta.RowIteratorGenerator;
import com.solberix.update.impl.schedule.taskinfo.TableTaskInfo;
import com.solberix.update.impl.schedule.taskinfo.TaskInfo;
import com.solberix.utils.StringUtils;
import com.fr.engine.bi.config.scheduler.SqlRowIteratorGenerator;
import com.fr.log.FineLoggerFactory;

import java.util.Optional;
import java.util.concurrent.Future;

/**
 * 表级别的更新管理器
 */
public abstract class AbstractTableUpdateManager implements TableUpdateManager {
    /**
     * Analysis tables are judged by their operator beans and data-analysis flag; every other table
     * goes through the grammar visitor. Any exception is logged and counts as not passing, so this
     * method returns false rather than throwing.
     */
    private static boolean isAnalysisTableNotRedMark(FineBusinessTable businessTable, AnalysisTableRedCheckConfigService analysisTableRedCheckConfigService) {
        try {
            if (businessTable instanceof FineAnalysisTable) {
                FineAnalysisTable analysisTable = (FineAnalysisTable) businessTable;
                return TableRedMarkCheckHelper.isAnalysisTableNotRedMarkAndDataAvailable(analysisTable.getOperatorBeans(), analysisTable.isDataAnalysis(), analysisTableRedCheckConfigService);
            } else {
                return calculateTableGrammarCheck(businessTable);
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return false;
        }
    }

    /**
     * Returns the visitor's verdict. A FineExcludeRedMarkException counts as a pass (true); any
     * other exception is logged as a warning with the table name and counts as a fail (false).
     */
    private static boolean calculateTableGrammarCheck(FineBusinessTable fineBusinessTable) {
        try {
            return fineBusinessTable.accept(new GrammarStatusVisitor(SpiderCellCreator.getCellProvider().tableCell(), true));
        } catch (Exception e) {
            if (e instanceof FineExcludeRedMarkException) {
                return true;
            }
            FineLoggerFactory.getLogger().warn(e, "calculate table grammar error!tableName:{}", fineBusinessTable.getName());
            return false;
        }
    }

    @Override
    public boolean isComplexEntryInfo() {
        return false;
    }

    /**
     * Each non-empty SQL string becomes a generator bound to the resolved table id and the
     * connection name; an empty slot stays unset. For example, only addSql set gives a
     * GenerationInfo with just an add generator plus the update type.
     */
    @Override
    public DirectUpdateInfo createDirectUpdateInfo(TableUpdateInfoBean info) {
        GenerationInfo generationInfo = new GenerationInfo();
        String addSql = info.getAddSql();
        String deleteSql = info.getDeleteSql();
        String modifySql = info.getModifySql();

        Optional<String> tableIdOptional = UpdateCoreService.bundle().common().getTableIdByName(info.getTableName());

        if (!tableIdOptional.isPresent()) {
            // When the table name does not resolve to an id, this returns an empty GenerationInfo,
            // and the update type is not copied either.
            return generationInfo;
        }

        String dataSourceName = info.getConnectionName();

        if (!StringUtils.isEmpty(addSql)) {
            SqlRowIteratorGenerator add = SqlRowIteratorGenerator.create(tableIdOptional.get(), dataSourceName, addSql);
            generationInfo.setAdd(add);
        }

        if (!StringUtils.isEmpty(deleteSql)) {
            SqlRowIteratorGenerator del = SqlRowIteratorGenerator.create(tableIdOptional.get(), dataSourceName, deleteSql);
            generationInfo.setDelete(del);
        }

        if (!StringUtils.isEmpty(modifySql)) {
            SqlRowIteratorGenerator modify = SqlRowIteratorGenerator.create(tableIdOptional.get(), dataSourceName, modifySql);
            generationInfo.setModify(modify);
        }

        generationInfo.setUpdateType(info.getUpdateType());
        return generationInfo;
    }

    /**
     * Reverse of createDirectUpdateInfo. The connection name is overwritten by each present
     * generator in the order add, delete, modify, so the last one present wins: add on A and
     * modify on B yields B. With no generators, only the update type is set.
     */
    @Override
    public TableUpdateInfoBean createTableUpdateInfo(DirectUpdateInfo directUpdateInfo) {
        RowIteratorGenerator add = directUpdateInfo.getAdd();
        RowIteratorGenerator del = directUpdateInfo.getDelete();
        RowIteratorGenerator modify = directUpdateInfo.getModify();
        int updateType = directUpdateInfo.getUpdateType();
        TableUpdateInfoBean tableUpdateInfo = new TableUpdateInfoBean();
        if (add != null) {
            tableUpdateInfo.setAddSql(add.getSql());
            tableUpdateInfo.setConnectionName(add.getDbName());
        }
        if (del != null) {
            tableUpdateInfo.setDeleteSql(del.getSql());
            tableUpdateInfo.setConnectionName(del.getDbName());
        }
        if (modify != null) {
            tableUpdateInfo.setModifySql(modify.getSql());
            tableUpdateInfo.setConnectionName(modify.getDbName());
        }
        tableUpdateInfo.setUpdateType(updateType);
        return tableUpdateInfo;
    }

    @Override
    public TaskInfo createDefaultFullLoadTaskInfo(EntryInfo entryInfo) {
        // Full-load task for the entry's id, tagged with the fixed string "db".
        return TableTaskInfo.createFullLoadTaskInfo(entryInfo.getId(), "db");
    }

    @Override
    public boolean loadAfterFatherLoad() {
        return false;
    }

    @Override
    public Future<EngineUpdateResult> load(EntryInfo entryInfo, SourceEntity entity, LoadContext loadContext) throws Exception {
        String tableName = entity.getAlias();
        if (loadContext.isLoadToDummy()) {
            tableName = TableLoadImpl.getDummyName(tableName);
        }
        return UpdateEngineFactory.INSTANCE.provider().source(entity, tableName);
    }

    @Override
    public GrammarCheckResult grammarCheck(TaskBO taskBO, TableReadCheckTempService analysisTableRedCheckConfigService) {
        // Starts false, so a failure anywhere before the assignment yields an illegal result for
        // the task's table id.
        boolean isLegal = false;
        try {
            EntryInfo entryInfo = taskBO.entryInfo();
            DataSourceDriver driver = DataSourceDriverFactory.getInstance().getDriver(entryInfo);
            FineBusinessTable businessTable = driver.getAdapter().createBusinessTable(entryInfo);
            // The service is cast inside the try, so an implementation of another type ends in the
            // catch and produces false.
            isLegal = AbstractTableUpdateManager.isAnalysisTableNotRedMark(businessTable, (AnalysisTableRedCheckConfigService) analysisTableRedCheckConfigService);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("grammar check is error", e);
        }
        return new SimpleGrammarCheckResult(taskBO.tableId(), isLegal);
    }
}
