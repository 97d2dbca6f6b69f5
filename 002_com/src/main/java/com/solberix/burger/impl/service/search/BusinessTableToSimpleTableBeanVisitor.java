/*
 * Visits each kind of business table found in a search and builds a lightweight preview bean for
 * it. Each visit method creates its bean type and fills the shared fields through
 * updateBasicTableProperties or updateTableProperties. It then adds the fields that belong to that
 * table type. Package lookups go through packageCell without permission checks and throw
 * FinePackageAbsentException when the table's package no longer exists. Only the analysis-table
 * visit reads authorityUser, to set sharing flags and possibly redirect to the current user's
 * "shared to me" package; when authorityUser is null those steps are skipped.
 */
package com.solberix.burger.impl.service.search;

import com.solberix.burger.api.bean.configuration.table.AbstractBasicBusinessTableBean;
import com.solberix.burger.api.bean.configuration.table.AbstractBusinessTableBean;
import com.solberix.burger.api.bean.configuration.table.AnalysisPreviewTableBean;
import com.solberix.burger.api.bean.configuration.table.BusinessTableBean;
import com.solberix.burger.api.bean.configuration.table.DBPreviewTableBean;
import com.solberix.burger.api.bean.configuration.table.ExcelPreviewBean;
import com.solberix.burger.api.bean.configuration.table.OldETLPreviewTableBean;
import com.solberix.burger.api.bean.configuration.table.ServerPreviewTableBean;
import com.solberix.burger.api.bean.configuration.table.SqlPreViewTableBean;
import com.solberix.common.api.cell.PackageCell;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.identification.UserInfo;
import com.solberix.common.api.helper.UserAuthorityExtendHelper;
import com.solberix.common.api.vo.pack.FineBusinessPackage;
import com.solberix.common.api.vo.table.AbstractFineTable;
import com.solberix.common.api.vo.table.FineAnalysisTable;
import com.solberix.common.api.vo.table.FineBusinessTableVisitor;
import com.solberix.common.api.vo.table.FineDBBusinessTable;
import com.solberix.common.api.vo.table.FineExcelBusinessTable;
import com.solberix.common.api.vo.table.FineOldETLTable;
import com.solberix.common.api.vo.table.FineSQLBusinessTable;
import com.solberix.common.api.vo.table.FineServerBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.conf.pack.FinePackageAbsentException;
import com.solberix.common.grammar.api.ValidStatusHelper;
import com.solberix.utils.CompareUtils;

import java.util.Optional;

/**
 * 将一次搜索结果中的表信息转bean
 *
 */
public class BusinessTableToSimpleTableBeanVisitor implements FineBusinessTableVisitor<BusinessTableBean> {
    /**
     * Used for every package lookup; subclasses read both fields directly. authorityUser may be
     * null and is checked before each use.
     */
    protected PackageCell packageCell;
    protected UserAuthority authorityUser;

    public BusinessTableToSimpleTableBeanVisitor(PackageCell packageCell, UserAuthority authorityUser) {
        this.packageCell = packageCell;
        this.authorityUser = authorityUser;
    }

