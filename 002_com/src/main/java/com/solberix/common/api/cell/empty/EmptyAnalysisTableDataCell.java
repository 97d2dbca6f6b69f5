/*
 * Supplies an AnalysisTableDataCell that does no work: its queries return no data and never read
 * the table or the user authority.
 */
package com.solberix.common.api.cell.empty;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.common.api.cell.etl.AnalysisTableDataCell;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.vo.table.FineAnalysisTable;
import com.solberix.common.api.vo.value.NumberMaxAndMinValueVO;
import com.solberix.common.exception.FineEngineException;

import java.util.List;
import java.util.Map;
import java.util.Optional;

public class EmptyAnalysisTableDataCell implements AnalysisTableDataCell {
    /**
     * Always yields Optional.empty(), so callers that test isPresent() see no min/max range for
     * any field.
     */
    @Override
    public Optional<NumberMaxAndMinValueVO> getNumberMaxAndMinValue(FineAnalysisTable fineAnalysisTable, List<FineBusinessField> fields, String fieldId, UserAuthority user) throws FineEngineException {
        return Optional.empty();
    }

    /**
     * Both overloads return null instead of a map, so any caller that reads row values through
     * this cell must check for null before iterating.
     */
    @Override
    public Map<String, List<Object>> getRowValueByUserAuthority(String tableName) throws FineEngineException {
        return null;
    }

    @Override
    public Map<String, List<Object>> getRowValueByUserAuthority(String tableName, UserAuthority user) throws FineEngineException {
        return null;
    }
}
