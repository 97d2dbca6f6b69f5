/*
 * Collects every field id that a set of widget fields references in their calculations, either
 * directly or through other widget fields. parse walks each given field, and FieldToFieldIdVisitor
 * turns its calculation into a string. Formula-type calculations are split into field ids by the
 * cell provider's formula helper. Ids that match a known widget bean field are recorded and,
 * unless the field is common, followed recursively. Other ids are recorded as origin ids unless
 * they are controller ids. Both recorded lists keep growing across calls to parse.
 */
package com.solberix.dashboard.impl.widget.parser.field.helper;

import com.solberix.dashboard.api.bean.widget.field.WidgetBeanField;
import com.solberix.dashboard.api.bean.widget.field.WidgetBeanFieldValue;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.widget.api.cell.WidgetCellProvider;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;

public class UnrecordedFieldHelper {
    private List<String> controllerIds;
    private List<WidgetBeanField> widgetBeanFields;
    /**
     * Ids in the order they were first found, with no duplicates.
     */
    private List<String> widgetBeanFieldIds = new ArrayList<>();
    private List<String> originFieldIds = new ArrayList<>();
    private WidgetCellProvider widgetCellProvider;

    public UnrecordedFieldHelper(List<String> controllerIds,
                                 List<WidgetBeanField> widgetBeanFields,
                                 WidgetCellProvider widgetCellProvider) {
        this.controllerIds = controllerIds;
        this.widgetBeanFields = widgetBeanFields;
        this.widgetCellProvider = widgetCellProvider;
    }

    public void parse(List<WidgetBeanField> fields) {
        for (WidgetBeanField field : fields) {
            addUnRecordedIds(field);
        }
    }

    public List<WidgetBeanField> getWidgetBeanFields() {
        // Builds a fresh list in the order the ids were found on every call, resolving each id by
        // a linear search.
        List<WidgetBeanField> fields = new ArrayList<>();
        for (String id : widgetBeanFieldIds) {
            WidgetBeanField widgetBeanField = getWidgetBeanFieldById(id);
            if (widgetBeanField != null) {
                fields.add(widgetBeanField);
            }
        }
        return fields;
    }

    public List<String> getOriginFieldIds() {
        // Returns the internal list itself, so callers see later additions, and any change they
        // make affects this helper.
        return originFieldIds;
    }

    private void addUnRecordedIds(WidgetBeanField field) {
        if (field == null) {
            return;
        }
        WidgetBeanFieldValue calculate = field.getCalculate();
        FieldToFieldIdVisitor visitor = new FieldToFieldIdVisitor();
        try {
            String value = calculate.accept(visitor);
            int type = calculate.getType();
            addFieldId(getIds(type, value));
        } catch (Exception e) {
            // Any failure, including a null calculation, is only logged at debug level, and that
            // field's references are skipped.
            FineLoggerFactory.getLogger().debug(e.getMessage());
        }
    }


    private void addFieldId(List<String> ids) {
        List<String> unRecordedIds = getUnRecordedIds(ids);
        for (String unRecordedId : unRecordedIds) {
            WidgetBeanField widgetBeanField = getWidgetBeanFieldById(unRecordedId);
            if (widgetBeanField != null) {
                // The id is recorded before the recursion, so getUnRecordedIds filters out a field
                // that refers back to one already seen, and the recursion stops. Example: A
                // references B and X. B is a known non-common field, so B is recorded and its own
                // references are followed; X is not a known field, so it becomes an origin id.
                saveWidgetBeanFieldId(unRecordedId);
                if (!WidgetFieldTranslatorHelper.isCommonField(widgetBeanField)) {
                    addUnRecordedIds(widgetBeanField);
                }
            } else {
                saveOriginFieldId(unRecordedId);
            }
        }
    }


    private WidgetBeanField getWidgetBeanFieldById(String id) {
        if (CollectionUtils.isNotEmpty(widgetBeanFields)) {
            for (WidgetBeanField field : widgetBeanFields) {
                if (CompareUtils.isEqual(field.getId(), id)) {
                    return field;
                }
            }
        }
        return null;
    }

    private List<String> getIds(int type, String value) {
        List<String> ids = new ArrayList<>();
        if (WidgetFieldTranslatorHelper.isFormula(type)) {
            ids.addAll(widgetCellProvider.formula().getFieldIdsFromFormula(value));
        } else {
            // A non-formula calculation is taken as a single id: the visitor's string itself.
            ids.add(value);
        }
        return ids;
    }

    private List<String> getUnRecordedIds(List<String> ids) {
        List<String> unRecordedIds = new ArrayList<>();
        for (String id : ids) {
            if (!widgetBeanFieldIds.contains(id) && !originFieldIds.contains(id)) {
                unRecordedIds.add(id);
            }
        }
        return unRecordedIds;
    }


    private void saveWidgetBeanFieldId(String id) {
        if (!widgetBeanFieldIds.contains(id)) {
            widgetBeanFieldIds.add(id);
        }
    }

    private void saveOriginFieldId(String id) {
        // Controller ids are never stored, so they are never filtered out as recorded and are
        // checked again each time something references them.
        if (!originFieldIds.contains(id) && !controllerIds.contains(id)) {
            originFieldIds.add(id);

        }
    }
}
