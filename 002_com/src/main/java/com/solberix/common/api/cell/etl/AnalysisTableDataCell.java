/*
 * Defines reads over an analysis table's data: the numeric range of one field, and the table's
 * fields mapped to row values filtered by user authority.
 */
package com.solberix.common.api.cell.etl;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.vo.table.FineAnalysisTable;
import com.solberix.common.api.vo.value.NumberMaxAndMinValueVO;
import com.solberix.common.exception.FineEngineException;

import java.util.List;
import java.util.Map;
import java.util.Optional;

public interface AnalysisTableDataCell {

    /**
     * 获取字段的最大值、最小值
     *
     * @param fineAnalysisTable
     * @param fields
     * @param dimensionFieldId
     * @param authorityUser
     * @return
     * @throws FineEngineException
     */
    Optional<NumberMaxAndMinValueVO> getNumberMaxAndMinValue(FineAnalysisTable fineAnalysisTable, List<FineBusinessField> fields, String dimensionFieldId, UserAuthority authorityUser) throws FineEngineException;

    /**
     * Performs the same lookup without an explicit user; results are keyed by field, with a list
     * of row values for each field, and the empty implementation returns null from both overloads.
     */
    Map<String, List<Object>> getRowValueByUserAuthority(String tableName) throws FineEngineException;

    /**
     * 获取表的字段以及对应的前n行值，和定义的满足某个用户权限
     *
     * @param tableName
     * @param user
     * @return
     * @throws FineEngineException
     */
    Map<String, List<Object>> getRowValueByUserAuthority(String tableName, UserAuthority user) throws FineEngineException;
}
