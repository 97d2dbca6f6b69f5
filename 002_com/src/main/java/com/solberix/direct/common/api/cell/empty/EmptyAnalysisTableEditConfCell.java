/*
 * Implements AnalysisTableEditConfCell with fixed answers: the list getters return null, the two
 * boolean checks return false, and getRefreshedBeans passes the table's own operator beans
 * through.
 */
package com.solberix.direct.common.api.cell.empty;

import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.vo.table.FineAnalysisTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.direct.common.api.cell.etl.AnalysisTableEditConfCell;

import java.util.List;

public class EmptyAnalysisTableEditConfCell implements AnalysisTableEditConfCell {
    /**
     * Returns null rather than an empty list, as do the other three list getters, so callers that
     * iterate the result need a null check first.
     */
    @Override
    public List<FineBusinessField> getFields(FineAnalysisTable analysisTable, List<String> allOldFieldNames, List<String> namesForCreateTransferName, UserAuthority authorityUser) throws FineEngineException {
        return null;
    }

    @Override
    public List<Boolean> getFieldAuthStatus(FineAnalysisTable analysisTable, UserAuthority authorityUser) throws FineEngineException {
        return null;
    }

    @Override
    public List<String> getAllHistoryFieldIds(FineAnalysisTable analysisTable, UserAuthority authorityUser) throws FineEngineException {
        return null;
    }

    @Override
    public List<String> getAllHistoryFieldNames(FineAnalysisTable analysisTable, UserAuthority authorityUser) throws FineEngineException {
        return null;
    }

    @Override
    public List<String> getAllOldFieldNames(FineAnalysisTable analysisTable, UserAuthority authorityUser) throws FineEngineException {
        return null;
    }

    /**
     * Returns false for any table name, including null, so no table is reported as saved.
     */
    @Override
    public boolean getAnalysisTableSaveStatus(String tableName) throws FineEngineException {
        return false;
    }

    /**
     * Returns false, so no table is treated as quick analysis without authority.
     */
    @Override
    public boolean isQuickAnalysisWithoutAuth(FineAnalysisTable analysisTable) throws FineEngineException {
        return false;
    }

    /**
     * The only method here that reads its input: analysisTable must be non-null or a
     * NullPointerException is thrown, and the other two arguments are ignored.
     */
    @Override
    public List<OperatorBean> getRefreshedBeans(FineAnalysisTable analysisTable, List<String> allOldFieldNames, UserAuthority authorityUser) {
       return  analysisTable.getOperatorBeans();
    }
}