    @Override
    public AnalysisPreviewTableBean visit(FineAnalysisTable table) throws FineEngineException {
        AnalysisPreviewTableBean analysisPreviewTableBean = new AnalysisPreviewTableBean();

        updateTableProperties(table, analysisPreviewTableBean);
        // With no authorityUser, shared, shareToMe and shareBy keep the bean's defaults and the
        // package is taken as found.
        if (null != authorityUser) {
            analysisPreviewTableBean.setShared(authorityUser.getHelper().getContext().isTableShared(table.getName()));
            analysisPreviewTableBean.setShareToMe(UserAuthorityExtendHelper.isTableSharedToUser(table.getName(), authorityUser));
            if (analysisPreviewTableBean.isShareToMe()) {
                // shareBy is the creator's user name, which updateTableProperties filled at the
                // top; moving this before that call would copy an unset value.
                analysisPreviewTableBean.setShareBy(analysisPreviewTableBean.getCreateBy());
            }
        }
        // The package may be the current user's "shared to me" package rather than the owning one.
        // For example, a table in user B's "my analysis" package, viewed by user A, gets A's
        // share-to-me package id, and myAnalysis is read from that package.
        FineBusinessPackage businessPackage = getPackageIdByAnalysisTableName(table.getName(), packageCell, authorityUser);

        analysisPreviewTableBean.setPack(businessPackage.getId());
        analysisPreviewTableBean.setMyAnalysis(businessPackage.isMyAnalysis());
        analysisPreviewTableBean.setLimitType(table.getLimitType());
        analysisPreviewTableBean.setInheritPermissionAndRelation(table.isInheritPermissionAndRelation());
        analysisPreviewTableBean.setDataAnalysis(table.isDataAnalysis());
        analysisPreviewTableBean.setResultToIdentifyNameMap(table.getResultToIdentifyNameMap());
        analysisPreviewTableBean.setValidStatus(ValidStatusHelper.convert(table.getValidStatus()));
        analysisPreviewTableBean.setExtractData(table.isExtractData());
        analysisPreviewTableBean.setExtractDataSetting(table.getExtractDataSetting());
        return analysisPreviewTableBean;
    }

    @Override
    public DBPreviewTableBean visit(FineDBBusinessTable table) throws FineEngineException {
        // Database tables also carry the physical table name and the connection name.
        DBPreviewTableBean dbPreviewTableBean = new DBPreviewTableBean();
        updateBasicTableProperties(table, dbPreviewTableBean);
        dbPreviewTableBean.setTableName(table.getTableName());
        dbPreviewTableBean.setConnectionName(table.getConnectionName());
        return dbPreviewTableBean;
    }


    @Override
    public SqlPreViewTableBean visit(FineSQLBusinessTable table) throws FineEngineException {
        SqlPreViewTableBean sqlPreViewTableBean = new SqlPreViewTableBean();
        updateBasicTableProperties(table, sqlPreViewTableBean);
        // SQL tables carry only the connection name on top of the basic properties.
        sqlPreViewTableBean.setConnectionName(table.getConnName());
        return sqlPreViewTableBean;
    }

    @Override
    public ServerPreviewTableBean visit(FineServerBusinessTable table) throws FineEngineException {
        ServerPreviewTableBean serverPreviewTableBean = new ServerPreviewTableBean();
        updateBasicTableProperties(table, serverPreviewTableBean);
        // For server tables, the source name is stored as the bean's table name.
        serverPreviewTableBean.setTableName(table.getSourceName());
        return serverPreviewTableBean;
    }

    @Override
    public ExcelPreviewBean visit(FineExcelBusinessTable table) throws FineEngineException {
        ExcelPreviewBean excelPreviewBean = new ExcelPreviewBean();
        updateBasicTableProperties(table, excelPreviewBean);
        // Excel beans also carry the data-analysis flag; old ETL beans get only the basic
        // properties.
        excelPreviewBean.setDataAnalysis(table.isDataAnalysis());
        return excelPreviewBean;
    }

    @Override
    public OldETLPreviewTableBean visit(FineOldETLTable table) throws FineEngineException {
        OldETLPreviewTableBean oldETLPreviewTableBean = new OldETLPreviewTableBean();
        updateBasicTableProperties(table, oldETLPreviewTableBean);
        return oldETLPreviewTableBean;
    }

    /**
     * Shared by every non-analysis visit. The package is resolved before the name and creator are
     * copied, so a missing package throws before any common field is set.
     */
    private void updateBasicTableProperties(AbstractFineTable table, AbstractBasicBusinessTableBean tableBean) throws FineEngineException {
        tableBean.setMemorize(table.isMemorize());
        FineBusinessPackage businessPackage = getRealPackage(table.getName());
        tableBean.setPack(businessPackage.getId());
        tableBean.setMyAnalysis(businessPackage.isMyAnalysis());
        updateTableProperties(table, tableBean);
    }

