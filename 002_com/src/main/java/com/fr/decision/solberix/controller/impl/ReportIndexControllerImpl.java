/*
 * Presents report index records as ReportIndex beans by delegating to the ReportIndexDAO, which it
 * fetches from the session controller on every call. Writes build an entity from the bean with
 * createEntity before the DAO sees it, and reads rebuild beans with createBean, with a missing row
 * becoming null. exist and getAll add convenience queries on top of this. findColumn returns the
 * raw values of a single column without any bean conversion.
 */
package com.fr.decision.solberix.controller.impl;

import com.fr.decision.base.util.CollectionUtil;
import com.fr.decision.solberix.controller.ReportIndexController;
import com.fr.decision.solberix.data.report.ReportIndex;
import com.fr.decision.solberix.entity.report.ReportIndexEntity;
import com.fr.decision.solberix.session.BiSystemSessionController;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.data.DataList;
import com.fr.stable.query.restriction.RestrictionFactory;
import com.fr.third.org.apache.commons.collections4.CollectionUtils;

import java.util.List;
import java.util.stream.Collectors;

public class ReportIndexControllerImpl implements ReportIndexController {
    private BiSystemSessionController sessionController = null;

    public ReportIndexControllerImpl(BiSystemSessionController sessionController) {
        this.sessionController = sessionController;
    }

    /**
     * Checks presence by fetching and converting all rows with the given reportId. For example,
     * two matching rows give a list of size two and true, while no match gives an empty list and
     * false.
     */
    @Override
    public boolean exist(String reportId) throws Exception {
        List<ReportIndex> reportIndices = find(QueryFactory.create().addRestriction(RestrictionFactory.eq("reportId", reportId)));
        return CollectionUtils.isNotEmpty(reportIndices);
    }

    /**
     * An empty QueryFactory condition carries no restriction, so every stored index is loaded and
     * converted with createBean.
     */
    @Override
    public List<ReportIndex> getAll() throws Exception {
        return sessionController.getReportIndexDAO().find(QueryFactory.create()).stream().map(ReportIndexEntity::createBean).collect(Collectors.toList());
    }

    /**
     * Projects a single column: the name is wrapped in a one-element array for findInProjection,
     * and the returned objects are the column values, not beans.
     */
    @Override
    public List<Object> findColumn(QueryCondition queryCondition, String columnName) throws Exception {
        return sessionController.getReportIndexDAO().findInProjection(queryCondition, new String[]{columnName});
    }

    @Override
    public void add(ReportIndex reportIndex) throws Exception {
        sessionController.getReportIndexDAO().add(reportIndex.createEntity());
    }

    @Override
    public ReportIndex getById(String id) throws Exception {
        ReportIndexEntity entity = sessionController.getReportIndexDAO().getById(id);
        return entity != null ? entity.createBean() : null;
    }

    @Override
    public void update(ReportIndex reportIndex) throws Exception {
        sessionController.getReportIndexDAO().update(reportIndex.createEntity());
    }

    /**
     * The DAO deletes by reportId, so every index row of the report whose id is passed is removed.
     */
    @Override
    public void remove(String id) throws Exception {
        sessionController.getReportIndexDAO().remove(id);
    }

    @Override
    public void remove(QueryCondition queryCondition) throws Exception {
        sessionController.getReportIndexDAO().remove(queryCondition);
    }

    @Override
    public List<ReportIndex> find(QueryCondition queryCondition) throws Exception {
        List<ReportIndexEntity> entities = sessionController.getReportIndexDAO().find(queryCondition);
        return CollectionUtil.map(entities, item -> item.createBean());
    }

    @Override
    public ReportIndex findOne(QueryCondition queryCondition) throws Exception {
        ReportIndexEntity entity = sessionController.getReportIndexDAO().findOne(queryCondition);
        return entity == null ? null : entity.createBean();
    }

    @Override
    public DataList<ReportIndex> findWithTotalCount(QueryCondition queryCondition) throws Exception {
        return null;
    }
}
