/*
 * Wraps a list of Excel items as a source entity that can read rows either as a whole data model
 * or as a row iterator. Both read paths build an executor from one of the two helpers, the output
 * fields from getOutPutExcelFields, the row limit and the items as an array. A FineEngineException
 * on either path is logged and replaced by an empty result instead of being thrown. Equality and
 * hashing add the limit and the items to the parent's comparison.
 */
package com.solberix.spider.common.impl.datasource.excel.entity;

import com.solberix.api.criterion.field.Field;
import com.solberix.api.model.DataModel;
import com.solberix.api.model.RowIterator;
import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;
import com.solberix.common.excel.api.datamodel.ExcelField;
import com.solberix.common.excel.api.datamodel.ExcelFieldData;
import com.solberix.common.excel.impl.data.ExcelData;
import com.solberix.common.excel.impl.data.ExcelDataHelper;
import com.solberix.common.excel.impl.data.ExcelDataIterator;
import com.solberix.common.excel.impl.executor.FieldConstantExcelDataModelExecutor;
import com.solberix.common.excel.impl.executor.FieldConstantExcelRowIteratorExecutor;
import com.solberix.common.excel.impl.utils.ExcelUtils;
import com.solberix.common.exception.FineEngineException;
import com.solberix.constant.Type;
import com.solberix.impl.criterion.entity.AbstractSourceEntity;
import com.solberix.impl.datamodel.EmptyDataModel;
import com.solberix.spider.common.api.structure.entryinfo.excel.ExcelItem;
import com.solberix.spider.direct.struct.iterator.DataModelRowIterator;
import com.solberix.spider.utils.FieldUtils;
import com.solberix.utils.CollectionUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.AssistUtils;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class ExcelEntity extends AbstractSourceEntity {

    /**
     * Used only by the data-model path; the iterator path uses excelDataIteratorHelper instead.
     */
    private final ExcelDataHelper<ExcelData> excelDataHelper;
    private final ExcelDataHelper<ExcelDataIterator> excelDataIteratorHelper;
    private final List<ExcelItem> excelItems;
    private final int limit;

    public ExcelEntity(ExcelDataHelper<ExcelData> excelDataHelper, ExcelDataHelper<ExcelDataIterator> excelDataIteratorHelper, String alias, List<Field> fields, List<ExcelItem> excelItems) {
        // Uses a limit of -1, which is passed unchanged to both executors.
        this(excelDataHelper, excelDataIteratorHelper, alias, fields, excelItems, -1);
    }

    public ExcelEntity(ExcelDataHelper<ExcelData> excelDataHelper, ExcelDataHelper<ExcelDataIterator> excelDataIteratorHelper, String alias, List<Field> fields, List<ExcelItem> excelItems, int limit) {
        super(alias, fields);
        this.excelDataHelper = excelDataHelper;
        this.excelDataIteratorHelper = excelDataIteratorHelper;
        // A read-only view: changes through getExcelItems throw, but later changes to the caller's
        // original list still show through, and they affect equals and hashCode.
        this.excelItems = Collections.unmodifiableList(excelItems);
        this.limit = limit;
    }

    public List<ExcelItem> getExcelItems() {
        return excelItems;
    }

    public DataModel getDataModel() {
        try {
            // The output fields are rebuilt on every call, so each new executor sees the current
            // field list.
            FieldConstantExcelDataModelExecutor fieldConstantExcelDataModelExecutor = new FieldConstantExcelDataModelExecutor(excelDataHelper, getOutPutExcelFields(), limit, excelItems.toArray(new ExcelItem[0]));
            ExcelFieldData data = fieldConstantExcelDataModelExecutor.getExcelFieldData();
            return data.getDataModel();
        } catch (FineEngineException e) {
            FineLoggerFactory.getLogger().error(e.getMessage());
            // Only the message is logged, with no stack trace, and the caller gets an empty model,
            // so a read failure looks like a source with no rows.
            return EmptyDataModel.create();
        }
    }

    private List<ExcelField> getOutPutExcelFields() {
        List<Field> fields = getFields();
        // An empty field list gives an empty output list, and the executor receives no columns.
        if (CollectionUtils.isEmpty(fields)) {
            return Collections.emptyList();
        }
        // Each field keeps its name and position. Its type is mapped to an Excel field type by
        // ExcelUtils.
        return fields.stream().map(i -> ExcelField.create(i.getName(), ExcelUtils.getFieldType(i.getType()))).collect(Collectors.toList());
    }

    @Override
    public RowIterator getRowIterator() {
        try {
            // Takes the same inputs as getDataModel, but rows come lazily through the iterator
            // helper and executor.
            return new FieldConstantExcelRowIteratorExecutor(excelDataIteratorHelper, getOutPutExcelFields(), limit, excelItems.toArray(new ExcelItem[0])).getExcelFieldRowIterator().getRowIterator();
        } catch (FineEngineException e) {
            FineLoggerFactory.getLogger().error(e.getMessage());
            // The fallback is an iterator over an empty model with zero column types.
            return new DataModelRowIterator(EmptyDataModel.create(), new Type[0]);
        }
    }

    @Override
    public DriverType getEntityType() {
        return DefaultDriverTypes.EXCEL;
    }

    @Override
    public boolean equals(Object o) {
        // Two entities whose parent comparison is equal still differ if their limits or item lists
        // differ.
        return o instanceof ExcelEntity && super.equals(o) && AssistUtils.equals(this.limit, ((ExcelEntity) o).limit) && AssistUtils.equals(this.excelItems, ((ExcelEntity) o).excelItems);
    }

    @Override
    public int hashCode() {
        // Hashes the same parts that equals compares, which keeps the two consistent.
        return AssistUtils.hashCode(super.hashCode(), excelItems, limit);
    }

    @Override
    public String toString() {
        return "ExcelEntity{" +
                "excelSource=" + excelItems +
                '}';
    }

    /**
     * Entry i holds FieldUtils' int code for field i. For example, three fields give a
     * three-element array. With no fields the result is a zero-length array, never null.
     */
    public int[] getFieldTypes() {
        List<Field> fields = getFields();
        if (CollectionUtils.isNotEmpty(fields)) {
            int[] fieldTypes = new int[fields.size()];
            for (int i = 0; i < fields.size(); i++) {
                fieldTypes[i] = FieldUtils.translateType(fields.get(i).getType());
            }
            return fieldTypes;
        }
        return new int[0];
    }
}
