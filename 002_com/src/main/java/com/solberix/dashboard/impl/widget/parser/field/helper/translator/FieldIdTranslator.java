/*
 * Builds direct dimensions and targets from plain field ids, without bean fields or filters. Each
 * id becomes the object's id, the config cell maps it to the real field id, and every object gets
 * the table id given at construction and starts unused. The reserved count id is handled apart
 * from the others: it is left out of the dimension list and becomes a CountTarget in the target
 * list.
 */
package com.solberix.dashboard.impl.widget.parser.field.helper.translator;

import com.solberix.base.api.widget.dimension.CommonDimension;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.targets.CommonTarget;
import com.solberix.base.api.widget.targets.CountTarget;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.api.widget.targets.type.WidgetSummaryType;
import com.solberix.dashboard.impl.widget.parser.field.helper.WidgetFieldTranslatorHelper;
import com.solberix.widget.api.cell.conf.ConfigWidgetCell;

import java.util.ArrayList;
import java.util.List;

public class FieldIdTranslator {
    private List<String> fieldIds;
    private String tableId;
    private ConfigWidgetCell configWidgetCell;


    /**
     * Keeps the list reference as given, so later changes to that list show up in the next getter
     * call.
     */
    public FieldIdTranslator(String tableId, List<String> fieldIds, ConfigWidgetCell configWidgetCell) {
        this.fieldIds = fieldIds;
        this.tableId = tableId;
        this.configWidgetCell = configWidgetCell;
    }

    /**
     * For example, ids a, the count id and b give two dimensions (a, b) here but three targets
     * from getDirectTargets.
     */
    public List<Dimension> getDirectDimensions() {
        List<Dimension> directDimensions = new ArrayList<>();
        for (String fieldId : fieldIds) {
            if (!WidgetFieldTranslatorHelper.isCount(fieldId)) {
                directDimensions.add(getDirectDimensionByFieldId(fieldId));
            }
        }
        return directDimensions;
    }

    private Dimension getDirectDimensionByFieldId(String fieldId) {
        String realFieldId = WidgetFieldTranslatorHelper.getRealFieldId(fieldId, configWidgetCell);
        CommonDimension commonDirectDimension = new CommonDimension();
        // The id keeps the raw field id while the field id holds the mapped real id, so the two
        // can differ.
        commonDirectDimension.setId(fieldId);
        commonDirectDimension.setUsed(false);
        commonDirectDimension.setTableId(tableId);
        commonDirectDimension.setFieldId(realFieldId);
        return commonDirectDimension;
    }

    public List<Target> getDirectTargets() {
        List<Target> directTargets = new ArrayList<>();
        for (String fieldId : fieldIds) {
            directTargets.add(getDirectTargetByFieldId(fieldId));

        }
        return directTargets;
    }

    public Target getDirectTargetByFieldId(String fieldId) {
        // Public so that a single id can be translated alone; count ids skip the config-cell
        // mapping because a CountTarget holds no field id.
        if (WidgetFieldTranslatorHelper.isCount(fieldId)) {
            return createCountTarget(fieldId);

        }
        return getCommonDirectTargetByFieldId(fieldId);
    }

    private Target createCountTarget(String fieldId) {
        CountTarget countDirectTarget = new CountTarget();
        countDirectTarget.setId(fieldId);
        countDirectTarget.setSummaryType(WidgetSummaryType.NONE_SUMMARY);
        countDirectTarget.setUsed(false);
        countDirectTarget.setTableId(tableId);
        return countDirectTarget;
    }

    private Target getCommonDirectTargetByFieldId(String fieldId) {
        String realFieldId = WidgetFieldTranslatorHelper.getRealFieldId(fieldId, configWidgetCell);
        CommonTarget commonDirectTarget = new CommonTarget();
        commonDirectTarget.setId(fieldId);
        commonDirectTarget.setUsed(false);
        commonDirectTarget.setTableId(tableId);
        commonDirectTarget.setSummaryType(WidgetSummaryType.NONE_SUMMARY);
        commonDirectTarget.setFieldId(realFieldId);
        return commonDirectTarget;
    }
}
