/*
 * Turns each business table kind into its preview bean through the visit overloads. Every
 * non-analysis kind goes through updateBasicTableProperties (memorize, then the package via
 * getRealPackage, then the common fields) and then adds its own source fields. The analysis kind
 * sets the common fields directly, then its sharing, then its package through
 * getPackageIdByAnalysisTableName. Package lookups always go through packageCell without authority
 * checks, and a missing package ends the visit with FinePackageAbsentException. The visitor keeps
 * no per-visit state, so one instance can convert many tables.
 */
package com.solberix.dashboard.impl.service.helper;

import com.solberix.burger.api.bean.configuration.table.AbstractBasicBusinessTableBean;
import com.solberix.burger.api.bean.configuration.table.AbstractBusinessTableBean;
import com.solberix.burger.api.bean.configuration.table.AnalysisPreviewTableBean;
import com.solberix.burger.api.bean.configuration.table.BusinessTableBean;
import com.solberix.burger.api.bean.configuration.table.DBPreviewTableBean;
import com.solberix.burger.api.bean.configuration.table.ExcelPreviewBean;
import com.solberix.burger.api.bean.configuration.table.OldETLPreviewTableBean;
import com.solberix.burger.api.bean.configuration.table.ServerPreviewTableBean;
import com.solberix.burger.api.bean.configuration.table.SqlPreViewTableBean;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.provider.ProviderFactory;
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
import com.solberix.widget.api.cell.WidgetCellCreator;
import com.solberix.widget.api.cell.authority.AuthorityWidgetCell;
import com.solberix.widget.api.cell.conf.PackageWidgetCell;
import com.solberix.widget.api.cell.user.FineAuthorityUser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Optional;

/**
 * Builds a preview bean for each table kind, for the dashboard side: packages come from the
 * widget package cell and sharing from the authority cell of the table's engine. authorityUser is
 * null when the one-argument constructor is used. It affects only the sharing flags and package
 * resolution of analysis tables.
 */
public class BusinessTableToBusinessTablePerViewBeanVisitor implements FineBusinessTableVisitor<BusinessTableBean> {
    /**
     * Source of every package lookup; it is never null-checked here, so a visitor needs one to
     * convert any table.
     */
    private PackageWidgetCell packageCell;
    private FineAuthorityUser authorityUser;

    /**
     * Leaves authorityUser null, so analysis tables get no sharing flags and always keep their own
     * package.
     */
    public BusinessTableToBusinessTablePerViewBeanVisitor(PackageWidgetCell packageCell) {
        this.packageCell = packageCell;
    }

    /**
     * With a user, analysis tables also get sharing flags, and their package may be swapped for
     * that user's share-to-me package.
     */
    public BusinessTableToBusinessTablePerViewBeanVisitor(PackageWidgetCell packageCell, FineAuthorityUser authorityUser) {
        this.packageCell = packageCell;
        this.authorityUser = authorityUser;
    }

