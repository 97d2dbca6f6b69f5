/*
 * Adds, removes and updates table relations given as request beans, checks whether a relation is
 * in use, and reads relation views and analysis paths through the relation path cells.
 * getRelationBySimpleRelationBean turns request beans into FineBusinessRelation values that carry
 * only field names. Every add goes through addRelations and every remove through
 * removeRelationsWithCheck, and both run UpdateCell.dispatch().check() in a finally block. After
 * each add or remove, the table names in the returned result are queued for a validity check.
 * Adding and updating first require both tables of the new relation to pass
 * isTableAllowedToCreateRelation, but removing does no such check.
 */
package com.solberix.burger.impl.service;

import com.solberix.burger.api.bean.configuration.relation.RelationViewBean;
import com.solberix.burger.api.bean.configuration.relation.SimpleRelationPath;
import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.burger.api.request.configuration.relation.RelationConfigFieldRequestBean;
import com.solberix.burger.api.request.configuration.relation.RelationConfigRecordRequestBean;
import com.solberix.burger.api.service.FineRelationService;
import com.solberix.burger.api.service.FineTableService;
import com.solberix.burger.impl.service.helper.VOToBeanConverter;
import com.solberix.common.api.cell.RelationPathCell;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.vo.relation.FineBusinessRelation;
import com.solberix.common.api.vo.relation.RelationVOBuildHelper;
import com.solberix.common.api.vo.relation.RelationViewVO;
import com.solberix.common.api.vo.table.FineAnalysisTable;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.api.vo.table.FineExcelBusinessTable;
import com.solberix.common.api.vo.table.TableChangeResultDTO;
import com.solberix.common.api.vo.table.valid.ValidTableQueueVO;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.common.FineUndefinedException;
import com.solberix.common.exception.common.FineUnknownEngineException;
import com.solberix.dashboard.api.cell.DashboardCellCreator;
import com.solberix.update.api.UpdateCell;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.third.springframework.stereotype.Service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

@Service
public class FineRelationServiceImpl implements FineRelationService {
    /**
     * This cell holds ordinary table relations and serves every relation call here except the
     * analysis path lookup.
     */
    private RelationPathCell getRelationPathManager() throws FineUnknownEngineException {
        return SpiderCellCreator.getCellProvider().relationPathCell();
    }

    /**
     * This cell is used only by getPrimaryTableRelationPathWithoutSelectTable.
     */
    private RelationPathCell getAnalysisRelationPathManager() throws FineUnknownEngineException {
        return SpiderCellCreator.getCellProvider().analysisRelationPathCell();
    }

    private boolean addTableRelation(FineBusinessRelation relation, UserAuthority authorityUser) throws FineEngineException {
        List<FineBusinessRelation> relations = new ArrayList<>();
        relations.add(relation);
        TableChangeResultDTO dto = addRelations(relations, authorityUser);
        // The updated table names are copied into a new list and queued whether or not the add
        // succeeded, so tables touched by a partial change are still checked.
        SpiderCellCreator.getCellProvider().tableCell().updateTableValidCheckQueue(new ValidTableQueueVO(new ArrayList<>(dto.getTableNamesUpdated())));
        return dto.isSuccess();
    }

    @Override
    public boolean addTableRelation(RelationConfigRecordRequestBean simpleRelationBean, UserAuthority authorityUser) throws FineEngineException {
        FineBusinessRelation relationBean = getRelationBySimpleRelationBean(simpleRelationBean);
        // Both ends must pass. If either table is missing or is a data-analysis table, nothing is
        // added and false is returned.
        if (isTableAllowedToCreateRelation(relationBean.getThisTableName()) &&
                isTableAllowedToCreateRelation(relationBean.getThatTableName())) {
            return addTableRelation(relationBean, authorityUser);
        }
        return false;
    }

    private boolean removeTableRelation(FineBusinessRelation relation, UserAuthority authorityUser) throws FineEngineException {
        TableChangeResultDTO dto = removeRelationsWithCheck(relation, authorityUser);
        SpiderCellCreator.getCellProvider().tableCell().updateTableValidCheckQueue(new ValidTableQueueVO(new ArrayList<>(dto.getTableNamesUpdated())));
        return dto.isSuccess();
    }

