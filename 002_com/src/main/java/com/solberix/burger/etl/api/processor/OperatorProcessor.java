/*
 * Declares one stage of an ETL operator chain. A stage exposes its resulting analysis fields,
 * builds an ETLOperatorList, and maps field and table names back to their origin ids and transfer
 * names. DefaultOperatorProcessorHandler links stages by calling accept with a PipeVisitor, so
 * each stage reports whether it is a PipeStart or a PipeMiddle.
 */
package com.solberix.burger.etl.api.processor;

import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.etl.impl.AnalysisField;
import com.solberix.burger.etl.impl.ETLOperatorList;
import com.solberix.burger.etl.impl.pipe.PipeVisitor;
import com.solberix.common.api.datasource.entity.build.EntityCreatorConfProvider;
import com.solberix.spider.common.api.datasource.consanguinity.FieldBunchesInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.OperatorExtraField;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface OperatorProcessor {
    List<AnalysisField> getFields();

    ETLOperatorList process();

    /**
     * DefaultOperatorProcessorHandler calls this on the last stage it links and flattens the
     * result into the final ETL operators.
     */
    ETLOperatorList createETLOperatorList();

    String getOriginFieldId(String field);

    String getOriginFieldTransferName(String field);

    String getOriginTableTransferName(String tableTransferName);

    String getOriginTableName(String tableId);

    Map<String, String> getRelationPairs();

    List<List<OperatorExtraField>> getOperatorExtraFields();

    List<OperatorBean> getRefreshedOperatorBean();

    void setOperatorExtraFields(List<OperatorExtraField> OperatorExtraFields);

    FieldBunchesInfo getFieldBunchesInfo();

    // 字段名或是关联关系是否继承前面一个算子
    boolean isInheritPermissionAndRelation();

    EntityCreatorConfProvider getConfigProvider();

    String getPreFieldId(String currentTableId, String transferName);

    <T> T accept(PipeVisitor<T> pipeVisitor);

    Set<String> getAllFieldNames();

    Set<String> getAllOldFieldNames();
}
