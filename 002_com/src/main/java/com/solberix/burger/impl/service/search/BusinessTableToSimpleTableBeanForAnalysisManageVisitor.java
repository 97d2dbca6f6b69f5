/*
 * Converts an analysis table into a preview bean for the analysis-management search. It finds the
 * table's package id with no permission check and never swaps in a "shared to me" package. It sets
 * no sharing or "my analysis" flags. Every bean it returns is marked not movable.
 */
package com.solberix.burger.impl.service.search;

import com.solberix.burger.api.bean.configuration.table.AnalysisPreviewTableBean;
import com.solberix.common.api.cell.PackageCell;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.vo.table.FineAnalysisTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.grammar.api.ValidStatusHelper;

public class BusinessTableToSimpleTableBeanForAnalysisManageVisitor extends BusinessTableToSimpleTableBeanVisitor {

    public BusinessTableToSimpleTableBeanForAnalysisManageVisitor(PackageCell packageCell, UserAuthority authorityUser) {
        super(packageCell, authorityUser);
    }

    @Override
    public AnalysisPreviewTableBean visit(FineAnalysisTable table) throws FineEngineException {
        AnalysisPreviewTableBean tableBean = new AnalysisPreviewTableBean();
        // This call ends with movable set to true, so setMovable(false) below must stay after it
        // or the flag would be overwritten.
        updateTableProperties(table,tableBean);
        // Throws FinePackageAbsentException when no package holds the table name, and no bean is
        // returned.
        tableBean.setPack(getPackageIdByTableName(table.getName(),packageCell));
        tableBean.setLimitType(table.getLimitType());
        tableBean.setInheritPermissionAndRelation(table.isInheritPermissionAndRelation());
        tableBean.setDataAnalysis(table.isDataAnalysis());
        tableBean.setResultToIdentifyNameMap(table.getResultToIdentifyNameMap());
        tableBean.setValidStatus(ValidStatusHelper.convert(table.getValidStatus()));
        tableBean.setExtractData(table.isExtractData());
        tableBean.setExtractDataSetting(table.getExtractDataSetting());
        tableBean.setMovable(false);
        return tableBean;
    }
}
