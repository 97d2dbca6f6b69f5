/*
 * Declares the configuration lookups the pipe checkers make: fields and tables by id, relation and
 * path existence between tables, a source table's usability, formula validation and formula field
 * extraction. Checkers reach an implementation through GrammarPipeCheckContext.getService().
 * Lookups that can not find their target throw FineEngineException.
 */
package com.solberix.common.grammar.api.analysis;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.common.api.vo.formula.FormulaValidationDTO;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.FineEngineException;

import java.util.List;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

/**
 * The configuration lookups the grammar (red mark) check of analysis tables needs. Field ids are
 * fine field ids (table name and field name), table ids are table names.
 */
public interface GrammarPipeCheckConfigService {

    /**
     * @throws FineEngineException when the field or its table is absent
     */
    FineBusinessField getBusinessField(@NotNull String fineFieldId) throws FineEngineException;

    /**
     * Finds the table that owns the given fine field id.
     */
    FineBusinessTable getBusinessTableByFieldId(@NotNull String fieldId) throws FineEngineException;

    FineBusinessTable getBusinessTableByTableId(@NotNull String tableId) throws FineEngineException;

    /**
     * Whether exactly one relation joins the first fields' table on those fields to the second
     * fields' table on those fields.
     */
    boolean isRelationExist(@NotNull List<String> fromFineFieldIds, @NotNull List<String> toFineFieldIds) throws FineEngineException;

    /**
     * The default implementation answers true when any relation path leads from the primary table
     * to the attached table.
     */
    boolean isPathExistBetweenTable(String primaryTableName, String attachTableName) throws FineEngineException;

    /**
     * The info context lets an implementation judge usability for the kind of table being checked;
     * the answer is NORMAL, RED_MARK or MISS.
     */
    TableAvailableStatus getTableAvailableStatus(@NotNull String fineTableId, AnalysisTableInfoContext infoContext) throws FineEngineException;

    /**
     * Validates a formula whose field ids have the types the function gives.
     */
    FormulaValidationDTO checkFormula(String expression, Function<String, Integer> fieldIdToTypeFunction) throws FineEngineException;

    /**
     * Lists the field ids an expression refers to, which are the same ids checkFormula maps to
     * types.
     */
    List<String> getFieldIdsFromFormula(String expression);

    /**
     * Whether a join's basis column ids come from the left table. The default takes them from
     * the right table.
     */
    default boolean isJoinBasisColumnIdFromLeft(boolean hasRelation) {
        return false;
    }
}
