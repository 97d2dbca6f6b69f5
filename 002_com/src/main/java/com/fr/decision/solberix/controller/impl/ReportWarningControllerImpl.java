/*
 * Serves report warnings as ReportWarning beans by delegating to the ReportWarningDao from the
 * session controller, converting beans with createEntity before writes and entities with
 * createBean after reads. Single-row reads map a missing entity to null, and list reads map a null
 * DAO result to an empty list. Paged reads rebuild the DataList with the converted entries and the
 * DAO's total count.
 */
package com.fr.decision.solberix.controller.impl;

import com.fr.decision.base.util.CollectionUtil;
import com.fr.decision.solberix.controller.ReportWarningController;
import com.fr.decision.solberix.data.report.ReportWarning;
import com.fr.decision.solberix.entity.report.ReportWarningEntity;
import com.fr.decision.solberix.session.BiSystemSessionController;
import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.data.DataList;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ReportWarningControllerImpl implements ReportWarningController {
    /**
     * Provides the ReportWarningDao on every call; it is assigned once in the constructor.
     */
    private BiSystemSessionController sessionController;

    public ReportWarningControllerImpl(BiSystemSessionController sessionController) {
        this.sessionController = sessionController;
    }

    @Override
    public void add(ReportWarning reportWarning) throws Exception {
        sessionController.getReportWarningDao().add(reportWarning.createEntity());
    }

    @Override
    public ReportWarning getById(String entityId) throws Exception {
        ReportWarningEntity entity = sessionController.getReportWarningDao().getById(entityId);
        return entity == null ? null : entity.createBean();
    }

    @Override
    public void update(ReportWarning reportWarning) throws Exception {
        sessionController.getReportWarningDao().update(reportWarning.createEntity());
    }

    @Override
    public void remove(String entityId) throws Exception {
        sessionController.getReportWarningDao().remove(entityId);
    }

    @Override
    public void remove(QueryCondition queryCondition) throws Exception {
        sessionController.getReportWarningDao().remove(queryCondition);
    }

    @Override
    public List<ReportWarning> find(QueryCondition queryCondition) throws Exception {
        List<ReportWarningEntity> reportWarningEntities = sessionController.getReportWarningDao().find(queryCondition);
        // A null list from the DAO becomes a new empty ArrayList, so callers can iterate the
        // result without checking for null.
        if (reportWarningEntities == null) {
            return new ArrayList<>();
        }
        return reportWarningEntities.stream().map(ReportWarningEntity::createBean).collect(Collectors.toList());
    }

    @Override
    public ReportWarning findOne(QueryCondition queryCondition) throws Exception {
        ReportWarningEntity entity = sessionController.getReportWarningDao().findOne(queryCondition);
        return entity == null ? null : entity.createBean();
    }

    /**
     * Copies the DAO's total count into a new DataList that holds the converted beans. For a page
     * of 20 warnings out of 135, the result holds 20 beans and totalCount 135. The DAO must return
     * a DataList here, since its list and count are read directly.
     */
    @Override
    public DataList<ReportWarning> findWithTotalCount(QueryCondition queryCondition) throws Exception {
        DataList<ReportWarningEntity> withTotalCount = sessionController.getReportWarningDao().findWithTotalCount(queryCondition);
        DataList<ReportWarning> reportWarningDataList = new DataList<>();
        List<ReportWarning> reportStyles = CollectionUtil.map(withTotalCount.getList(), item -> item.createBean());
        reportWarningDataList.setList(reportStyles);
        reportWarningDataList.setTotalCount(withTotalCount.getTotalCount());
        return reportWarningDataList;
    }
}
