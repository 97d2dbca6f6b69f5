/*
 * Turns a list of business fields into per-column DataTransformer objects and wraps them in a
 * DetailTableResultTransformer. Each field is mapped by its type. Date columns get one date
 * strategy whose format comes from the field's group, number columns get one number strategy, and
 * every other type gets a transformer with no strategies. The returned list keeps field order, so
 * transformer i serves column i when rows are formatted.
 */
package com.solberix.common.api.transform;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.common.api.transform.strategy.BaseDataTransformStrategyFactory;
import com.solberix.common.api.transform.strategy.DataTransformStrategy;
import com.solberix.common.impl.transform.DetailTableResultTransformer;
import com.solberix.common.impl.transform.strategy.DataTransformer;
import com.solberix.foundation.constant.BICommonConstants;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.date.FineDateFormat;

import java.util.ArrayList;
import java.util.List;

public class CommonDataTransformManager {
    public static DetailTableResultTransformer getDetailTableResultTransformer(List<FineBusinessField> fields) {
        List<DataTransformer> tableDataTransformers = getTableDataTransformer(fields);
        return new DetailTableResultTransformer(tableDataTransformers);
    }

    public static List<DataTransformer> getTableDataTransformer(List<FineBusinessField> fields) {
        List<DataTransformer> transformers = new ArrayList<DataTransformer>();
        if (CollectionUtils.isEmpty(fields)) {
            return transformers;
        }
        // One transformer per field, in the same order as the fields, so the list size equals the
        // field count. A null or empty field list gives an empty list, and the result transformer
        // then returns no rows at all.
        fields.forEach(field -> transformers.add(getDataTransformerByField(field)));
        return transformers;
    }

    private static DataTransformer getDataTransformerByField(FineBusinessField field){
        // Only the date and number column constants get a real strategy; any other type value
        // falls through to the default branch.
        switch (field.getType()) {
            // date field
            case BICommonConstants.COLUMN.DATE:
                return getDefaultDateFieldTransformer(field.getFieldGroupType());
            // number field
            case BICommonConstants.COLUMN.NUMBER:
                return getDefaultNumberFieldTransformer();
            default:
                return getEmptyDataTransformer();
        }
    }

    public static DataTransformer getEmptyDataTransformer() {
        // Builds a transformer over an empty strategy list, so no date or number conversion is
        // configured for that column.
        return BaseDataTransformStrategyFactory.getDataTransformer(new ArrayList<>());
    }

    public static DataTransformer getDefaultNumberFieldTransformer() {
        List<DataTransformStrategy> strategies = new ArrayList<>();
        strategies.add(BaseDataTransformStrategyFactory.getTableNumberDataStrategy());
        return BaseDataTransformStrategyFactory.getDataTransformer(strategies);
    }

    public static DataTransformer getDefaultDateFieldTransformer(int group) {
        List<DataTransformStrategy> strategies = new ArrayList<>();
        // A group that FineDateFormat does not accept falls back to the full YMDHMS format instead
        // of failing.
        if (FineDateFormat.isValidDateGroup(group)) {
            strategies.add(BaseDataTransformStrategyFactory.getTableDateDataStrategy(FineDateFormat.parseFormat(group)));
        } else {
            strategies.add(BaseDataTransformStrategyFactory.getTableDateDataStrategy(FineDateFormat.YMDHMS));
        }
        return BaseDataTransformStrategyFactory.getDataTransformer(strategies);
    }
}
