/*
 * Contract for an ETL operator processor, described only through its signatures: it exposes
 * analysis fields, builds an ETLOperatorList, maps current field and table ids or transfer names
 * back to origin ones, reports relation pairs, extra fields and refreshed operator beans, and
 * dispatches to a generic PipeVisitor.
 */
package com.solberix.direct.burger.etl.api.processor;

import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.common.api.datasource.entity.build.EntityCreatorConfProvider;
import com.solberix.direct.burger.etl.api.ETLOperatorList;
import com.solberix.direct.burger.etl.impl.pipe.PipeVisitor;
import com.solberix.direct.burger.utils.AnalysisField;
import com.solberix.spider.common.api.datasource.consanguinity.FieldBunchesInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.OperatorExtraField;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface OperatorProcessor {

    List<AnalysisField> getFields();

    /**
     * Both this and createETLOperatorList return an ETLOperatorList; the interface itself does not
     * say how the two differ.
     */
    ETLOperatorList process();

    ETLOperatorList createETLOperatorList();

    String getOriginFieldId(String currentFieldId);

    String getOriginFieldTransferName(String currentFieldTransferName);

    String getOriginTableTransferName(String newTableId);

    String getOriginTableName(String primaryTableId);

    Map<String, String> getRelationPairs();

    /**
     * Returns nested lists, while the setter below takes one flat list.
     */
    List<List<OperatorExtraField>> getOperatorExtraFields();

    List<OperatorBean> getRefreshedOperatorBean();

    void setOperatorExtraFields(List<OperatorExtraField> operatorExtraFields);

    FieldBunchesInfo getFieldBunchesInfo();

    boolean isInheritPermissionAndRelation();

    EntityCreatorConfProvider getConfigProvider();

    String getPreFieldId(String fieldId, String tableId);

    <T> T accept(PipeVisitor<T> visitor);

    Set<String> getAllFieldNames();

    Set<String> getAllOldFieldNames();
}