    private TableChangeResultDTO removeRelationsWithCheck(FineBusinessRelation relation, UserAuthority authorityUser) throws FineEngineException {
        try {
            return getRelationPathManager().removeRelations(Collections.singletonList(relation), authorityUser);
        } finally {
            // Because this is in finally, the check runs even when removeRelations throws, and the
            // exception still reaches the caller.
            UpdateCell.dispatch().check();
        }
    }

    @Override
    public boolean removeTableRelation(RelationConfigRecordRequestBean simpleRelationBean, UserAuthority authorityUser) throws FineEngineException {
        // Unlike add and update, removal does not check whether the tables may hold relations.
        return removeTableRelation(getRelationBySimpleRelationBean(simpleRelationBean), authorityUser);
    }

    private boolean updateTableRelation(FineBusinessRelation oldRelation, FineBusinessRelation newRelation, UserAuthority authorityUser) throws FineEngineException {
        // An unchanged relation returns false without calling the cell. Since request fields carry
        // only names, two beans whose fields differ only in other attributes build equal relations
        // here.
        if (CompareUtils.isEqual(oldRelation, newRelation)) {
            return false;
        }
        // The old relation is removed first and its tables are queued. The new one is added only
        // if the removal succeeded, so a failed removal returns false and leaves the old relation
        // in place.
        TableChangeResultDTO removeDto = removeRelationsWithCheck(oldRelation, authorityUser);
        SpiderCellCreator.getCellProvider().tableCell().updateTableValidCheckQueue(new ValidTableQueueVO(new ArrayList<>(removeDto.getTableNamesUpdated())));
        if (removeDto.isSuccess()) {
            TableChangeResultDTO addDto = addRelations(Collections.singletonList(newRelation), authorityUser);
            SpiderCellCreator.getCellProvider().tableCell().updateTableValidCheckQueue(
                    new ValidTableQueueVO(new ArrayList<>(addDto.getTableNamesUpdated()))
            );
            return addDto.isSuccess();
        }
        return false;
    }

    private TableChangeResultDTO addRelations(List<FineBusinessRelation> newRelations, UserAuthority authorityUser) throws FineEngineException {
        try {
            return getRelationPathManager().addRelations(newRelations, authorityUser);
        } finally {
            UpdateCell.dispatch().check();
        }
    }

    @Override
    public boolean updateTableRelation(RelationConfigRecordRequestBean old, RelationConfigRecordRequestBean newRelation, UserAuthority authorityUser) throws FineEngineException {
        FineBusinessRelation newRelationBySimpleRelationBean = getRelationBySimpleRelationBean(newRelation);
        // Only the new relation's tables are checked; the old bean is converted afterwards and
        // only to find the relation to remove.
        if (isTableAllowedToCreateRelation(newRelationBySimpleRelationBean.getThisTableName()) &&
                isTableAllowedToCreateRelation(newRelationBySimpleRelationBean.getThatTableName())) {
            return updateTableRelation(getRelationBySimpleRelationBean(old), newRelationBySimpleRelationBean, authorityUser);
        }
        return false;
    }

    /**
     * Returns false for an unknown table, and for an analysis or Excel table marked as data
     * analysis. Every other table returns true. For example, a FineAnalysisTable with
     * isDataAnalysis true gives false, while a plain business table gives true.
     */
    private boolean isTableAllowedToCreateRelation(String tableName) throws FineEngineException {
        FineTableService tableService = getServiceBean(FineTableService.class);
        FineBusinessTable businessTableByName = tableService.getBusinessTableByName(tableName);
        if (businessTableByName == null) {
            return false;
        }
        if (businessTableByName instanceof FineAnalysisTable) {
            return !((FineAnalysisTable) businessTableByName).isDataAnalysis();
        } else if (businessTableByName instanceof FineExcelBusinessTable) {
            return !((FineExcelBusinessTable) businessTableByName).isDataAnalysis();
        }
        return true;
    }

    @Override
    public List<FineBusinessRelation> getAllTableRelationWithTable(String tableName) throws FineEngineException {
        return getRelationPathManager().getRelationsByTableNameWithoutAuth(tableName);
    }

    @Override
    public boolean relationUsedCheck(RelationConfigRecordRequestBean currentRelation) throws FineEngineException {
        // A null request counts as not used.
        if (currentRelation != null) {
            FineBusinessRelation relationBean = getRelationBySimpleRelationBean(currentRelation);
            // Short-circuits: the analysis check runs only when no shared report was found.
            return isUsedInReport(relationBean) || isUsedInAnalysis(relationBean);
        }
        return false;
    }

