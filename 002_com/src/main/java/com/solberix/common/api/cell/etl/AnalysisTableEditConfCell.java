package com.solberix.common.api.cell.etl;

import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.vo.table.FineAnalysisTable;
import com.solberix.common.exception.FineEngineException;

import java.util.List;

/**
 * Edit-time configuration of ETL analysis tables. getAnalysisTableSaveStatus takes a table name
 * string, despite its parameter being named fineAnalysisTable.
 */
public interface AnalysisTableEditConfCell {

    /**
     * 获取可见字段
     * @param fineAnalysisTable
     * @param operatorBeans
     * @param modelFieldNames
     *
     * @param authorityUser
     * @return
     */
    List<FineBusinessField> getFields(FineAnalysisTable fineAnalysisTable, List<String> operatorBeans, List<String> modelFieldNames, UserAuthority authorityUser) throws FineEngineException;

    /**
     * 获取字段权限
     *
     * @param fineAnalysisTable
     * @param authorityUser
     * @return
     * @throws FineEngineException
     */
    List<Boolean> getFieldAuthStatus(FineAnalysisTable fineAnalysisTable, UserAuthority authorityUser) throws FineEngineException;

    /**
     * 获取所有字段id, 从version为0开始算起
     *
     * @param block
     * @param authorityUser
     * @return
     * @throws FineEngineException
     */
    List<String> getAllHistoryFieldIds(FineAnalysisTable block, UserAuthority authorityUser) throws FineEngineException;

    /**
     * 获取所有字段name, 从version为0开始算起
     *
     * @param block
     * @param authorityUser
     * @return
     * @throws FineEngineException
     */
    List<String> getAllHistoryFieldNames(FineAnalysisTable block, UserAuthority authorityUser) throws FineEngineException;

    /**
     * Old field names, kept apart from getAllHistoryFieldNames. The empty implementation returns
     * null for both.
     */
    List<String> getAllOldFieldNames(FineAnalysisTable block, UserAuthority authorityUser) throws FineEngineException;

    /**
     * 获取ETL表是否已经是保存状态的
     *
     * @param fineAnalysisTable
     * @return
     * @throws FineEngineException
     */
    boolean getAnalysisTableSaveStatus(String fineAnalysisTable) throws FineEngineException;

    /**
     * Decided from the table alone, with no user passed. The empty implementation always answers
     * false.
     */
    boolean isQuickAnalysisWithoutAuth(FineAnalysisTable block) throws FineEngineException;

    /**
     * Operator beans for the table, refreshed against the given list of origin field names. The
     * empty implementation returns the table's current beans unchanged.
     */
    List<OperatorBean> getRefreshedBeans(FineAnalysisTable block, List<String> originFields, UserAuthority authorityUser);
}
