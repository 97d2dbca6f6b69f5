package com.solberix.direct.common.api.cell.etl;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.vo.table.FineAnalysisTable;
import com.solberix.common.api.vo.value.NumberMaxAndMinValueVO;
import com.solberix.common.exception.FineEngineException;

import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * etl分析表的数据
 */
public interface AnalysisTableDataCell {
    /**
     * 根据字段id拉取该表的最大值和最小值
     *
     * @param table
     * @param etlFields
     * @param fieldId
     * @param userAuthority
     * @return
     * @throws FineEngineException
     */
    Optional<NumberMaxAndMinValueVO> getNumberMaxAndMinValue(FineAnalysisTable table,
                                                             List<FineBusinessField> etlFields,
                                                             String fieldId,
                                                             UserAuthority userAuthority) throws FineEngineException;

    /**
     * 根据用户权限获取行值
     *
     * @param userName
     * @return
     * @throws FineEngineException
     */
    Map<String, List<Object>> getRowValueByUserAuthority(String userName) throws FineEngineException;

    /**
     * 根据用户权限获取行值
     *
     * @param tableName
     * @param userAuthority
     * @return
     * @throws FineEngineException
     */
    Map<String, List<Object>> getRowValueByUserAuthority(String tableName, UserAuthority userAuthority) throws FineEngineException;
}