    /**
     * A relation counts as used in a report only if some report uses both of its tables. For
     * example, this table in [r1, r2] and that table in [r2] gives true, but [r1] and [r2] gives
     * false. If either list is empty, the result is false.
     */
    private boolean isUsedInReport(FineBusinessRelation relationBean) {
        List<String> reportIdsUsedThisTable = getReportByTable(relationBean.getThisTableName());
        List<String> reportIdsUsedThatTable = getReportByTable(relationBean.getThatTableName());
        if (CollectionUtils.isNotEmpty(reportIdsUsedThisTable) && CollectionUtils.isNotEmpty(reportIdsUsedThatTable)) {
            return reportIdsUsedThisTable.stream().anyMatch(reportIdsUsedThatTable::contains);
        }
        return false;
    }

    /**
     * Any failure is logged as a warning and treated as no reports, which makes isUsedInReport
     * return false instead of throwing.
     */
    private List<String> getReportByTable(String tableName) {
        try {
            return DashboardCellCreator.reportTable().getReportByTable(tableName);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn(e, "check releation used in report getReportByTable fail");
            return new ArrayList<>();
        }
    }

    private boolean isUsedInAnalysis(FineBusinessRelation relationBySimpleRelationBean) throws FineEngineException {
        return getRelationPathManager().isRelationUsedInAnalysisTable(relationBySimpleRelationBean);
    }

    @Override
    public RelationViewBean getRelationalView(UserAuthority authorityUser) throws FineEngineException {
        UserAuthority queryAuthority = authorityUser;
        // Administrators query with the super authority so they see the whole view; other users
        // query with their own authority.
        if (authorityUser.getUser().getInfo().isAdmin()) {
            queryAuthority = SpiderCellCreator.getCellProvider().userCellProvider().authorityCell().getSuperAuthority();
        }
        Optional<RelationViewVO> relationalView = getRelationPathManager().getRelationalView(queryAuthority);
        if (relationalView.isPresent()) {
            return VOToBeanConverter.convertRelationViewVO(relationalView.get());
        } else {
            // An empty view is reported as an error rather than as an empty bean.
            throw new FineUndefinedException("RelationalView is empty");
        }
    }


    @Override
    public List<SimpleRelationPath> getPrimaryTableRelationPathWithoutSelectTable(String primaryTable, String selectTable) throws FineEngineException {
        return getAnalysisRelationPathManager().getPrimaryTableRelationPathWithoutSelectTable(primaryTable, selectTable);
    }

    @Override
    public boolean checkTableRelation(String tableName) throws FineEngineException {
        // True when the table has at least one relation. No user authority is passed to this
        // lookup.
        List<FineBusinessRelation> relationsByTableNameWithoutAuth = getRelationPathManager().getRelationsByTableNameWithoutAuth(tableName);
        return CollectionUtils.isNotEmpty(relationsByTableNameWithoutAuth);
    }

    /**
     * The base side supplies the primary fields and table data, and the relative side supplies the
     * foreign fields; the relation type is taken from the bean.
     */
    private FineBusinessRelation getRelationBySimpleRelationBean(RelationConfigRecordRequestBean simpleRelationBean) {
        List<FineBusinessField> primaryField = simpleRelationBean.getBase().getFields().stream().map(this::getBusinessField).collect(Collectors.toList());
        List<FineBusinessField> foreignField = simpleRelationBean.getRelative().getFields().stream().map(this::getBusinessField).collect(Collectors.toList());
        return RelationVOBuildHelper.createRelation(primaryField, foreignField, simpleRelationBean.getBase().getTableName(), simpleRelationBean.getBase().getTransferName(),simpleRelationBean.getBase().getComment(), simpleRelationBean.getRelative().getTableName(), simpleRelationBean.getRelative().getTransferName(),simpleRelationBean.getRelative().getComment(), simpleRelationBean.getType());
    }

    /**
     * Only the name is copied; every other attribute keeps the value set by the no-argument
     * constructor.
     */
    private FineBusinessField getBusinessField(RelationConfigFieldRequestBean simpleRelateFieldBean) {
        FineBusinessField field = new FineBusinessField();
        field.setName(simpleRelateFieldBean.getName());
        return field;
    }
}
