/*
 * Retypes fields according to a ConfTransferBean that maps field names to conversion codes. It
 * walks the fields of the preceding processor in order. A mapped field gets a type from
 * FieldTypeConvertUtils; an unmapped field passes through unchanged. Two index-aligned lists, of
 * old types and of new types, feed one ETLFieldTransTypeOperator. The translate method fills both
 * the field list and the operator, so whichever getter runs first triggers it.
 */
package com.solberix.spider.common.impl.datasource.conf.helper;

import com.solberix.api.operator.ETLOperator;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.ConfTransferBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.type.ConfTransferBeanItem;
import com.solberix.burger.etl.api.OperatorConstants;
import com.solberix.constant.Type;
import com.solberix.impl.operator.ETLFieldTransTypeOperator;
import com.solberix.spider.common.api.structure.fieldinfo.DefaultField;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ConfTransferBeanProcessor extends AbstractETLConfOperatorProcessor {
    private final ConfTransferBean confTransferBean;
    private ETLOperator etlOperator;
    private List<Field> parseFields;

    ConfTransferBeanProcessor(BaseConfOperatorProcessor preprocessor, ConfTransferBean confTransferBean) {
        super(preprocessor);
        this.confTransferBean = confTransferBean;
    }

    /**
     * The step applies only when a bean is present and its map has at least one entry.
     */
    @Override
    protected boolean needProcess() {
        return null != confTransferBean && CollectionUtils.isNotEmptyMap(confTransferBean.getValue());
    }

    @Override
    protected List<Field> realParseFields() {
        if (null == parseFields) {
            translate();
        }
        return parseFields;
    }

    /**
     * Reads the bean map directly, so it expects a non-null bean. Each call rebuilds both the
     * operator and the field list. For example, fields [id Int, name String] with id mapped to 16
     * give origin [Int, String] and result [String, String].
     */
    public void translate() {
        LinkedHashMap<String, ConfTransferBeanItem> beanMap = confTransferBean.getValue();
        List<Type> origin = new ArrayList<>();
        List<Type> result = new ArrayList<>();
        final List<Field> parseFields = new ArrayList<>();
        for (Field field : getPreprocessor().parseFields()) {
            if (beanMap.containsKey(field.getName())) {
                ConfTransferBeanItem item = beanMap.get(field.getName());
                Type convertType = FieldTypeConvertUtils.convertToBIType(item.getType(), field.getType());
                origin.add(field.getType());
                result.add(convertType);
                // The rebuilt field keeps the usable flag and the group type; only the type
                // changes.
                parseFields.add(DefaultField.create(getContext().getEntryId(), field.getName(), convertType, field.isUsable(), field.getFieldGroupType()));
                continue;
            }
            // Unmapped fields still add an entry to both type lists, so that position i in origin
            // and result always matches field i.
            origin.add(field.getType());
            result.add(field.getType());
            parseFields.add(field);
        }
        etlOperator = new ETLFieldTransTypeOperator(OperatorConstants.OPERATOR_NAME.FIELD_TRANS_TYPE, origin, result);
        this.parseFields = parseFields;
    }

    @Override
    protected ETLOperator getCurrentOperator() {
        if (null == etlOperator) {
            translate();
        }
        return etlOperator;
    }
}
