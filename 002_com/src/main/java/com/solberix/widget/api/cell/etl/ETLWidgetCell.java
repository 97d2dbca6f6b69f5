/*
 * Declares ETL-side data queries used by widgets: the numeric range of one field within an
 * analysis table, and the row values a user's data authority allows, either overall or for one
 * table. Each can fail with FineEngineException.
 */
package com.solberix.widget.api.cell.etl;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.common.api.vo.table.FineAnalysisTable;
import com.solberix.common.api.vo.value.NumberMaxAndMinValueVO;
import com.solberix.common.exception.FineEngineException;
import com.solberix.widget.api.cell.user.FineAuthorityUser;
import com.fr.decision.authority.data.User;

import java.util.List;
import java.util.Map;
import java.util.Optional;

public interface ETLWidgetCell {

    /**
     * 获取某个字段的最大最小值
     *
     *
     * @param analysisTable
     * @param relationFields
     * @param searchField    查询字段id
     * @param authorityUser
     * @return  NumberMaxAndMinValueVO
     * @throws FineEngineException
     */
    Optional<NumberMaxAndMinValueVO> getNumberMaxAndMinValue(FineAnalysisTable analysisTable,
                                                             List<FineBusinessField> relationFields,
                                                             String searchField,
                                                             FineAuthorityUser authorityUser) throws FineEngineException;

    /**
     * Takes the platform User directly, whereas the overload below takes a table id and the
     * wrapped FineAuthorityUser.
     */
    Map<String, List<Object>> getRowValueByUserAuthority(User user) throws FineEngineException;

    /**
     * Scoped to a single table id.
     */
    Map<String, List<Object>> getRowValueByUserAuthority(final String tableId, FineAuthorityUser authorityUser) throws FineEngineException;

}
