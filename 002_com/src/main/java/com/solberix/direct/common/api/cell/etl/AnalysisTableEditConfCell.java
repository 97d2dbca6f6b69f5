package com.solberix.direct.common.api.cell.etl;

import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.vo.table.FineAnalysisTable;
import com.solberix.common.exception.FineEngineException;

import java.util.List;

/**
 * 一般的转换分析表配置
 */
public interface AnalysisTableEditConfCell {
    /**
     * 获取正确的表字段
     *
     * @param table
     * @param allOldFieldNames
     * @param namesForCreateTransferName
     * @param authorityUser
     * @return
     */
    List<FineBusinessField> getFields(FineAnalysisTable table, List<String> allOldFieldNames, List<String> namesForCreateTransferName, UserAuthority authorityUser) throws FineEngineException;

    /**
     * 获取权限
     *
     * @param table
     * @param authorityUser
     * @return
     * @throws FineEngineException
     */
    List<Boolean> getFieldAuthStatus(FineAnalysisTable table, UserAuthority authorityUser) throws FineEngineException;

    /**
     * 获取需要记录的历史名字ID
     *
     * @param table
     * @param authorityUser
     * @return
     * @throws FineEngineException
     */
    List<String> getAllHistoryFieldIds(FineAnalysisTable table, UserAuthority authorityUser) throws FineEngineException;

    /**
     * 获取需要记录的历史名字Name
     *
     * @param table
     * @param authorityUser
     * @return
     * @throws FineEngineException
     */
    List<String> getAllHistoryFieldNames(FineAnalysisTable table, UserAuthority authorityUser) throws FineEngineException;

    /**
     * 获取所有旧字段名
     *
     * @param table
     * @param authorityUser
     * @return
     * @throws FineEngineException
     */
    List<String> getAllOldFieldNames(FineAnalysisTable table, UserAuthority authorityUser) throws FineEngineException;

    /**
     * 获取是否保存分析表的情况
     *
     * @param tableName
     * @return
     * @throws FineEngineException
     */
    boolean getAnalysisTableSaveStatus(String tableName) throws FineEngineException;

    /**
     * 是否是快速分析
     * 快速分析无权限
     *
     * @param table
     * @return
     * @throws FineEngineException
     */
    boolean isQuickAnalysisWithoutAuth(FineAnalysisTable table) throws FineEngineException;



    /**
     * Unlike the other methods here, this declares no FineEngineException, so implementations must
     * handle checked engine failures themselves. The empty implementation returns
     * baseTable.getOperatorBeans() and ignores allOldFieldNames and authorityUser, so a null
     * baseTable there fails with NullPointerException.
     */
    List<OperatorBean> getRefreshedBeans(FineAnalysisTable baseTable, List<String> allOldFieldNames, UserAuthority authorityUser);
}
