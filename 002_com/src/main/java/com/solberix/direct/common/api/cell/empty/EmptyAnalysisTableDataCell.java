/*
 * Implements AnalysisTableDataCell with fixed results that ignore every argument and never throw;
 * EmptyETLCellProvider.etlDataCell returns a new one on each call.
 */
package com.solberix.direct.common.api.cell.empty;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.vo.table.FineAnalysisTable;
import com.solberix.common.api.vo.value.NumberMaxAndMinValueVO;
import com.solberix.common.exception.FineEngineException;
import com.solberix.direct.common.api.cell.etl.AnalysisTableDataCell;

import java.util.List;
import java.util.Map;
import java.util.Optional;

public class EmptyAnalysisTableDataCell implements AnalysisTableDataCell {
    /**
     * Always returns an absent Optional, so no min/max value is ever offered, whatever the table,
     * fields or field id.
     */
    @Override
    public Optional<NumberMaxAndMinValueVO> getNumberMaxAndMinValue(FineAnalysisTable table, List<FineBusinessField> fields, String fieldId, UserAuthority authorityUser) throws FineEngineException {
        return Optional.empty();
    }

    /**
     * Returns null rather than an empty map, and so does the two-argument overload below, so
     * callers of either one must check for null before reading the map.
     */
    @Override
    public Map<String, List<Object>> getRowValueByUserAuthority(String userName) throws FineEngineException {
        return null;
    }

    @Override
    public Map<String, List<Object>> getRowValueByUserAuthority(String tableName, UserAuthority user) throws FineEngineException {
        return null;
    }
}
