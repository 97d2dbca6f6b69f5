/*
 * Finds which fields of a saved analysis table are visible and builds a data model limited to
 * given column positions. getFilterIndex rebuilds the table's operator chain into a processor and
 * returns the positions of its enabled fields. getHideDataModel passes a model and an offset array
 * to ColOffsetDataModel.
 */
package com.solberix.burger.etl.impl.processor.helper.inherit;

import com.solberix.api.model.DataModel;
import com.solberix.base.list.IntList;
import com.solberix.burger.etl.api.context.OperatorProcessorContext;
import com.solberix.burger.etl.api.processor.OperatorProcessor;
import com.solberix.burger.etl.api.processor.OperatorProcessorManager;
import com.solberix.burger.etl.impl.AnalysisField;
import com.solberix.burger.etl.impl.helper.HideFieldUtils;
import com.solberix.burger.etl.impl.helper.OperatorUtils;
import com.solberix.common.api.authority.user.UserRowAuthority;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreateContextBuilder;
import com.solberix.common.api.vo.table.FineAnalysisTable;
import com.solberix.impl.datamodel.ColOffsetDataModel;
import com.solberix.spider.conf.id.IdNameTranslatorFactory;

import java.util.List;

public class HideFieldDataModelUtils {
    /**
     * The offset array is handed to ColOffsetDataModel.create unchanged.
     */
    public static DataModel getHideDataModel(DataModel dataModel, int[] offset) {
        return ColOffsetDataModel.create(dataModel, offset);
    }

    /**
     * 根据隐藏字段获取可见的字段在原字段中的index
     */
    public static int[] getFilterIndex(FineAnalysisTable table) {
        // The table id is looked up from the table's name and set as the processor's current
        // table, along with its inherit setting.
        String entryId = IdNameTranslatorFactory.getProvider().getTableId(table.getName());
        // The processor is used only for its field list here; the entity context carries a limit
        // of 1, and the same variable also feeds the user row authority.
        EntityCreateContext variable = new EntityCreateContextBuilder().setLimit(1).build();
        OperatorProcessor processorFromOperator = OperatorProcessorManager.INSTANCE.getHandler()
                .createProcessorFromWrapper(OperatorUtils.createWrapperByOperatorBean(table.getOperatorBeans()),
                        OperatorProcessorContext.create().setCurrentTableId(entryId)
                                .setInherit(table.isInheritPermissionAndRelation())
                                .setVariable(variable, UserRowAuthority.getFromVarAggregation(variable)));
        IntList list = new IntList();
        // index counts every field, visible or not, so results are positions in the full list;
        // fields [hidden a, b, c] give [1, 2].
        int index = 0;
        List<AnalysisField> fields = processorFromOperator.getFields();
        for (AnalysisField field : fields) {
            if (HideFieldUtils.isAnalysisFieldEnable(field)) {
                list.add(index);
            }
            index++;
        }
        return list.toArray();
    }
}
