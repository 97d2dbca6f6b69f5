/*
 * Splits the operator chain of each conf analysis table as part of an upgrade. It collects every
 * table whose type is CONF_ANALYSIS. For each one it rewrites the entry info: it inserts a
 * transfer operator built from the leading select operator, and it reorders the entry's DB fields
 * to follow the table's field order. It then saves the table with update. Tables are handled one
 * at a time, so a failure in one is logged and the loop moves on to the next.
 */
package com.solberix.activate.engine.upgrade.config.handler;

import com.solberix.activate.engine.upgrade.config.UpgradeHandler;
import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.ConfSelectBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.ConfTransferBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.field.ConfSelectBeanItem;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.type.ConfTransferBeanItem;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.conf.table.FineTableUnSupportException;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.ConfAnalysisEntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.OperatorBeanWrapper;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.conf.exception.TableConfigAbsentException;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.spider.conf.structure.bo.table.TableBO;
import com.solberix.spider.constant.Version;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.TimeRecorder;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * conf_analysis节点拆分
 * 在原采集算子后插入对应的转换算子，并按字段顺序整理dbFields
 */
public class ConfAnalysisSplitHandler implements UpgradeHandler {

    @Override
    public boolean isApplicable(Version version) {
        // Runs only for a non-null stored version for which V5_1_3_20090101.isLater returns true.
        return version != null && Version.V5_1_3_20090101.isLater(version);
    }

    @Override
    public void upgrade() {
        FineLoggerFactory.getLogger().info("confAnalysis split upgrade start!");
        List<TableBO> allTableBO = ConfManager.tables().getAllTableBO();
        List<TableBO> confAnalysis = allTableBO.stream().filter(this::isConfAnalysis).collect(Collectors.toList());
        TimeRecorder.record("upgrade confAnalysis", () -> {
            upgradeConfAnalysis(confAnalysis);
        });
        FineLoggerFactory.getLogger().info("confAnalysis split upgrade end!");
    }

    private boolean isConfAnalysis(TableBO tableBO) {
        try {
            Optional<DriverType> tableType = tableBO.getTableType();
            // A table with no type, or with any type other than CONF_ANALYSIS, is excluded. A
            // missing table config is logged and also excluded, so the scan does not stop.
            return tableType.filter(driverType -> CompareUtils.isEqual(driverType, DefaultDriverTypes.CONF_ANALYSIS)).isPresent();
        } catch (TableConfigAbsentException e) {
            FineLoggerFactory.getLogger().error(e, "get table {} type error", tableBO.getTransferName());
            return false;
        }
    }

    private void upgradeConfAnalysis(List<TableBO> tableBOS) {
        for (TableBO tableBO : tableBOS) {
            Optional<EntryInfo> entryInfo = tableBO.getEntryInfo();
            Optional<FieldInfo> fieldInfo = tableBO.getTableFieldsBO().getFieldInfo();
            try {
                // Tables that lack entry info, whose entry info is not a ConfAnalysisEntryInfo, or
                // that lack field info are logged and left unchanged.
                if (entryInfo.isPresent() && entryInfo.get() instanceof ConfAnalysisEntryInfo && fieldInfo.isPresent()) {
                    ConfAnalysisEntryInfo confAnalysisEntryInfo = (ConfAnalysisEntryInfo) entryInfo.get();
                    upgradeConfAnalysisEntryInfo(confAnalysisEntryInfo, fieldInfo.get(), tableBO.getTransferName());
                    // update is reached only when the rewrite finished without throwing, so a
                    // table whose rewrite failed is not saved.
                    tableBO.update();
                } else {
                    FineLoggerFactory.getLogger().error("table {} confAnalysis split upgrade error!", tableBO.getTransferName());
                }
            } catch (Exception e) {
                // Catching every exception here keeps one bad table from stopping the upgrade of
                // the rest, for example a table whose DB fields share a name or whose operator
                // list is empty.
                FineLoggerFactory.getLogger().error(e, "table {} confAnalysis split upgrade error!", tableBO.getTransferName());
            }
        }
    }

