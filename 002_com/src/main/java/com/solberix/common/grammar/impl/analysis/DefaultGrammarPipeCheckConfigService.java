/*
 * Implements the grammar check lookups on top of the table, relation path and formula cells, which
 * subclasses supply. A field lookup first resolves the owning table by field id and then scans
 * that table's fields. A relation check resolves both tables and all the fields, fetches the
 * relations between the two table names, and keeps those whose field sets match exactly. A table's
 * status is MISS when the cell has no such table; otherwise it is NORMAL or RED_MARK from the
 * table's own red mark state, remembered by table name.
 */
package com.solberix.common.grammar.impl.analysis;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.common.api.cell.BurgerFormulaCell;
import com.solberix.common.api.cell.RelationPathCell;
import com.solberix.common.api.cell.TableCell;
import com.solberix.common.api.vo.formula.FormulaExpressionVO;
import com.solberix.common.api.vo.formula.FormulaValidationDTO;
import com.solberix.common.api.vo.relation.FineBusinessRelation;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.common.FineFormulateResolvingException;
import com.solberix.common.exception.conf.field.FineFieldAbsentException;
import com.solberix.common.exception.conf.table.FineTableAbsentException;
import com.solberix.common.grammar.api.analysis.AnalysisTableInfoContext;
import com.solberix.common.grammar.api.analysis.GrammarPipeCheckConfigService;
import com.solberix.common.grammar.api.analysis.TableAvailableStatus;
import com.solberix.utils.CollectionUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

/**
 * Grammar check lookups over the table, relation and formula cells, all without user authority.
 * Table statuses are cached per instance: a table absent from the cell is MISS, one whose own
 * check failed is RED_MARK.
 */
public abstract class DefaultGrammarPipeCheckConfigService implements GrammarPipeCheckConfigService {
    /**
     * The cells come from the subclass, and every call on them uses the WithoutAuth variant.
     */
    protected final TableCell tableCell;
    protected final RelationPathCell relationService;
    protected final BurgerFormulaCell burgerFormulaCell;
    /**
     * Keyed by table name and never cleared, so a status that changes after the first lookup is
     * not seen by this instance; it is a plain HashMap with no locking.
     */
    private final Map<String, TableAvailableStatus> statusCache = new HashMap<>();

    protected DefaultGrammarPipeCheckConfigService(TableCell tableCell, RelationPathCell relationService, BurgerFormulaCell burgerFormulaCell) {
        this.tableCell = tableCell;
        this.relationService = relationService;
        this.burgerFormulaCell = burgerFormulaCell;
    }

    @Override
    public FineBusinessField getBusinessField(@NotNull String fineFieldId) throws FineEngineException {
        FineBusinessTable table = getBusinessTableByFieldId(fineFieldId);
        // A table with null fields, or with no field whose id equals the given one, ends in
        // FineFieldAbsentException.
        if (null != table.getFields()) {
            for (FineBusinessField field : table.getFields()) {
                if (null != field && AssistUtils.equals(fineFieldId, field.getId())) {
                    return field;
                }
            }
        }
        throw new FineFieldAbsentException("field {} is absent", fineFieldId);
    }

    @Override
    public FineBusinessTable getBusinessTableByFieldId(@NotNull String fieldId) throws FineEngineException {
        // An empty Optional means no table owns the field, and it is reported as
        // FineTableAbsentException.
        Optional<FineBusinessTable> table = tableCell.getSingleTableByFineFieldIdWithoutAuth(fieldId);
        if (table.isPresent()) {
            return table.get();
        }
        throw new FineTableAbsentException("table by fieldid: {} is absent!", fieldId);
    }

    @Override
    public FineBusinessTable getBusinessTableByTableId(@NotNull String tableId) throws FineEngineException {
        Optional<FineBusinessTable> table = tableCell.getSingleTableWithoutAuth(tableId);
        if (table.isPresent()) {
            return table.get();
        }
        throw new FineTableAbsentException("tableName : {} is absent!", tableId);
    }

