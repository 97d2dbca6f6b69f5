/*
 * Presents report table index records as ReportTablesIndex beans, delegating each operation to the
 * ReportTablesIndexDAO that the session controller returns on every call. Beans become entities
 * through createEntity before writes, and entities become beans through createBean after reads,
 * with a missing row turned into null. exist and getAll add a report-level presence check and a
 * full listing on top of find.
 */
package com.fr.decision.solberix.controller.impl;

import com.fr.decision.base.util.CollectionUtil;
import com.fr.decision.solberix.controller.ReportTablesIndexController;
import com.fr.decision.solberix.data.report.ReportTablesIndex;
import com.fr.decision.solberix.entity.report.ReportTablesIndexEntity;
import com.fr.decision.solberix.session.BiSystemSessionController;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.data.DataList;
import com.fr.stable.query.restriction.RestrictionFactory;
import com.fr.third.org.apache.commons.collections4.CollectionUtils;

import java.util.List;
import java.util.stream.Collectors;

public class ReportTablesIndexControllerImpl implements ReportTablesIndexController {
    /**
     * Supplies the ReportTablesIndexDAO; it is assigned once by the constructor.
     */
    private BiSystemSessionController sessionController = null;

    public ReportTablesIndexControllerImpl(BiSystemSessionController sessionController) {
        this.sessionController = sessionController;
    }

    /**
     * Answers whether any row carries the reportId by loading and converting all such rows. One or
     * more matches give true, and an empty result gives false.
     */
    @Override
    public boolean exist(String reportId) throws Exception {
        List<ReportTablesIndex> reportTablesIndices = find(QueryFactory.create().addRestriction(RestrictionFactory.eq("reportId", reportId)));
        return CollectionUtils.isNotEmpty(reportTablesIndices);
    }

    @Override
    public List<ReportTablesIndex> getAll() throws Exception {
        // Uses a condition with no restrictions, so every table index row is read and converted.
        return sessionController.getReportTablesIndexDAO().find(QueryFactory.create()).stream().map(ReportTablesIndexEntity::createBean).collect(Collectors.toList());
    }

    @Override
    public void add(ReportTablesIndex reportTablesIndex) throws Exception {
        sessionController.getReportTablesIndexDAO().add(reportTablesIndex.createEntity());
    }

    @Override
    public ReportTablesIndex getById(String id) throws Exception {
        ReportTablesIndexEntity entity = sessionController.getReportTablesIndexDAO().getById(id);
        return entity != null ? entity.createBean() : null;
    }

    @Override
    public void update(ReportTablesIndex reportTablesIndex) throws Exception {
        sessionController.getReportTablesIndexDAO().update(reportTablesIndex.createEntity());
    }

    /**
     * The DAO deletes by reportId, so this removes every table index row of the report whose id is
     * passed, for example every table recorded for report r1.
     */
    @Override
    public void remove(String id) throws Exception {
        sessionController.getReportTablesIndexDAO().remove(id);
    }

    @Override
    public void remove(QueryCondition queryCondition) throws Exception {
        sessionController.getReportTablesIndexDAO().remove(queryCondition);
    }

    @Override
    public List<ReportTablesIndex> find(QueryCondition queryCondition) throws Exception {
        List<ReportTablesIndexEntity> entities = sessionController.getReportTablesIndexDAO().find(queryCondition);
        return CollectionUtil.map(entities, item -> item.createBean());
    }

    @Override
    public ReportTablesIndex findOne(QueryCondition queryCondition) throws Exception {
        ReportTablesIndexEntity entity = sessionController.getReportTablesIndexDAO().findOne(queryCondition);
        return entity == null ? null : entity.createBean();
    }

    @Override
    public DataList<ReportTablesIndex> findWithTotalCount(QueryCondition queryCondition) throws Exception {
        return null;
    }
}