    @Override
    public AnalysisPreviewTableBean visit(FineAnalysisTable table) throws FineEngineException {
        AnalysisPreviewTableBean tableBean = new AnalysisPreviewTableBean();
        // Analysis beans skip updateBasicTableProperties, so memorize is never set on them and
        // their package comes from the user-aware lookup below.
        updateTableProperties(table, tableBean);
        if (authorityUser != null) {
            // The authority cell is chosen by table name, so each table's engine answers for its
            // own sharing.
            AuthorityWidgetCell authorityCell = WidgetCellCreator.getCellProviderByTable(table.getName()).getAuthorityWidgetCell();
            tableBean.setShared(authorityCell.isAnalysisTableShared(table.getName(), authorityUser));
            // Share-to-me is asked with both the user id and the user object.
            tableBean.setShareToMe(authorityCell.isTableShareToUser(authorityUser.getUserId(), table.getName(), authorityUser));
            // shareBy copies createBy, so updateTableProperties must run first to fill it.
            if (tableBean.isShareToMe()) {
                tableBean.setShareBy(tableBean.getCreateBy());
            }
        }
        // Throws FinePackageAbsentException when the table has no package. With a user, this can
        // be that user's share-to-me package instead of the table's own one.
        FineBusinessPackage businessPackage = getPackageIdByAnalysisTableName(table.getName(), packageCell, authorityUser);
        // With a user, this id and the my-analysis flag may belong to the share-to-me package
        // rather than the table's own package.
        tableBean.setPack(businessPackage.getId());
        tableBean.setMyAnalysis(businessPackage.isMyAnalysis());
        tableBean.setLimitType(table.getLimitType());
        tableBean.setInheritPermissionAndRelation(table.isInheritPermissionAndRelation());
        tableBean.setDataAnalysis(table.isDataAnalysis());
        tableBean.setResultToIdentifyNameMap(table.getResultToIdentifyNameMap());
        // The status is converted to the bean's form by ValidStatusHelper, not copied.
        tableBean.setValidStatus(ValidStatusHelper.convert(table.getValidStatus()));
        tableBean.setExtractData(table.isExtractData());
        tableBean.setExtractDataSetting(table.getExtractDataSetting());
        // The same map object is put on the bean and read for its keys below.
        LinkedHashMap<String, String> fieldsMap = table.getFieldsMap();
        tableBean.setFieldsMap(fieldsMap);
        // allFieldIds is left unset for a null or empty map. When set, its order follows the
        // LinkedHashMap's insertion order.
        if (fieldsMap != null && !fieldsMap.isEmpty()) {
            tableBean.setAllFieldIds(new ArrayList<>(fieldsMap.keySet()));
        }
        tableBean.setFields(table.getFields());
        tableBean.setLimitType(table.getLimitType());
        return tableBean;
    }

    @Override
    public ServerPreviewTableBean visit(FineServerBusinessTable table) throws FineEngineException {
        ServerPreviewTableBean bean = new ServerPreviewTableBean();
        // Basic properties come first, so a missing package throws before any server-specific
        // field is read.
        updateBasicTableProperties(table, bean);
        bean.setFields(table.getFields());
        // The server table's source name becomes the bean's table name.
        bean.setTableName(table.getSourceName());
        bean.setParamSetting(table.getParamSetting());
        return bean;
    }

    @Override
    public DBPreviewTableBean visit(FineDBBusinessTable table) throws FineEngineException {
        DBPreviewTableBean bean = new DBPreviewTableBean();
        updateBasicTableProperties(table, bean);
        bean.setFields(table.getFields());
        // DB beans carry both the table name and the connection name.
        bean.setTableName(table.getTableName());
        bean.setConnectionName(table.getConnectionName());
        return bean;
    }

    @Override
    public ExcelPreviewBean visit(FineExcelBusinessTable table) throws FineEngineException {
        ExcelPreviewBean bean = new ExcelPreviewBean();
        updateBasicTableProperties(table, bean);
        bean.setFields(table.getFields());
        bean.setBaseAttach(table.getBaseAttach());
        bean.setAdditionalAttach(table.getAdditionalAttach());
        bean.setExcelFields(table.getExcelFields());
        // Apart from analysis tables, only Excel beans carry the data-analysis flag.
        bean.setDataAnalysis(table.isDataAnalysis());
        return bean;
    }

    @Override
    public OldETLPreviewTableBean visit(FineOldETLTable table) throws FineEngineException {
        OldETLPreviewTableBean bean = new OldETLPreviewTableBean();
        updateBasicTableProperties(table, bean);
        // Old ETL beans get only the basic properties and the fields.
        bean.setFields(table.getFields());
        return bean;
    }

    @Override
    public SqlPreViewTableBean visit(FineSQLBusinessTable table) throws FineEngineException {
        SqlPreViewTableBean bean = new SqlPreViewTableBean();
        updateBasicTableProperties(table, bean);
        bean.setFields(table.getFields());
        // For SQL tables the connection name comes from getConnName.
        bean.setConnectionName(table.getConnName());
        // The SQL is handed to the bean in the provider's encrypted form, not as stored.
        bean.setSql(ProviderFactory.INSTANCE.getSqlCryptProvider().getEncryptSql(table.getSql()));
        bean.setParamSetting(table.getParamSetting());
        return bean;
    }