    /**
     * Resolves the creator id to a user name first, then copies the common fields. It is protected
     * so the management visitor can reuse it.
     */
    protected void updateTableProperties(AbstractFineTable table, AbstractBusinessTableBean tableBean) {
        tableBean.setCreateBy(getUserNameById(table.getCreateByWithId()));
        updateTableCommonProperties(table, tableBean);
    }

    private void updateTableCommonProperties(AbstractFineTable table, AbstractBusinessTableBean tableBean) {
        tableBean.setName(table.getName());
        tableBean.setEngineType(table.getEngineType());
        tableBean.setTransferName(table.getTransferName());
        tableBean.setInitTime(table.getInitTime());
        tableBean.setEditable(table.isEditable());
        tableBean.setComment(table.getComment());
        // Every bean starts as movable; later steps may overwrite this, as the management visitor
        // and SearchResultHelper do.
        tableBean.setMovable(true);
    }

    private FineBusinessPackage getRealPackage(String tableName) throws FineEngineException {
        // Looks up by table name only, ignoring the user's rights, so a table the user cannot see
        // still resolves.
        Optional<FineBusinessPackage> packageOptional = packageCell.getPackageByTableNameWithoutAuth(tableName);
        if (packageOptional.isPresent()) {
            return packageOptional.get();
        } else {
            //业务包已不存在。
            throw new FinePackageAbsentException(tableName);
        }
    }

    private String getUserNameById(String user) {
        // Goes through the user cell's construct, getOptional and orUnknown chain before reading
        // the name; how a missing user is named is decided by that cell.
        return SpiderCellCreator.getCellProvider().userCellProvider().userCell().construct(user).getOptional().orUnknown().getUserName();
    }

    /**
     * 不校验权限查找表所在业务包；若为他人的“我的分析”包，则返回当前用户的“分享给我”业务包
     */
    private FineBusinessPackage getPackageIdByAnalysisTableName(String tableName, PackageCell packageCell, UserAuthority authorityUser) throws FineEngineException {
        // As in getRealPackage, a table whose package is gone throws rather than returning a bean
        // with no package.
        Optional<FineBusinessPackage> packageOptional = packageCell.getPackageByTableNameWithoutAuth(tableName);
        if (!packageOptional.isPresent()) {
            throw new FinePackageAbsentException(tableName);
        }
        FineBusinessPackage businessPackage = packageOptional.get();
        if (null != authorityUser) {
            UserInfo info = authorityUser.getUser().getInfo();
            // Only another user's "my analysis" package is redirected. Own "my analysis" packages
            // and ordinary packages are returned unchanged, and owner and user id are compared
            // with CompareUtils.isEqual.
            if (businessPackage.isMyAnalysis() && !CompareUtils.isEqual(businessPackage.getOwner(), info.getUserId())) {
                // Both a missing share-to-me package id and a missing package for that id throw,
                // with the user name in the message.
                Optional<String> packageId = packageCell.getShareToMeAnalysisPackageId(info);
                if (!packageId.isPresent()) {
                    throw new FinePackageAbsentException("shareToMe not exist! userName: " + info.getUserName());
                }

                Optional<FineBusinessPackage> shareMePackage = packageCell.getPackageByPackageIdWithoutAuth(packageId.get());
                if (!shareMePackage.isPresent()) {
                    throw new FinePackageAbsentException("shareToMe not exist! userName: " + info.getUserName());
                }

                return shareMePackage.get();
            }
        }

        return businessPackage;
    }

    // 不校验权限查找表所在业务包的id
    protected String getPackageIdByTableName(String tableName, PackageCell packageCell) throws FineEngineException {

        // Returns just the id with no share-to-me redirection; the management visitor relies on
        // this.
        Optional<FineBusinessPackage> packageOptional = packageCell.getPackageByTableNameWithoutAuth(tableName);
        if (!packageOptional.isPresent()) {
            throw new FinePackageAbsentException(tableName);
        }
        return packageOptional.get().getId();
    }

}
