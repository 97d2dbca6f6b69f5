/*
 * Converts between business tables that carry operator beans and ConfAnalysisEntryInfo entries.
 * createEntryInfo asks the table's base driver for an entry and stores it as the child, then adds
 * operator wrappers and an escape map built by visiting the operators. createBusinessTable goes
 * the other way: it builds the child's table through the child's driver and reattaches the
 * operators. Table type queries are answered by the child's driver.
 */
package com.solberix.spider.common.impl.datasource.conf;

import com.solberix.base.driver.DriverType;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBeanVisitor;
import com.solberix.burger.etl.impl.helper.OperatorUtils;
import com.solberix.common.api.datasource.DataSourceDriver;
import com.solberix.common.api.datasource.DataSourceDriverFactory;
import com.solberix.common.api.datasource.DriverFoundationAdapter;
import com.solberix.common.api.datasource.SpiderTableTypeTranslator;
import com.solberix.common.api.vo.table.AbstractFineTable;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.impl.datasource.visitor.ConfAnalysisTranslationVisitor;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.ConfAnalysisEntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.OperatorBeanWrapper;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.impl.datasource.AbstractDriverFoundationAdapter;
import com.solberix.utils.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfAnalysisDriverFoundationAdapter extends AbstractDriverFoundationAdapter implements DriverFoundationAdapter {
    @Override
    public EntryInfo createEntryInfo(FineBusinessTable table) {
        // The table must be an AbstractFineTable, because the operator list is read from that
        // type; any other implementation causes a ClassCastException.
        AbstractFineTable fineTable = (AbstractFineTable) table;
        List<OperatorBean> operators = fineTable.getOperatorBeans();

        DriverType type = SpiderTableTypeTranslator.getBaseDriverType(table);
        DataSourceDriver driver = DataSourceDriverFactory.getInstance().getDriver(type);
        EntryInfo entryInfo = driver.getAdapter().createEntryInfo(table);
        // If the base driver already returns an analysis entry, its child is taken once. The new
        // entry then wraps that plain child instead of nesting one analysis entry inside another.
        if (entryInfo instanceof ConfAnalysisEntryInfo) {
            entryInfo = ((ConfAnalysisEntryInfo) entryInfo).getChildEntryInfo();
        }
        ConfAnalysisEntryInfo confAnalysisEntryInfo = new ConfAnalysisEntryInfo();
        confAnalysisEntryInfo.setChildEntryInfo(entryInfo);
        confAnalysisEntryInfo.setOperatorBeanWrappers(OperatorUtils.createWrapperByOperatorBean(operators));
        // The escape map is seeded from the child's ID and escape map, not from the wrapper's.
        confAnalysisEntryInfo.setAnalysisEscapeMap(initEscapeMap(entryInfo.getId(), operators, entryInfo.getEscapeMap()));
        return confAnalysisEntryInfo;
    }

    private Map<String, String> initEscapeMap(String tableId, List<OperatorBean> operatorList, Map<String, String> escapeMap) {
        // With no operators the result is a new empty map, so the child's escape map is not
        // carried over.
        if (CollectionUtils.isEmpty(operatorList)) {
            return new HashMap<>();
        }
        ConfAnalysisTranslationVisitor visitor = new ConfAnalysisTranslationVisitor(tableId, escapeMap);
        // One visitor is shared by all operators, visited in list order, so its escape map
        // accumulates the effect of every operator.
        operatorList.forEach(operatorBean -> {
            Void v = (Void) operatorBean.accept((OperatorBeanVisitor) visitor);
        });
        return visitor.getEscapeMap();
    }

    public FineBusinessTable createBusinessTable(EntryInfo entryInfo, FieldInfo fieldInfo) {
        // The extra field info is applied only after the table and its operators are built.
        FineBusinessTable businessTable = createBusinessTable(entryInfo);
        updateFields(((AbstractFineTable) businessTable), entryInfo, fieldInfo);
        return businessTable;
    }

    @Override
    public FineBusinessTable createBusinessTable(EntryInfo entryInfo) {
        ConfAnalysisEntryInfo confAnalysisEntryInfo = ConfAnalysisDataSourceDriver.check(entryInfo);
        EntryInfo childEntryInfo = confAnalysisEntryInfo.getChildEntryInfo();
        // The child entry is turned into a table by its own driver, and the operator beans are
        // then set on that table from the stored wrappers.
        AbstractFineTable rootTable = (AbstractFineTable) createTable(childEntryInfo);
        List<OperatorBeanWrapper> operatorBeanWrappers = confAnalysisEntryInfo.getOperatorBeanWrappers();
        rootTable.setOperatorBeans(OperatorUtils.getOperatorBeanByBeanWrapper(operatorBeanWrappers));
        //更新table属性
        updateCommonProperties(rootTable, confAnalysisEntryInfo);
        return rootTable;
    }

    private static FineBusinessTable createTable(EntryInfo entryInfo) {
        DataSourceDriver driver = DataSourceDriverFactory.getInstance().getDriver(entryInfo);
        return driver.getAdapter().createBusinessTable(entryInfo);
    }

    @Override
    public int getBusinessTableType(EntryInfo entryInfo) {
        ConfAnalysisEntryInfo confAnalysisEntryInfo = ConfAnalysisDataSourceDriver.check(entryInfo);
        EntryInfo child = confAnalysisEntryInfo.getChildEntryInfo();
        // Here the driver is looked up by the child's type rather than by the entry itself.
        DataSourceDriver driver = DataSourceDriverFactory.getInstance().getDriver(child.getType());
        return driver.getAdapter().getBusinessTableType(child);
    }

    public boolean match(FineBusinessTable table) {
        // Returns false for every table.
        return false;
    }

}
