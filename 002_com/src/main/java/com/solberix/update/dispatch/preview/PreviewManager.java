/*
 * Turns a preview model into a TablePreviewResultBean holding the model's SQL, its rows as string
 * arrays and its field descriptions. The singleton gets rows with getDataModel, the SQL through
 * the model's visitor hook and the fields with getFields. For a SQL model this resolves the field
 * info twice per preview.
 */
package com.solberix.update.dispatch.preview;

import com.solberix.api.model.DataModel;
import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.burger.api.bean.configuration.update.setting.TablePreviewResultBean;
import com.solberix.common.api.helper.DataTransformUtils;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.utils.FieldUtils;
import com.solberix.utils.data.DateUtils;
import com.solberix.utils.data.NullUtils;
import com.solberix.utils.date.FineDateFormat;
import com.solberix.utils.date.FineDateStyleFormat;

import java.util.Arrays;
import java.util.Date;

public enum PreviewManager {
    INSTANCE;


    public TablePreviewResultBean getUpdatePreview(PreviewModel model) {
        DataModel dataModel = model.getDataModel();
        // SqlPreviewModel::getSql works as a PreviewVisitor<String> because visit(SqlPreviewModel)
        // is that interface's only method.
        String sql = model.accept(SqlPreviewModel::getSql);
        TablePreviewResultBean updatePreview = new TablePreviewResultBean();
        updatePreview.setSql(sql);
        updatePreview.setData(getData(dataModel));
        updatePreview.setFields(Arrays.stream(model.getFields()).map(this::field2FineBusinessField).toArray());
        return updatePreview;
    }

    public FineBusinessField field2FineBusinessField(Field field) {
        FineBusinessField businessFieldImp = new FineBusinessField();
        businessFieldImp.setId(field.getID());
        businessFieldImp.setType(FieldUtils.translateType(field.getType()));
        businessFieldImp.setName(field.getName());
        // The transfer name starts out equal to the raw field name.
        businessFieldImp.setTransferName(field.getName());

        return businessFieldImp;
    }


    private Object[] getData(DataModel model) {
        // A null model yields an empty array rather than null.
        if (model == null) {
            return new Object[0];
        }
        // Each entry is itself an Object[] of one row's formatted strings, so the result is a
        // row-major table.
        Object[] resultObjects = new Object[model.getRowSize()];
        for (int row = 0; row < model.getRowSize(); row++) {
            Object[] rowObject = new Object[model.getColumnSize()];
            for (int col = 0; col < model.getColumnSize(); col++) {
                rowObject[col] = formatData(model.getObject(row, col));
            }
            resultObjects[row] = rowObject;
        }
        return resultObjects;
    }

    private String formatData(Object data) {
        if (NullUtils.isValueNull(data)) {
            return "";
        }
        // Any java.util.Date subclass, including SQL dates and timestamps, is formatted with the
        // YMDHMS pattern.
        if (isDateType(data)) {
            return DateUtils.formatDateGroup(FineDateFormat.YMDHMS, FineDateStyleFormat.SPLIT, data).toString();
        }
        if (isNumberType(data)) {
            return DataTransformUtils.getNumberString((Number) data);
        }
        return data.toString();
    }

    private boolean isDateType(Object data) {
        return data instanceof Date;
    }

    private boolean isNumberType(Object data) {
        // Only these four boxed types count, so other Number types such as BigDecimal or Short
        // fall through to toString.
        return data instanceof Double || data instanceof Long || data instanceof Integer || data instanceof Float;
    }


}