    private void upgradeConfAnalysisEntryInfo(ConfAnalysisEntryInfo entryInfo, FieldInfo fieldInfo, String tableTransferName) throws FineEngineException {
        // 在采集算子后插入转换算子
        List<OperatorBeanWrapper> operatorBeanWrappers = entryInfo.getOperatorBeanWrappers();
        // The new operator list is built completely before it is set. If the first operator is not
        // a select, the exception leaves this entry's operators and DB fields untouched.
        entryInfo.setOperatorBeanWrappers(createUpgradedOperators(operatorBeanWrappers));
        List<Field> dbFieldsWithOrder = getDbFieldsWithOrder(entryInfo.getDBFields(), fieldInfo.getFields());
        // An empty result is still written back, and only a warning is logged.
        if (CollectionUtils.isEmpty(dbFieldsWithOrder)) {
            FineLoggerFactory.getLogger().warn("table {} has empty dbFields! may cause error!", tableTransferName);
        }
        entryInfo.setDBFields(dbFieldsWithOrder);
    }

    /**
     * 按表字段的顺序排列dbFields，未匹配的字段放到最后
     */
    private List<Field> getDbFieldsWithOrder(List<Field> dbFields, Field[] fields) {
        // Null or empty DB fields yield a new empty list, which the caller then stores.
        if (CollectionUtils.isEmpty(dbFields)) {
            return new ArrayList<>();
        }
        List<Field> dbFieldsWithOrder = new ArrayList<>();
        // toMap throws IllegalStateException when two DB fields share a name, which aborts this
        // table in upgradeConfAnalysis. The map is a HashMap, so the leftover fields are appended
        // in no set order.
        Map<String, Field> dbFieldMap = dbFields.stream().collect(Collectors.toMap(Field::getName, f -> f));
        // Example: table fields a, b, c with DB fields c, x, a give a, c, x, and b is skipped
        // because no DB field matches it. Each matched name is removed, so a table field name that
        // appears twice adds its DB field only once.
        for (Field field : fields) {
            String fieldName = field.getName();
            if (dbFieldMap.containsKey(fieldName)) {
                dbFieldsWithOrder.add(dbFieldMap.get(fieldName));
                dbFieldMap.remove(fieldName);
            }
        }
        // 将剩余字段放到最后
        dbFieldsWithOrder.addAll(dbFieldMap.values());
        return dbFieldsWithOrder;
    }

    private List<OperatorBeanWrapper> createUpgradedOperators(List<OperatorBeanWrapper> wrappers) throws FineEngineException {
        List<OperatorBeanWrapper> result = new ArrayList<>();
        // Only the first wrapper is examined. An empty list throws IndexOutOfBoundsException here,
        // which upgradeConfAnalysis catches for that table.
        OperatorBean bean = wrappers.get(0).getBean();
        if (!(bean instanceof ConfSelectBean)) {
            throw new FineTableUnSupportException();
        }
        // 保留原采集算子，并在其后增加对应的转换算子
        result.add(new OperatorBeanWrapper().setBean(bean));
        // The transfer goes directly after the select and the remaining operators keep their
        // order, so select, op2, op3 becomes select, transfer, op2, op3.
        result.add(new OperatorBeanWrapper().setBean(creatConfTransferByConfSelect((ConfSelectBean) bean)));
        result.addAll(wrappers.subList(1, wrappers.size()));
        return result;
    }

    private OperatorBean creatConfTransferByConfSelect(ConfSelectBean bean) {
        ConfTransferBean confTransferBean = new ConfTransferBean();
        LinkedHashMap<String, ConfSelectBeanItem> value = bean.getValue();
        LinkedHashMap<String, ConfTransferBeanItem> transferBeanItemMap = new LinkedHashMap<>();
        for (Map.Entry<String, ConfSelectBeanItem> entry : value.entrySet()) {
            ConfSelectBeanItem confSelectBeanItem = entry.getValue();
            // Unusable select items get no transfer item, so the transfer can hold fewer entries
            // than the select.
            if (!confSelectBeanItem.isUsable()) {
                continue;
            }
            ConfTransferBeanItem confTransferBeanItem = new ConfTransferBeanItem();
            confTransferBeanItem.setId(confSelectBeanItem.getId());
            confTransferBeanItem.setName(confSelectBeanItem.getName());
            confTransferBeanItem.setType(confSelectBeanItem.getType());
            // Each transfer item is stored under the select entry's key, and the LinkedHashMap
            // keeps the select's item order.
            transferBeanItemMap.put(entry.getKey(), confTransferBeanItem);
        }
        confTransferBean.setValue(transferBeanItemMap);
        return confTransferBean;
    }

    @Override
    public boolean isRequireBackUp() {
        // Reports that a backup is required, since this handler rewrites stored operator chains
        // and field lists.
        return true;
    }
}
