/*
 * Declares the data reads behind table previews and value lists. These cover table previews with
 * or without a user's authority, total row counts and paged distinct string values. They also
 * cover Excel attachment structure and preview, and SQL preview or check runs on a named
 * connection with parameters. Optional results let an implementation report no data without
 * throwing. The four default methods return empty results, so an engine that does not override
 * them answers every such query with nothing.
 */
package com.solberix.common.api.cell;

import com.solberix.burger.api.bean.configuration.table.page.ConfLimitInfo;
import com.solberix.burger.api.bean.configuration.table.parameter.ParameterBean;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.datasource.sql.SqlPreviewTableData;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.api.vo.table.excel.ExcelAttachStructureVO;
import com.solberix.common.api.vo.table.excel.ExcelPreviewQueryVO;
import com.solberix.common.api.vo.table.excel.ExcelPreviewResultVO;
import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.api.structure.result.BIDetailResult;
import com.solberix.foundation.api.structure.result.StringControlResult;

import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.common.api.vo.etl.FloorPreviewItemVO;
import com.solberix.common.api.vo.etl.operator.basic.CirculateOneFieldVO;
import com.solberix.common.api.vo.table.BasicTableConfDataInfo;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

/**
 * Reads the data of business tables for previews and value lists.
 */
public interface BurgerTableDataCell {

    /**
     * The only table read here that takes no UserAuthority.
     */
    Optional<BIDetailResult> getPreviewDataFromDataSource(FineBusinessTable table, ConfLimitInfo limitInfo) throws FineEngineException;

    Optional<BIDetailResult> getConfPreviewDataWithAuth(FineBusinessTable table, ConfLimitInfo limitInfo, UserAuthority authorityUser) throws FineEngineException;

    Optional<BIDetailResult> getRealDataWithAuth(FineBusinessTable table, ConfLimitInfo limitInfo, UserAuthority authorityUser) throws FineEngineException;

    long getRealDataTotalRowSizeWithAuth(FineBusinessTable table, UserAuthority authorityUser) throws FineEngineException;

    /**
     * The Conf and Real pair share one signature, as do the preview pair above and the SQL pair
     * below, so a caller picks the variant by method name alone.
     */
    Optional<StringControlResult> getColumnStringConfValue(FineBusinessTable table, String fieldId, String keyword, int pageCount, UserAuthority authorityUser) throws FineEngineException;

    Optional<StringControlResult> getColumnStringRealValue(FineBusinessTable table, String fieldId, String keyword, int pageCount, UserAuthority authorityUser) throws FineEngineException;

    List<ExcelAttachStructureVO> getExcelMultiSheetStructure(List<String> attachIds) throws FineEngineException;

    ExcelPreviewResultVO previewExcelData(ExcelPreviewQueryVO queryVO) throws FineEngineException;

    /**
     * Both SQL methods take a connection name rather than a table, plus a list of parameter beans.
     */
    Optional<SqlPreviewTableData> getSqlPreviewData(String connectionName, String sql, List<ParameterBean> parameters) throws FineEngineException;

    Optional<SqlPreviewTableData> getSqlCheckData(String connectionName, String sql, List<ParameterBean> parameters) throws FineEngineException;

    /**
     * The fields of the named table before its operators, as configured, and after each of the
     * given operators (keyed by operator index). The default knows no table.
     */
    default Optional<BasicTableConfDataInfo> getBasicTableConfInfo(String tableName, List<OperatorBean> operators, int selected) throws FineEngineException {
        // Callers must treat an empty result as a normal answer, since it is what an engine
        // without its own version returns.
        return Optional.empty();
    }

    /**
     * As getBasicTableConfInfo, plus the preview rows after the selected operator, read with the
     * user's row permissions.
     */
    default Optional<BasicTableConfDataInfo> getBasicTableConfDataInfo(String tableName, List<OperatorBean> operators, int selected,
                                                                      ConfLimitInfo limitInfo, UserAuthority authorityUser) throws FineEngineException {
        // Also empty by default, whatever limit and authority are passed.
        return Optional.empty();
    }

    /**
     * The floors a circulate (parent-child) setting gives on the table's data.
     */
    default List<FloorPreviewItemVO> getConfFloorItems(FineBusinessTable table, CirculateOneFieldVO circulateOneFieldVO) throws FineEngineException {
        // The default is an immutable empty list, so callers must not add to the result.
        return Collections.emptyList();
    }

    /**
     * The distinct values of a field of the table's configured data.
     */
    default List<Object> getConfColumnData(FineBusinessTable table, String fieldId) throws FineEngineException {
        // Same immutable empty default as getConfFloorItems.
        return Collections.emptyList();
    }
}
