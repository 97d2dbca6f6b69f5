/*
 * Answers every table data request with nothing: previews, real data, column values and SQL
 * results come back as empty Optionals, the row count as zero and the Excel structure as an empty
 * list. No argument is read, so null tables, limits, users or SQL are accepted, and none of these
 * methods throws a FineEngineException. Callers have to read an empty answer as "no data" rather
 * than as a failure.
 */
package com.solberix.common.impl.cell.empty;

import com.solberix.burger.api.bean.configuration.table.page.ConfLimitInfo;
import com.solberix.burger.api.bean.configuration.table.parameter.ParameterBean;
import com.solberix.common.api.cell.BurgerTableDataCell;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.datasource.sql.SqlPreviewTableData;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.api.vo.table.excel.ExcelAttachStructureVO;
import com.solberix.common.api.vo.table.excel.ExcelPreviewQueryVO;
import com.solberix.common.api.vo.table.excel.ExcelPreviewResultVO;
import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.api.structure.result.BIDetailResult;
import com.solberix.foundation.api.structure.result.StringControlResult;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

/**
 * Data cell of no engine: no table has data.
 */
public class EmptyBurgerTableDataCell implements BurgerTableDataCell {

    @Override
    public Optional<BIDetailResult> getPreviewDataFromDataSource(FineBusinessTable table, ConfLimitInfo limitInfo) throws FineEngineException {
        // Empty rather than null, so callers can test isPresent without a null check.
        return Optional.empty();
    }

    @Override
    public Optional<BIDetailResult> getConfPreviewDataWithAuth(FineBusinessTable table, ConfLimitInfo limitInfo, UserAuthority authorityUser) throws FineEngineException {
        return Optional.empty();
    }

    @Override
    public Optional<BIDetailResult> getRealDataWithAuth(FineBusinessTable table, ConfLimitInfo limitInfo, UserAuthority authorityUser) throws FineEngineException {
        return Optional.empty();
    }

    @Override
    public long getRealDataTotalRowSizeWithAuth(FineBusinessTable table, UserAuthority authorityUser) throws FineEngineException {
        // Zero for any table or user, which matches getRealDataWithAuth returning no rows.
        return 0;
    }

    @Override
    public Optional<StringControlResult> getColumnStringConfValue(FineBusinessTable table, String fieldId, String keyword, int pageCount, UserAuthority authorityUser) throws FineEngineException {
        // keyword and pageCount are ignored; every page of every column is empty.
        return Optional.empty();
    }

    @Override
    public Optional<StringControlResult> getColumnStringRealValue(FineBusinessTable table, String fieldId, String keyword, int pageCount, UserAuthority authorityUser) throws FineEngineException {
        return Optional.empty();
    }

    @Override
    public List<ExcelAttachStructureVO> getExcelMultiSheetStructure(List<String> attachIds) throws FineEngineException {
        // Immutable empty list; a caller adding to it gets UnsupportedOperationException.
        return Collections.emptyList();
    }

    @Override
    public ExcelPreviewResultVO previewExcelData(ExcelPreviewQueryVO queryVO) throws FineEngineException {
        // The interface returns the VO itself, so a new object from the no-argument constructor is
        // handed back on each call; its contents are whatever that constructor sets.
        return new ExcelPreviewResultVO();
    }

    @Override
    public Optional<SqlPreviewTableData> getSqlPreviewData(String connectionName, String sql, List<ParameterBean> parameters) throws FineEngineException {
        // The SQL is never run or parsed, so neither the preview nor the check below can report an
        // error in it.
        return Optional.empty();
    }

    @Override
    public Optional<SqlPreviewTableData> getSqlCheckData(String connectionName, String sql, List<ParameterBean> parameters) throws FineEngineException {
        return Optional.empty();
    }
}
