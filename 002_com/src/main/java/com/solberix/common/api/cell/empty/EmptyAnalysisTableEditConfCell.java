/*
 * Implements AnalysisTableEditConfCell with fixed answers: list queries return null, status checks
 * return false, and refreshing operator beans hands back the table's own beans unchanged.
 */
package com.solberix.common.api.cell.empty;

import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.common.api.cell.etl.AnalysisTableEditConfCell;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.vo.table.FineAnalysisTable;
import com.solberix.common.exception.FineEngineException;

import java.util.List;

public class EmptyAnalysisTableEditConfCell implements AnalysisTableEditConfCell {

    /**
     * Returns null rather than an empty list; the field authority status query and the three field
     * id and name history queries below do the same.
     */
    @Override
    public List<FineBusinessField> getFields(FineAnalysisTable fineAnalysisTable, List<String> operatorBeans, List<String> excludeList, UserAuthority user) throws FineEngineException {
        return null;
    }

    @Override
    public List<Boolean> getFieldAuthStatus(FineAnalysisTable fineAnalysisTable, UserAuthority user) throws FineEngineException {
        return null;
    }

    @Override
    public List<String> getAllHistoryFieldIds(FineAnalysisTable fineAnalysisTable, UserAuthority user) throws FineEngineException {
        return null;
    }

    @Override
    public List<String> getAllHistoryFieldNames(FineAnalysisTable fineAnalysisTable, UserAuthority user) throws FineEngineException {
        return null;
    }

    @Override
    public List<String> getAllOldFieldNames(FineAnalysisTable fineAnalysisTable, UserAuthority user) throws FineEngineException {
        return null;
    }

    /**
     * Reports every table as not saved, whatever name is passed.
     */
    @Override
    public boolean getAnalysisTableSaveStatus(String tableName) throws FineEngineException {
        return false;
    }

    /**
     * Answers false for every table, so no table is reported as quick analysis without authority.
     */
    @Override
    public boolean isQuickAnalysisWithoutAuth(FineAnalysisTable fineAnalysisTable) throws FineEngineException {
        return false;
    }

    /**
     * Ignores the field list and the user and returns the table's current operator beans; the
     * table must be non-null, otherwise the call throws NullPointerException.
     */
    @Override
    public List<OperatorBean> getRefreshedBeans(FineAnalysisTable fineAnalysisTable, List<String> operatorBeans, UserAuthority user) {
        return fineAnalysisTable.getOperatorBeans();
    }
}
