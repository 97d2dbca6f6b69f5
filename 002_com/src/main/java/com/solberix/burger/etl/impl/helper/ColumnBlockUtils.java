/*
 * Works out which columns of an analysis table a user may not see and wraps a data model so those
 * columns are blocked. It builds an operator processor for the table and keeps only fields that
 * are used and not hidden. AuthColumnUtils then checks the processor's field lineage against the
 * user. getBlockDataModel inverts the resulting per-column privilege flags into a block mask for
 * ColumnBlockDataModel.
 */
package com.solberix.burger.etl.impl.helper;

import com.solberix.api.model.DataModel;
import com.solberix.burger.etl.api.context.OperatorProcessorContext;
import com.solberix.burger.etl.api.processor.OperatorProcessor;
import com.solberix.burger.etl.api.processor.OperatorProcessorManager;
import com.solberix.burger.etl.impl.AnalysisField;
import com.solberix.burger.etl.impl.model.ColumnBlockDataModel;
import com.solberix.common.api.authority.AuthConfigProvider;
import com.solberix.common.api.authority.context.BunchInfoCreateContext;
import com.solberix.common.api.authority.context.OperatorProcessorParameter;
import com.solberix.common.api.authority.user.UserRowAuthority;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreateContextBuilder;
import com.solberix.common.api.vo.table.FineAnalysisTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.impl.authority.AuthColumnUtils;
import com.solberix.common.impl.authority.DefaultAuthConfigProvider;
import com.solberix.exception.RuntimeEngineException;
import com.solberix.spider.common.api.datasource.consanguinity.FieldBunchesInfo;
import com.solberix.spider.common.api.datasource.consanguinity.bunch.FieldEndNode;
import com.solberix.spider.common.api.datasource.consanguinity.bunch.OriginFieldBunch;
import com.solberix.spider.conf.id.IdNameTranslatorFactory;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ColumnBlockUtils {
    public static DataModel getBlockDataModel(DataModel dataModel, List<Boolean> columnPrivilege) {
        // Each privilege flag is negated, so [true, false, true] yields blocks [false, true,
        // false]; a null list yields an empty mask.
        boolean[] blockList;
        if (columnPrivilege == null) {
            blockList = new boolean[0];
        } else {
            blockList = new boolean[columnPrivilege.size()];
            for (int i = 0; i < columnPrivilege.size(); i++) {
                blockList[i] = !columnPrivilege.get(i);
            }
        }
        return new ColumnBlockDataModel(dataModel, blockList);
    }


    public static DataModel getBlockDataModelForEdit(DataModel dataModel, FineAnalysisTable table, UserAuthority authorityUser) {
        List<Boolean> columnPrivilege = getColumnPrivilegeStatus(table, authorityUser, new DefaultAuthConfigProvider());
        // The privilege list must have one entry per data model column, otherwise an exception is
        // thrown. The empty lists returned by the early exits below therefore fail here for any
        // model that has columns.
        if (!CompareUtils.isEqual(dataModel.getColumnSize(), columnPrivilege.size())) {
            throw new RuntimeEngineException("dataModel column size is not equal to column privilege size");
        }
        return ColumnBlockUtils.getBlockDataModel(dataModel, columnPrivilege);
    }

    public static List<Boolean> getColumnPrivilegeStatus(FineAnalysisTable table, UserAuthority authorityUser, AuthConfigProvider configProvider) {
        // The table id is looked up by table name. The processor is built from the table's
        // operator beans with a row limit of 1, and inheritance is always switched on.
        String entryId = IdNameTranslatorFactory.getProvider().getTableId(table.getName());
        EntityCreateContext variable = new EntityCreateContextBuilder().setLimit(1).build();
        OperatorProcessor processor = OperatorProcessorManager.INSTANCE.getHandler().createProcessorFromWrapper(
                OperatorUtils.createWrapperByOperatorBean(table.getOperatorBeans()),
                OperatorProcessorContext.create().setCurrentTableId(entryId).setVariable(variable, UserRowAuthority.getFromVarAggregation(variable)).setInherit(true));
        FieldBunchesInfo fieldBunchesInfo = processor.getFieldBunchesInfo();
        // Only fields that are used and not hidden are passed on; their names set the size of the
        // privilege check and of its fallback list.
        List<AnalysisField> activeFields = processor.getFields().stream().filter(HideFieldUtils::isAnalysisFieldEnable).collect(Collectors.toList());
        return getColumnPrivilegeBlockList(authorityUser, fieldBunchesInfo, activeFields, configProvider);
    }

    private static List<Boolean> getColumnPrivilegeBlockList(UserAuthority authorityUser, FieldBunchesInfo fieldBunchesInfo, List<AnalysisField> fields, AuthConfigProvider configProvider) {
        // Missing lineage info, a missing bunch, no enabled fields or no end nodes each give an
        // empty list instead of one flag per field.
        if (fieldBunchesInfo == null || fieldBunchesInfo.getFieldBunch() == null || CollectionUtils.isEmpty(fields)) {
            return new ArrayList<>();
        }
        OriginFieldBunch fieldBunch = fieldBunchesInfo.getFieldBunch();
        List<FieldEndNode> fieldEndNodes = fieldBunch.getFieldEndNodes();
        if (CollectionUtils.isEmpty(fieldEndNodes)) {
            return new ArrayList<>();
        }
        List<String> analysisFieldNames = fields.stream().map(AnalysisField::getName).collect(Collectors.toList());
        try {
            // The check runs with a new context whose processor parameter is created with false.
            return AuthColumnUtils.getColumnPrivilegeBlockList(authorityUser, fieldBunch, analysisFieldNames, configProvider, BunchInfoCreateContext.createWithParameter(OperatorProcessorParameter.create(false)));
        } catch (FineEngineException e) {
            FineLoggerFactory.getLogger().error("get column block list error", e);
            // When a FineEngineException occurs, it is logged and every field is reported as not
            // permitted, one false each, so the block model built from this list blocks all
            // columns.
            List<Boolean> result = new ArrayList<>();
            for (int i = 0; i < analysisFieldNames.size(); i++) {
                result.add(false);
            }
            return result;
        }

    }
}