    /**
     * Resolves every field up front, so a missing field throws rather than giving false.
     */
    @Override
    public boolean isRelationExist(@NotNull List<String> fromFineFieldIds, @NotNull List<String> toFineFieldIds) throws FineEngineException {
        // An empty list on either side can not describe a relation, so it gives false before any
        // lookup.
        if (CollectionUtils.isEmpty(fromFineFieldIds) || CollectionUtils.isEmpty(toFineFieldIds)) {
            return false;
        }
        // Each side's table comes from its first field id only. The other ids are still resolved
        // below, and a field from another table shows up as no matching relation.
        FineBusinessTable fromTable = getBusinessTableByFieldId(fromFineFieldIds.get(0));
        FineBusinessTable toTable = getBusinessTableByFieldId(toFineFieldIds.get(0));
        List<FineBusinessField> fromFields = new ArrayList<>();
        for (String id : fromFineFieldIds) {
            fromFields.add(getBusinessField(id));
        }
        List<FineBusinessField> toFields = new ArrayList<>();
        for (String id : toFineFieldIds) {
            toFields.add(getBusinessField(id));
        }
        List<FineBusinessRelation> relations = Collections.emptyList();
        // A failure while fetching relations is logged and treated as no relations, so the answer
        // becomes false instead of an exception.
        try {
            relations = relationService.getRelationsByTableNamesWithoutAuth(fromTable.getName(), toTable.getName());
        } catch (FineEngineException e) {
            FineLoggerFactory.getLogger().warn("get relation error!", e);
        }
        // Exactly one match is required: with from fields {a} and to fields {b}, two relations
        // that both join a to b give size 2 and so false.
        return GrammarPipeCheckConfigHelper.getTableRelation(fromFields, toFields, relations).size() == 1;
    }

    @Override
    public boolean isPathExistBetweenTable(String primaryTableName, String attachTableName) throws FineEngineException {
        // A non-empty path list means true; an exception from the cell propagates to the caller.
        return CollectionUtils.isNotEmpty(relationService.getRelationPathsByTableNamesWithoutAuth(primaryTableName, attachTableName));
    }

    @Override
    public TableAvailableStatus getTableAvailableStatus(@NotNull String fineTableId, AnalysisTableInfoContext infoContext) throws FineEngineException {
        // Existence is checked first, so an absent table gives MISS instead of the exception
        // getBusinessTableByTableId would throw.
        if (!tableCell.isTableExistWithoutAuth(fineTableId)) {
            return TableAvailableStatus.MISS;
        }
        return getGrammarStatus(getBusinessTableByTableId(fineTableId), infoContext);
    }

    /**
     * The first status found for a table is kept for the life of this service.
     */
    protected TableAvailableStatus getGrammarStatus(FineBusinessTable table, AnalysisTableInfoContext infoContext) {
        // For example, the first call for table T computes RED_MARK and stores it, and later calls
        // for T return RED_MARK without asking the helper again.
        TableAvailableStatus status = statusCache.get(table.getName());
        if (null == status) {
            status = TableRedMarkCheckHelper.isTableValidStatusNotRedMark(table) ? TableAvailableStatus.NORMAL : TableAvailableStatus.RED_MARK;
            statusCache.put(table.getName(), status);
        }
        return status;
    }

    @Override
    public FormulaValidationDTO checkFormula(String expression, Function<String, Integer> fieldIdToTypeFunction) throws FineEngineException {
        // The field ids are extracted first so each one can be typed through the caller's function
        // before validation.
        List<String> fieldIds = burgerFormulaCell.getFieldIdsFromFormula(expression);
        FormulaExpressionVO expressionBean = GrammarPipeCheckConfigHelper.constructFormulaCheckMap(expression, fieldIds, fieldIdToTypeFunction);
        // Any Throwable from validation is logged and rethrown as FineFormulateResolvingException,
        // so callers handle a single checked type.
        try {
            return burgerFormulaCell.validateExpression(expressionBean);
        } catch (Throwable e) {
            FineLoggerFactory.getLogger().warn(e, "grammar check formula error: {}", e.getMessage());
            throw new FineFormulateResolvingException("grammar check formula error: {}", e.getMessage());
        }
    }

    @Override
    public List<String> getFieldIdsFromFormula(String expression) {
        // Uses the same extraction as checkFormula, for checkers that need only the ids.
        return burgerFormulaCell.getFieldIdsFromFormula(expression);
    }
}
