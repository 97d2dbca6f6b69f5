/*
 * Converts a circulate configuration bean into an ETL circle operator. translate reads the bean's
 * value, decodes every shown field id and collects the floor names as hierarchy names. It then
 * picks one of two circle info shapes by the value's numeric type and wraps it under the CIRCLE
 * operator name. Every field id passes through howToParseFieldName, so all ids are decoded the
 * same way.
 */
package com.solberix.direct.burger.etl.impl.translator;

import com.solberix.api.operator.ETLOperator;
import com.solberix.api.operator.ETLOperators;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.CirculateOneFieldBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.circulate.CirculateTwoFieldValue;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.circulate.FloorItem;
import com.solberix.direct.burger.utils.OperatorConstances;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.impl.operator.circle.CircleGistOneInfo;
import com.solberix.impl.operator.circle.CircleGistTwoInfo;
import com.solberix.impl.operator.circle.CircleInfo;
import com.solberix.utils.CollectionUtils;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

public class CircleOperatorTranslator {

    public ETLOperator translate(CirculateOneFieldBean bean) {
        CirculateTwoFieldValue value = bean.getValue();

        // Floor names keep floor order, and both circle types receive them as the hierarchy.
        List<String> hierarchyNames = value.getFloors().stream().map(FloorItem::getName).collect(Collectors.toList());
        List<String> showFields = value.getShowFields().stream().map(howToParseFieldName()::apply).collect(Collectors.toList());
        CircleInfo circleInfo;
        switch (value.getType()) {
            case 1:
                List<FloorItem> floors = value.getFloors();
                if (CollectionUtils.isNotEmpty(floors)) {
                    // Type 1 takes its level length from the first floor and the level count from
                    // the floor list size; for example, three floors of length 2 give 2 and 3. A
                    // non-numeric field length makes Integer.parseInt throw NumberFormatException.
                    circleInfo = new CircleGistOneInfo(showFields, howToParseFieldName().apply(value.getIdField()), hierarchyNames, value.getDivideLength(),
                            Integer.parseInt(value.getFieldLength()), floors.get(0).getLength(), floors.size(), value.isEqualLength());
                } else {
                    throw new IllegalArgumentException("empty floors");
                }
                break;
            case 2:
                // Type 2 relates rows by a parent id field and an id field instead of by length
                // slicing.
                circleInfo = new CircleGistTwoInfo(showFields, howToParseFieldName().apply(value.getParentIdField()), howToParseFieldName().apply(value.getIdField()), hierarchyNames);
                break;
            // Any type other than 1 or 2 fails rather than producing an operator.
            default:
                throw new UnsupportedOperationException("circle type: " + value.getType());
        }
        return ETLOperators.circle(OperatorConstances.OPERATOR_NAME.CIRCLE, circleInfo);
    }

    /**
     * Returns a method reference that turns an encoded field id into its decoded field name.
     */
    private Function<String, String> howToParseFieldName() {
        return ServiceFieldIdUtils::getDecodeFieldNameFromFineFieldId;
    }

}
