/*
 * Finds which output fields of an analysis table are enabled, and wraps a data model together with
 * an array of field positions. getFilterIndex rebuilds the table's operator chain as a processor
 * and collects the positions of its enabled fields. getHideDataModel hands such an array, together
 * with the model, to FilterDataModel.
 */
package com.solberix.direct.burger.etl.impl.processor.helper.authorityinherit;

import com.solberix.api.model.DataModel;
import com.solberix.base.list.IntList;
import com.solberix.common.api.authority.user.UserRowAuthority;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.vo.table.FineAnalysisTable;
import com.solberix.direct.burger.etl.api.context.OperatorProcessorContext;
import com.solberix.direct.burger.etl.api.helper.HideFieldUtils;
import com.solberix.direct.burger.etl.api.processor.OperatorProcessor;
import com.solberix.direct.burger.etl.api.processor.OperatorProcessorManager;
import com.solberix.direct.burger.etl.impl.helper.OperatorUtils;
import com.solberix.direct.burger.utils.AnalysisField;
import com.solberix.direct.common.api.datasource.entity.build.EntityCreateContextBuilder;
import com.solberix.direct.conf.id.IdNameTranslatorFactory;
import com.solberix.direct.impl.model.FilterDataModel;

import java.util.List;

public class HideFieldDataModelUtils {
    public static DataModel getHideDataModel(DataModel dataModel, int[] offset) {
        return new FilterDataModel(dataModel, offset);
    }

    public static int[] getFilterIndex(FineAnalysisTable table) {
        String entryId = IdNameTranslatorFactory.getProvider().getTableId(table.getName());
        // The context is built with a limit of 1. It serves both as the processor's variable and,
        // through getFromVarAggregation, as the source of the user row authority.
        EntityCreateContext variable = new EntityCreateContextBuilder().setLimit(1).build();
        OperatorProcessor operatorProcessor = OperatorProcessorManager.INSTANCE.getHandler().createProcessorFromWrapper
                (OperatorUtils
                                .createWrapperByOperatorBean(table.getOperatorBeans()),
                        OperatorProcessorContext.create()
                                .setCurrentTableId(entryId)
                                .setInherit(table.isInheritPermissionAndRelation())
                                .setVariable(variable, UserRowAuthority.getFromVarAggregation
                                        (variable)));
        IntList offset = new IntList();
        // i counts every field, whether enabled or not, so the result holds positions in the full
        // field list. For fields a (enabled), b (disabled) and c (enabled), the result is [0, 2];
        // a table with no fields gives an empty array.
        int i = 0;
        List<AnalysisField> fields = operatorProcessor.getFields();
        for (AnalysisField field : fields) {
            if (HideFieldUtils.isAnalysisFieldEnable(field)) {
                offset.add(i);
            }
            i++;
        }
        return offset.toArray();
    }

}
