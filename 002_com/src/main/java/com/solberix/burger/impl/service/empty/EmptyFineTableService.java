/*
 * Implements FineTableService with no data store behind it: every method ignores its arguments and
 * returns a constant. Some methods build a new bean, such as TableAddResponseBean or
 * RelationViewBean, and some return an immutable empty list. getBusinessTableByName, the handover,
 * resource, relation-map and SQL-parameter lookups, and the preview and detail methods return
 * null. Boolean actions and checks return false, and void methods do nothing. The lock and update
 * services passed to updateTableExtraInfo, checkTableStatus and the save methods are never called.
 * Nothing persists, so a table added here is not found by a later lookup.
 */
package com.solberix.burger.impl.service.empty;

import com.solberix.burger.api.bean.configuration.consanguinity.TableConsanguinityInfo;
import com.solberix.burger.api.bean.configuration.relation.RelationViewBean;
import com.solberix.burger.api.bean.configuration.relation.SimpleRelationBean;
import com.solberix.burger.api.bean.configuration.search.TableFieldsSearchResultBean;
import com.solberix.burger.api.bean.configuration.table.BusinessTableBean;
import com.solberix.burger.api.bean.configuration.table.ExcelTableBean;
import com.solberix.burger.api.bean.configuration.table.TableTransferInfo;
import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.burger.api.bean.configuration.table.field.label.FieldLabelBean;
import com.solberix.burger.api.bean.configuration.table.field.label.FieldLabelSettingBean;
import com.solberix.burger.api.bean.configuration.table.page.ConfLimitInfo;
import com.solberix.burger.api.request.configuration.table.TableInfoUpdateRequestBean;
import com.solberix.burger.api.request.configuration.table.TableNamesRequestBean;
import com.solberix.burger.api.request.configuration.table.excel.ExcelAddTableItemRequestBean;
import com.solberix.burger.api.request.configuration.table.field.FieldNameRequestBean;
import com.solberix.burger.api.response.configuration.data.ExcelAttachDataBean;
import com.solberix.burger.api.response.configuration.data.NumberCustomGroupInfoResponseItemBean;
import com.solberix.burger.api.response.configuration.table.SimpleTableInfoBean;
import com.solberix.burger.api.response.configuration.table.TableAddResponseBean;
import com.solberix.burger.api.response.configuration.table.TableDataSizeBean;
import com.solberix.burger.api.response.configuration.table.TablePagePreviewInfoResponseBean;
import com.solberix.burger.api.response.configuration.table.excel.ExcelAttachStructureBean;
import com.solberix.burger.api.response.configuration.table.field.FieldLabelSettingResponseBean;
import com.solberix.burger.api.service.FineTableLockService;
import com.solberix.burger.api.service.FineTableService;
import com.solberix.burger.api.service.FineTableUpdateService;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.identification.User;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.constant.Constants;
import com.solberix.foundation.api.bean.data.NumberMaxAndMinValueBean;
import com.solberix.foundation.api.bean.handover.SimpleResourceBean;
import com.solberix.foundation.api.bean.handover.TableHandoverResultBean;
import com.solberix.foundation.api.bean.table.AnalysisTableCopyBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class EmptyFineTableService implements FineTableService {
    /**
     * Any number of tables, including none, gives the same kind of newly built response bean, and
     * no table is stored under the package id.
     */
    @Override
    public TableAddResponseBean addNewTable(String packId, UserAuthority authorityUser, FineBusinessTable... table) throws FineEngineException {
        return new TableAddResponseBean();
    }

    @Override
    public boolean removeBusinessTable(String tableName, UserAuthority authorityUser) throws FineEngineException {
        return false;
    }

    /**
     * A new TableTransferInfo is built on each call, and the requested table names are not
     * consulted.
     */
    @Override
    public TableTransferInfo getTableTransferInfo(TableNamesRequestBean requestBean) {
        return new TableTransferInfo();
    }

    @Override
    public boolean updateBusinessTable(UserAuthority authorityUser, FineBusinessTable... businessTable) throws FineEngineException {
        return false;
    }

    /**
     * Reports every name as missing, which agrees with getBusinessTableByName returning null for
     * the same name.
     */
    @Override
    public boolean isTableExist(String fineBusinessTable) throws FineEngineException {
        return false;
    }

    @Override
    public FineBusinessTable getBusinessTableByName(String tableName) throws FineEngineException {
        return null;
    }

    /**
     * The returned list is immutable, so adding to it throws UnsupportedOperationException.
     */
    @Override
    public List<FineBusinessTable> getAllBusinessTableWithoutAuth() throws FineEngineException {
        return Collections.emptyList();
    }

    @Override
    public List<ExcelAttachStructureBean> getExcelMultiSheetStructure(List<String> resIds) throws FineEngineException {
        return Collections.emptyList();
    }

    /**
     * Builds a fresh ExcelAttachDataBean on each call, and the table name is never looked up.
     */
    @Override
    public ExcelAttachDataBean getExcelFieldsByTableName(String name) throws FineEngineException {
        return new ExcelAttachDataBean();
    }

    /**
     * The attachment id, request index and Excel settings are not read, and each call returns a
     * separately constructed bean.
     */
    @Override
    public ExcelAttachDataBean getExcelPreviewResult(String attachId, int requestIndex, ExcelTableBean excelTableBean) throws FineEngineException {
        return new ExcelAttachDataBean();
    }

    @Override
    public TableConsanguinityInfo getTableConsanguinityInfo(String tableName, UserAuthority authorityUser) throws FineEngineException {
        return new TableConsanguinityInfo();
    }

    @Override
    public RelationViewBean getRelationsByTableName(String name, UserAuthority authorityUser) throws FineEngineException {
        return new RelationViewBean();
    }

    /**
     * Returns the fixed value 1 for any table id, including null, and starts no extraction.
     */
    @Override
    public int actualExtract(String tableId) throws FineEngineException {
        return 1;
    }

    @Override
    public NumberCustomGroupInfoResponseItemBean getNumberCustomGroupInfoByValue(NumberMaxAndMinValueBean numberMaxAndMinValueBean) {
        return new NumberCustomGroupInfoResponseItemBean();
    }

    @Override
    public TableFieldsSearchResultBean getTableFieldsSearchResult(UserAuthority userAuthority, List<String> tableNames, String fieldSearchKeyword) {
        return new TableFieldsSearchResultBean();
    }

    @Override
    public TablePagePreviewInfoResponseBean getTablePagePreviewInfoResponseBean(String tableName, String fieldSearchKeyword, int pageNumber, int pageSize, UserAuthority authorityUser) throws FineEngineException {
        return new TablePagePreviewInfoResponseBean();
    }

    @Override
    public TableDataSizeBean getTableDataSize(String tableId, UserAuthority authorityUser) throws FineEngineException {
        return new TableDataSizeBean();
    }

    /**
     * The label list is immutable and empty for every table name, and adding to it throws
     * UnsupportedOperationException.
     */
    @Override
    public List<FieldLabelBean> getTableFieldLabels(String tableName) throws FineEngineException {
        return Collections.emptyList();
    }

    @Override
    public FieldLabelSettingResponseBean getFieldLabelSetting(String tableName, UserAuthority authorityUser) throws FineEngineException {
        return new FieldLabelSettingResponseBean();
    }

    @Override
    public boolean setFieldLabelSetting(String tableName, FieldLabelSettingBean labelSettingBean, UserAuthority authorityUser) throws FineEngineException {
        return false;
    }

    @Override
    public boolean saveAsFieldLabelSetting(String targetName, String sourceName, UserAuthority authorityUser) throws FineEngineException {
        return false;
    }

    /**
     * Reports every table id as unused.
     */
    @Override
    public boolean checkTableIsUsed(String tableId) throws FineEngineException {
        return false;
    }

    /**
     * Refuses save permission for every source id and user.
     */
    @Override
    public boolean checkTableSaveAuth(String sourceId, UserAuthority authorityUser) throws FineEngineException {
        return false;
    }

    /**
     * Returns null rather than a result bean, and ignores the sender, accepter, table ids and
     * session id, so reading the result throws NullPointerException.
     */
    @Override
    public TableHandoverResultBean handoverTable(UserAuthority authorityUser, String senderId, String accepterId, List<String> tableIds, String sessionId) throws FineEngineException {
        return null;
    }

    @Override
    public List<SimpleResourceBean> getTableResourceByUserId(User user, String hasAuthorityBy) {
        return null;
    }

    @Override
    public Map<String, SimpleRelationBean> getSimpleRelationForTable(String id, UserAuthority authorityUser) {
        return null;
    }

    @Override
    public boolean updateTableExtraInfo(String tableName, TableInfoUpdateRequestBean requestBean, UserAuthority authorityUser, FineTableLockService tableLockService) throws FineEngineException {
        return false;
    }

    @Override
    public void modifyFieldName(FieldNameRequestBean fieldNameRequestBean, UserAuthority authorityUser) throws FineEngineException {

    }

    @Override
    public SimpleTableInfoBean getFieldInfosWithTableName(String tableName, String searchKeyword, UserAuthority authorityUser) throws FineEngineException {
        return null;
    }

    /**
     * Returns null instead of an empty list, so the SQL text is never parsed, and callers must
     * check for null before iterating.
     */
    @Override
    public List<String> getSQLParameters(String sqlQuery) {
        return null;
    }

    /**
     * Returns normally for any table name, so no exception here ever signals a locked or invalid
     * table, and the lock service is not used.
     */
    @Override
    public void checkTableStatus(String tableName, FineTableLockService tableLockService) throws FineEngineException {

    }

    /**
     * Declares throws Exception but always completes with false, and the update service is never
     * invoked.
     */
    @Override
    public boolean saveTable(BusinessTableBean tableBean, String sourceName, UserAuthority authorityUser, FineTableUpdateService tableUpdateService) throws Exception {
        return false;
    }

    @Override
    public boolean saveExcelTables(List<ExcelAddTableItemRequestBean> addTableRequestBeans, UserAuthority authorityUser, FineTableUpdateService tableUpdateService) {
        return false;
    }

    /**
     * Both saveAsTable overloads answer false: this one takes a table bean with an origin name,
     * and the next one takes a copy bean.
     */
    @Override
    public boolean saveAsTable(BusinessTableBean tableBean, String originName, UserAuthority authorityUser, FineTableUpdateService tableUpdateService) throws Exception {
        return false;
    }

    @Override
    public boolean saveAsTable(AnalysisTableCopyBean analysisTableCopyBean, UserAuthority authorityUser, FineTableUpdateService tableUpdateService) throws Exception {
        return false;
    }

    @Override
    public SimpleTableInfoBean getExcelPreviewData(BusinessTableBean tableBean) throws Exception {
        return null;
    }

    /**
     * The raw comparator and the keyword are unused, so nothing is sorted or filtered, and the
     * given bean is not returned.
     */
    @Override
    public SimpleTableInfoBean getFieldSearchResult(SimpleTableInfoBean simpleTableInfoBean, Comparator comparator, String searchKeyword) {
        return null;
    }

    /**
     * Both overloads, the maxRow one and the ConfLimitInfo one below, return null, and maxRow is
     * never checked, so zero or negative values raise nothing.
     */
    @Override
    public SimpleTableInfoBean getPreviewConfDetailDataInfoWithAuth(FineBusinessTable temporaryTable, int maxRow, Comparator comparator, UserAuthority authorityUser) throws FineEngineException {
        return null;
    }

    @Override
    public SimpleTableInfoBean getPreviewConfDetailDataInfoWithAuth(FineBusinessTable table, ConfLimitInfo tempLimitInfo, Comparator comparator, UserAuthority authorityUser) throws FineEngineException {
        return null;
    }

    @Override
    public SimpleTableInfoBean getPreviewDetailDataInfoWithoutSort(FineBusinessTable table, int maxRow) {
        return null;
    }

    /**
     * As with the preview overloads, both real-data variants return null, and neither the row
     * limit nor the comparator is read.
     */
    @Override
    public SimpleTableInfoBean getRealConfDetailDataInfoWithAuth(FineBusinessTable tableById, int limitRowCount, Comparator comparator, UserAuthority authorityUser) throws FineEngineException {
        return null;
    }

    @Override
    public SimpleTableInfoBean getRealConfDetailDataInfoWithAuth(FineBusinessTable tableById, ConfLimitInfo limitInfo, Comparator<FineBusinessField> comparator, UserAuthority authorityUser) throws FineEngineException {
        return null;
    }

    /**
     * Gives Constants.Null.STRING for any table name and user, and no position is looked up.
     */
    @Override
    public String getTablePosition(String tableName, UserAuthority authorityUser) throws FineEngineException {
        return Constants.Null.STRING;
    }
}
