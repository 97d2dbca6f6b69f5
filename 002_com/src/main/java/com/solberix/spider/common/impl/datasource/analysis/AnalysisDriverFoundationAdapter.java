/*
 * Converts between stored FineAnalysisTable configuration objects, identified by type 4, and
 * DefaultAnalysisEntryInfo. createEntryInfo copies flags, merges escape maps and wraps operator
 * beans. It then rejects entries that read from themselves and stamps the update time. The reverse
 * direction rebuilds a table from the entry info, reading extract settings and valid status from
 * ConfManager by entry id.
 */
package com.solberix.spider.common.impl.datasource.analysis;

import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.burger.etl.impl.helper.OperatorUtils;
import com.solberix.common.api.datasource.DataSourceDriverHelper;
import com.solberix.common.api.datasource.DriverFoundationAdapter;
import com.solberix.common.api.helper.TransferNameHelper;
import com.solberix.common.api.vo.table.FineAnalysisTable;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.exception.EngineException;
import com.solberix.spider.common.api.datasource.OperatorBeanUsedTableNameVisitor;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.DefaultAnalysisEntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.OperatorBeanWrapper;
import com.solberix.spider.common.api.structure.extra.ValidStatus;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.impl.datasource.AbstractDriverFoundationAdapter;
import com.solberix.spider.conf.id.IdNameTranslator;
import com.solberix.spider.conf.id.IdNameTranslatorFactory;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.fr.stable.StringUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public class AnalysisDriverFoundationAdapter extends AbstractDriverFoundationAdapter implements DriverFoundationAdapter {

    @Override
    public EntryInfo createEntryInfo(FineBusinessTable table) {
        // A null table or any type other than 4 raises the driver type exception here.
        FineAnalysisTable analysisTable = check(table);
        DefaultAnalysisEntryInfo analysisEntryInfo = new DefaultAnalysisEntryInfo();
        // The id must be set first, because the escape map built below and the self-reference
        // check both use getId.
        createEntryId(analysisEntryInfo, analysisTable);
        updateEntryInfoCommonProperties(analysisEntryInfo, analysisTable);
        analysisEntryInfo.setInheritPermissionAndRelation(analysisTable.isInheritPermissionAndRelation());
        analysisEntryInfo.setLimitType(analysisTable.getLimitType());
        analysisEntryInfo.setDataAnalysis(analysisTable.isDataAnalysis());
        Map<String, String> escapeMap = new HashMap<>();
        // Existing entries go in first, so on a key collision the mapping derived from the table's
        // fields map wins. Example: if both give key x, the table's value is kept. The merged map
        // is then stored read-only.
        escapeMap.putAll(analysisEntryInfo.getEscapeMap());
        escapeMap.putAll(TransferNameHelper.getEscapeMapByAnalysisTableFieldsMap(analysisTable, analysisEntryInfo.getId()));
        analysisEntryInfo.setEscapeMap(Collections.unmodifiableMap(escapeMap));
        List<OperatorBeanWrapper> wrapperByFineOperator = OperatorUtils.createWrapperByOperatorBean(analysisTable.getOperatorBeans());
        analysisEntryInfo.setBeanWrappers(wrapperByFineOperator);
        // This runs after the bean wrappers are set, since parent table names come from those
        // wrappers. An exception here aborts creation before the update time is stamped.
        checkSelectSelf(analysisEntryInfo);
        updateConfigUpdateTime(analysisEntryInfo);
        return analysisEntryInfo;
    }

    private FineAnalysisTable check(FineBusinessTable table) {
        if (!match(table)) {
            throw DataSourceDriverHelper.createTypeException(table, DefaultDriverTypes.ANALYSIS);
        }
        return (FineAnalysisTable) table;
    }

    /**
     * Translates used table names to ids, dropping null or empty ids, in the same way as the
     * driver's method of the same name.
     */
    private Set<String> getDirectBaseTableIds(DefaultAnalysisEntryInfo analysisEntryInfo) {
        Set<String> fatherTableNames = OperatorBeanUsedTableNameVisitor.getFatherTableNames(analysisEntryInfo);
        IdNameTranslator idNameTranslator = IdNameTranslatorFactory.getProvider();
        return fatherTableNames.stream().map(idNameTranslator::getTableId).filter(Objects::nonNull).filter(StringUtils::isNotEmpty).collect(Collectors.toSet());
    }

    private void checkSelectSelf(DefaultAnalysisEntryInfo analysisEntryInfo) {
        Set<String> baseTableIds = getDirectBaseTableIds(analysisEntryInfo);
        // Example: for entry id t1, an operator that reads a table whose name translates to t1
        // makes creation fail.
        if (baseTableIds.contains(analysisEntryInfo.getId())) {
            throw new EngineException("select self fields error");
        }
    }

    /**
     * This variant also fills the table's fields from the given field info after the base
     * conversion.
     */
    public FineBusinessTable createBusinessTable(EntryInfo entryInfo, FieldInfo fieldInfo) {
        DefaultAnalysisEntryInfo check = AnalysisDataSourceDriver.check(entryInfo);
        FineAnalysisTable fineAnalysisTable = createFineAnalysisTableByEntryInfo(check);
        updateFields(fineAnalysisTable, entryInfo, fieldInfo);
        return fineAnalysisTable;
    }

    @Override
    public FineBusinessTable createBusinessTable(EntryInfo entryInfo) {
        DefaultAnalysisEntryInfo check = AnalysisDataSourceDriver.check(entryInfo);
        return createFineAnalysisTableByEntryInfo(check);
    }

    @Override
    public int getBusinessTableType(EntryInfo entryInfo) {
        // Returns the constant 4 whatever the argument, the same value match tests for.
        return 4;
    }

    public boolean match(FineBusinessTable table) {
        // A null table yields false rather than an exception.
        return null != table && 4 == table.getType();
    }

    private FineAnalysisTable createFineAnalysisTableByEntryInfo(DefaultAnalysisEntryInfo entryInfo) {
        FineAnalysisTable analysisTable = new FineAnalysisTable();
        analysisTable.setOperatorBeans(OperatorUtils.getOperatorBeanByBeanWrapper(entryInfo.getBeanWrappers()));
        analysisTable.setInheritPermissionAndRelation(entryInfo.isInheritPermissionAndRelation());
        analysisTable.setExtractData(isExtractData(entryInfo));
        analysisTable.setExtractDataSetting(getExtractDataSetting(entryInfo));
        // The fields map is rebuilt from the entry's escape map and copied into a LinkedHashMap,
        // which keeps the iteration order of the returned map.
        analysisTable.setFieldsMap(new LinkedHashMap<>(TransferNameHelper.getAnalysisTableFielsMapByEscapeMap(entryInfo)));
        // Both valid statuses are read from the table's stored configuration and mapped into
        // ValidStatus by name.
        analysisTable.setValidStatus(ValidStatus.getByString(ConfManager.table(entryInfo.getId()).getValidStatus().getName()));
        analysisTable.setAnalysisValidStatus(ValidStatus.getByString(ConfManager.table(entryInfo.getId()).getValidStatusForAnalysis().getName()));
        analysisTable.setDataAnalysis(entryInfo.isDataAnalysis());
        analysisTable.setLimitType(entryInfo.getLimitType());
        analysisTable.setResultToIdentifyNameMap(entryInfo.getResultToIdentifyNameMap());
        updateCommonProperties(analysisTable, entryInfo);
        return analysisTable;
    }

    private int getExtractDataSetting(DefaultAnalysisEntryInfo entryInfo) {
        return ConfManager.configBundle().table(entryInfo.getId()).getExtractDataSetting();
    }

    private boolean isExtractData(DefaultAnalysisEntryInfo entryInfo) {
        return ConfManager.configBundle().table(entryInfo.getId()).isExtractData();
    }

}