    /**
     * The package is looked up without authority checks. If the table has no package, this throws
     * after only memorize is set, and the bean is then discarded.
     */
    private void updateBasicTableProperties(AbstractFineTable table, AbstractBasicBusinessTableBean bean) throws FineEngineException {
        bean.setMemorize(table.isMemorize());
        FineBusinessPackage businessPackage = getRealPackage(table.getName());
        bean.setPack(businessPackage.getId());
        bean.setMyAnalysis(businessPackage.isMyAnalysis());
        updateTableProperties(table, bean);
    }

    /**
     * Used by both paths: the creator name first, then the fields common to every kind.
     */
    private void updateTableProperties(AbstractFineTable table, AbstractBusinessTableBean bean) {
        // createBy holds a user name resolved from the stored creator id, not the id itself.
        bean.setCreateBy(getUserNameById(table.getCreateByWithId()));
        updateTableCommonProperties(table, bean);
    }

    private void updateTableCommonProperties(AbstractFineTable table, AbstractBusinessTableBean tableBean) {
        tableBean.setName(table.getName());
        tableBean.setOperators(table.getOperatorBeans());
        tableBean.setEngineType(table.getEngineType());
        tableBean.setTransferName(table.getTransferName());
        tableBean.setInitTime(table.getInitTime());
        tableBean.setEditable(table.isEditable());
        // Every converted table is marked movable regardless of its source.
        tableBean.setMovable(true);
        tableBean.setComment(table.getComment());
    }

    private FineBusinessPackage getRealPackage(String tableName) throws FineEngineException {
        // This is the same unchecked lookup as the first step of getPackageIdByAnalysisTableName.
        Optional<FineBusinessPackage> packageOptional = packageCell.getPackageByTableNameWithoutAuth(tableName);
        if (packageOptional.isPresent()) {
            return packageOptional.get();
        }
        throw new FinePackageAbsentException(tableName);
    }

    /**
     * Falls back to the unknown user through orUnknown, so an id with no matching user still
     * yields that placeholder's name.
     */
    private String getUserNameById(String userId) {
        return SpiderCellCreator.getCellProvider().userCellProvider().userCell().construct(userId).getOptional().orUnknown().getUserName();
    }

    /**
     * Without a user, this returns the table's own package. With a user, a "my analysis" package
     * owned by someone else is swapped for the current user's share-to-me package. If either the
     * share-to-me id or that package is absent, it throws.
     */
    protected FineBusinessPackage getPackageIdByAnalysisTableName(String tableName, PackageWidgetCell packageCell, FineAuthorityUser authorityUser) throws FineEngineException {
        Optional<FineBusinessPackage> packageOptional = packageCell.getPackageByTableNameWithoutAuth(tableName);
        if (!packageOptional.isPresent()) {
            throw new FinePackageAbsentException(tableName);
        }
        FineBusinessPackage businessPackage = packageOptional.get();
        if (null != authorityUser) {
            // The owner is compared with the user id, not the user name.
            if (businessPackage.isMyAnalysis() && !CompareUtils.isEqual(businessPackage.getOwner(), authorityUser.getUserId())) {
                // For example, a my-analysis package owned by user A and viewed by user B is
                // replaced by B's share-to-me package.
                Optional<String> packageId = packageCell.getShareToMeAnalysisPackageId(authorityUser);
                if (!packageId.isPresent()) {
                    // Both failures give the same message and name the user by user name.
                    throw new FinePackageAbsentException("shareToMe not exist! userName: " + authorityUser.getUserName());
                }
                Optional<FineBusinessPackage> shareMePackage = packageCell.getPackageByPackageIdWithoutAuth(packageId.get());
                if (!shareMePackage.isPresent()) {
                    throw new FinePackageAbsentException("shareToMe not exist! userName: " + authorityUser.getUserName());
                }
                return shareMePackage.get();
            }
        }
        // Reached with no user, with a package that is not my-analysis, or when the user owns the
        // package.
        return businessPackage;
    }
}
