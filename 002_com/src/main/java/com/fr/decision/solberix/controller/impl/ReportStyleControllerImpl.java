/*
 * Serves report styles as ReportStyle beans on top of the ReportStyleDao supplied by the session
 * controller, converting with createEntity before writes and with createBean after reads. Besides
 * the generic operations, it offers style lists split by the global flag: all global styles, or
 * the non-global ones that one user created. Paged reads keep the DAO's total count while
 * converting the entities on the page.
 */
package com.fr.decision.solberix.controller.impl;

import com.fr.decision.base.util.CollectionUtil;
import com.fr.decision.solberix.controller.ReportStyleController;
import com.fr.decision.solberix.data.report.ReportStyle;
import com.fr.decision.solberix.entity.report.ReportStyleEntity;
import com.fr.decision.solberix.session.BiSystemSessionController;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.data.DataList;
import com.fr.stable.query.restriction.Restriction;
import com.fr.stable.query.restriction.RestrictionFactory;
import com.fr.third.org.apache.commons.collections4.CollectionUtils;

import java.util.List;
import java.util.stream.Collectors;

public class ReportStyleControllerImpl implements ReportStyleController {
    /**
     * Session controller that hands out the ReportStyleDao on each call; it is set once in the
     * constructor.
     */
    private BiSystemSessionController sessionController;

    public ReportStyleControllerImpl(BiSystemSessionController biSystemSessionController) {
        this.sessionController = biSystemSessionController;
    }

    @Override
    public void add(ReportStyle reportStyle) throws Exception {
        sessionController.getReportStyleDao().add(reportStyle.createEntity());
    }

    @Override
    public ReportStyle getById(String entityId) throws Exception {
        ReportStyleEntity entity = sessionController.getReportStyleDao().getById(entityId);
        return entity != null ? entity.createBean() : null;
    }

    @Override
    public void update(ReportStyle reportStyle) throws Exception {
        sessionController.getReportStyleDao().update(reportStyle.createEntity());
    }

    @Override
    public void remove(String entityId) throws Exception {
        sessionController.getReportStyleDao().remove(entityId);
    }

    @Override
    public void remove(QueryCondition queryCondition) throws Exception {
        sessionController.getReportStyleDao().remove(queryCondition);
    }

    @Override
    public List<ReportStyle> find(QueryCondition queryCondition) throws Exception {
        List<ReportStyleEntity> reportStyleEntities = sessionController.getReportStyleDao().find(queryCondition);
        return CollectionUtil.map(reportStyleEntities, item -> item.createBean());
    }

    @Override
    public ReportStyle findOne(QueryCondition queryCondition) throws Exception {
        ReportStyleEntity entity = sessionController.getReportStyleDao().findOne(queryCondition);
        return entity == null ? null : entity.createBean();
    }

    /**
     * Builds a new DataList in which the page's entities become beans and the total count is
     * copied unchanged. For example, a page of 10 out of 57 styles returns 10 beans with
     * totalCount 57. The DAO must return a DataList here, because its list and count are read
     * directly.
     */
    @Override
    public DataList<ReportStyle> findWithTotalCount(QueryCondition queryCondition) throws Exception {
        DataList<ReportStyleEntity> withTotalCount = sessionController.getReportStyleDao().findWithTotalCount(queryCondition);
        DataList<ReportStyle> reportStyleDataList = new DataList<>();
        List<ReportStyle> reportStyles = CollectionUtil.map(withTotalCount.getList(), item -> item.createBean());
        reportStyleDataList.setList(reportStyles);
        reportStyleDataList.setTotalCount(withTotalCount.getTotalCount());
        return reportStyleDataList;
    }

    /**
     * Loads every style, global or not, using a condition with no restriction.
     */
    @Override
    public List<ReportStyle> getAll() throws Exception {
        return sessionController.getReportStyleDao().find(QueryFactory.create()).stream().map(ReportStyleEntity::createBean).collect(Collectors.toList());
    }

    /**
     * Selects only the rows whose global column is true.
     */
    @Override
    public List<ReportStyle> getAllGlobal() throws Exception {
        return sessionController.getReportStyleDao().find(QueryFactory.create().addRestriction(RestrictionFactory.eq("global", true)))
                .stream()
                .map(ReportStyleEntity::createBean)
                .collect(Collectors.toList());
    }

    /**
     * Combines the two restrictions with and, so global styles are left out even when this user
     * created them. With style A global and created by u1, and style B not global and created by
     * u1, getByCreateBy("u1") returns only B, while getAllGlobal returns A.
     */
    @Override
    public List<ReportStyle> getByCreateBy(String userId) throws Exception {
        return sessionController.getReportStyleDao().find(QueryFactory.create().addRestriction(RestrictionFactory
                .and(new Restriction[]{RestrictionFactory.eq("createBy", userId), RestrictionFactory.eq("global", false)})))
                .stream()
                .map(ReportStyleEntity::createBean)
                .collect(Collectors.toList());
    }

    /**
     * Looks up by the styleId column rather than through getById, and answers true when at least
     * one style matches.
     */
    @Override
    public boolean exist(String id) throws Exception {
        List<ReportStyle> styles = find(QueryFactory.create().addRestriction(RestrictionFactory.eq("styleId", id)));
        return CollectionUtils.isNotEmpty(styles);
    }
}
