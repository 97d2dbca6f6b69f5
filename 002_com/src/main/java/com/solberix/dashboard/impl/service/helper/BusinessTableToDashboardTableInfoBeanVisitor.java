/*
 * Builds one DashboardTableInfoResponseBean for each business table kind through the visitor's
 * double dispatch. Every visit goes through create, which copies the table's own properties, looks
 * up the creator's user name and adds field labels from tableService. The visits differ only in
 * how the package is found and which extra flags they set. Database, SQL, server, Excel and old
 * ETL tables take their package from getPackage, which throws when there is none. Analysis tables
 * ask a BusinessTableToBusinessTablePerViewBeanVisitor to find the package for authorityUser. The
 * user may be null; without one, the sharing fields of analysis tables stay unset.
 */
package com.solberix.dashboard.impl.service.helper;

import com.solberix.burger.api.bean.configuration.table.field.label.FieldLabelSettingBean;
import com.solberix.burger.api.response.dashboard.DashboardTableInfoResponseBean;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.vo.pack.FineBusinessPackage;
import com.solberix.common.api.vo.table.FineAnalysisTable;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.api.vo.table.FineBusinessTableVisitor;
import com.solberix.common.api.vo.table.FineDBBusinessTable;
import com.solberix.common.api.vo.table.FineExcelBusinessTable;
import com.solberix.common.api.vo.table.FineOldETLTable;
import com.solberix.common.api.vo.table.FineSQLBusinessTable;
import com.solberix.common.api.vo.table.FineServerBusinessTable;
import com.solberix.common.exception.conf.pack.FinePackageAbsentException;
import com.solberix.widget.api.cell.WidgetCellProvider;
import com.solberix.widget.api.cell.authority.AuthorityWidgetCell;
import com.solberix.widget.api.cell.conf.TableWidgetCell;
import com.solberix.widget.api.cell.user.FineAuthorityUser;

import java.util.Optional;

/**
 * Builds the table information the dashboard designer shows for each table kind: names, type,
 * package, creator, fields and their labels. Analysis tables also get the data-analysis and
 * sharing flags, and their package follows the user (a table shared to the user lies in the
 * user's share-to-me package). The engine type and the editable flag are set by the caller.
 */
public class BusinessTableToDashboardTableInfoBeanVisitor implements FineBusinessTableVisitor<DashboardTableInfoResponseBean> {

    /**
     * Gives the package cell, used for every package look-up, and the authority cell that answers
     * the sharing questions for analysis tables.
     */
    private final WidgetCellProvider widgetCellProvider;
    /**
     * Gives the field labels stored for a table name.
     */
    private final TableWidgetCell tableService;
    /**
     * The user the info is built for; it may be null, and then analysis tables get no sharing
     * fields.
     */
    private final FineAuthorityUser authorityUser;

    public BusinessTableToDashboardTableInfoBeanVisitor(WidgetCellProvider widgetCellProvider, TableWidgetCell tableService, FineAuthorityUser authorityUser) {
        this.widgetCellProvider = widgetCellProvider;
        this.tableService = tableService;
        this.authorityUser = authorityUser;
    }

    @Override
    public DashboardTableInfoResponseBean visit(FineDBBusinessTable table) throws Exception {
        // Database, SQL, server and old ETL tables all take this same path: the package found by
        // table name without authority checks, and no fields beyond those create sets.
        return create(table, getPackage(table.getName()));
    }

    @Override
    public DashboardTableInfoResponseBean visit(FineAnalysisTable table) throws Exception {
        // A new resolver is made on each call from the package cell and the user. The package does
        // not come from getPackage on this path, so getPackage's FinePackageAbsentException does
        // not apply here.
        BusinessTableToBusinessTablePerViewBeanVisitor packageResolver = new BusinessTableToBusinessTablePerViewBeanVisitor(widgetCellProvider.packageCell(), authorityUser);
        FineBusinessPackage businessPackage = packageResolver.getPackageIdByAnalysisTableName(table.getName(), widgetCellProvider.packageCell(), authorityUser);
        DashboardTableInfoResponseBean bean = create(table, businessPackage);
        bean.setDataAnalysis(table.isDataAnalysis());
        // Both sharing checks need a user; with a null user, shared and shareBy keep the bean's
        // defaults.
        if (authorityUser != null) {
            AuthorityWidgetCell authorityCell = widgetCellProvider.getAuthorityWidgetCell();
            bean.setShared(authorityCell.isAnalysisTableShared(table.getName(), authorityUser));
            // A table shared to the user names its creator as the sharer.
            if (authorityCell.isTableShareToUser(authorityUser.getUserId(), table.getName(), authorityUser)) {
                // create filled createBy from the creator's id, so this copies the creator's user
                // name, not the id.
                bean.setShareBy(bean.getCreateBy());
            }
        }
        return bean;
    }

    @Override
    public DashboardTableInfoResponseBean visit(FineSQLBusinessTable table) throws Exception {
        return create(table, getPackage(table.getName()));
    }

    @Override
    public DashboardTableInfoResponseBean visit(FineServerBusinessTable table) throws Exception {
        return create(table, getPackage(table.getName()));
    }

    @Override
    public DashboardTableInfoResponseBean visit(FineExcelBusinessTable table) throws Exception {
        // Excel tables also carry the data-analysis flag but, unlike analysis tables, get no
        // sharing fields.
        DashboardTableInfoResponseBean bean = create(table, getPackage(table.getName()));
        bean.setDataAnalysis(table.isDataAnalysis());
        return bean;
    }

    @Override
    public DashboardTableInfoResponseBean visit(FineOldETLTable table) throws Exception {
        return create(table, getPackage(table.getName()));
    }

    /**
     * Fills the fields common to every table kind. businessPackage must not be null, because its
     * id is read directly; getPackage never returns null and throws instead.
     */
    private DashboardTableInfoResponseBean create(FineBusinessTable table, FineBusinessPackage businessPackage) throws Exception {
        DashboardTableInfoResponseBean bean = new DashboardTableInfoResponseBean();
        bean.setName(table.getName());
        bean.setTransferName(table.getTransferName());
        bean.setType(table.getType());
        bean.setPack(businessPackage.getId());
        // The bean shows the creator's user name, which getUserNameById finds from the stored id.
        bean.setCreateBy(getUserNameById(table.getCreateByWithId()));
        bean.setInitTime(table.getInitTime());
        bean.setFields(table.getFields());
        Optional<FieldLabelSettingBean> labels = tableService.getFieldLabel(table.getName());
        // When no labels are stored, the field labels stay unset rather than being set to an empty
        // value.
        if (labels.isPresent()) {
            bean.setFieldLabels(labels.get().getLabels());
        }
        return bean;
    }

    /**
     * The table's own package, looked up without authority checks.
     */
    private FineBusinessPackage getPackage(String tableName) throws Exception {
        // The look-up uses only the table name. An empty result raises FinePackageAbsentException
        // with that name, which ends the whole visit.
        Optional<FineBusinessPackage> optional = widgetCellProvider.packageCell().getPackageByTableNameWithoutAuth(tableName);
        if (optional.isPresent()) {
            return optional.get();
        }
        throw new FinePackageAbsentException(tableName);
    }

    /**
     * An id with no matching user gives the unknown user's name.
     */
    private String getUserNameById(String userId) {
        // The user cell comes from the global SpiderCellCreator provider, not from the injected
        // widgetCellProvider.
        return SpiderCellCreator.getCellProvider().userCellProvider().userCell().construct(userId).getOptional().orUnknown().getUserName();
    }
}
