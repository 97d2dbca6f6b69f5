/*
 * Implements ETLWidgetCell with results that carry no data: no numeric range and no row values,
 * whatever the arguments.
 */
package com.solberix.widget.impl.cell.empty;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.common.api.vo.table.FineAnalysisTable;
import com.solberix.common.api.vo.value.NumberMaxAndMinValueVO;
import com.solberix.common.exception.FineEngineException;
import com.solberix.widget.api.cell.etl.ETLWidgetCell;
import com.solberix.widget.api.cell.user.FineAuthorityUser;
import com.fr.decision.authority.data.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class EmptyETLWidgetCell implements ETLWidgetCell {
    /**
     * An empty Optional stands for no max/min range for the field; none of the parameters is read.
     */
    @Override
    public Optional<NumberMaxAndMinValueVO> getNumberMaxAndMinValue(FineAnalysisTable table, List<FineBusinessField> fields, String fieldId, FineAuthorityUser authorityUser) throws FineEngineException {
        return Optional.empty();
    }

    /**
     * Both overloads return a fresh, empty, mutable HashMap, so callers iterating row values get
     * no entries and may fill the map themselves.
     */
    @Override
    public Map<String, List<Object>> getRowValueByUserAuthority(User user) throws FineEngineException {
        return new HashMap<String, List<Object>>();
    }

    @Override
    public Map<String, List<Object>> getRowValueByUserAuthority(String tableName, FineAuthorityUser user) throws FineEngineException {
        return new HashMap<String, List<Object>>();
    }
}
