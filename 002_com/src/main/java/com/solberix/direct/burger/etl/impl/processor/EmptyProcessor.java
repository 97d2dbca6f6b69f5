/*
 * Acts as a processor with no operators and no fields, returned when there is nothing to chain.
 * Lookups answer with fresh empty collections, null or false, so a processor linked after it sees
 * no upstream fields, ids, names or refreshed beans. The field-bunch info is the one exception: it
 * returns a new object instead of an empty value.
 */
package com.solberix.direct.burger.etl.impl.processor;

import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.common.api.datasource.entity.build.EntityCreatorConfProvider;
import com.solberix.direct.burger.etl.api.ETLOperatorList;
import com.solberix.direct.burger.etl.api.processor.OperatorProcessor;
import com.solberix.direct.burger.etl.impl.pipe.PipeVisitor;
import com.solberix.direct.burger.utils.AnalysisField;
import com.solberix.direct.common.api.helper.DirectModified;
import com.solberix.spider.common.api.datasource.consanguinity.FieldBunchesInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.OperatorExtraField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EmptyProcessor implements OperatorProcessor {
    @Override
    public List<AnalysisField> getFields() {
        // A new mutable list on every call, so a caller that adds to it does not affect later
        // calls.
        return new ArrayList<>();
    }

    @Override
    public ETLOperatorList process() {
        return new ETLOperatorList();
    }

    @Override
    public ETLOperatorList createETLOperatorList() {
        return new ETLOperatorList();
    }

    @Override
    public String getOriginFieldId(String fieldName) {
        return null;
    }

    @Override
    public String getOriginFieldTransferName(String fieldName) {
        return null;
    }

    @Override
    public String getOriginTableTransferName(String fieldName) {
        return null;
    }

    @Override
    public String getOriginTableName(String fieldName) {
        return null;
    }

    @Override
    public Map<String, String> getRelationPairs() {
        return new HashMap<>();
    }

    @Override
    public List<List<OperatorExtraField>> getOperatorExtraFields() {
        return new ArrayList<>();
    }

    @Override
    public List<OperatorBean> getRefreshedOperatorBean() {
        // A new mutable list, because downstream getRefreshedOperatorBean implementations append
        // their own bean to whatever the pre-processor returns.
        return new ArrayList<>();
    }

    /**
     * Extra fields are discarded, and getOperatorExtraFields keeps returning an empty list.
     */
    @Override
    public void setOperatorExtraFields(List<OperatorExtraField> extraFields) {

    }

    @Override
    @DirectModified(message = "直连不做行权限继承")
    public FieldBunchesInfo getFieldBunchesInfo() {
        // Returns a fresh FieldBunchesInfo built with the flags false and true, rather than null
        // like the other lookups.
        return new FieldBunchesInfo(false, true);
    }

    @Override
    public boolean isInheritPermissionAndRelation() {
        // With false here, FieldSettingProcessor's shouldBeHiddenField is false when this is its
        // pre-processor, so unused auth or relation fields are dropped instead of hidden.
        return false;
    }

    @Override
    public EntityCreatorConfProvider getConfigProvider() {
        return null;
    }

    @Override
    public String getPreFieldId(String fieldName, String tableName) {
        return null;
    }

    @Override
    public <T> T accept(PipeVisitor<T> visitor) {
        // The visitor is never invoked, so the linking visitor in DefaultOperatorProcessorHandler
        // sets no pre-processor on this processor.
        return null;
    }

    @Override
    public Set<String> getAllFieldNames() {
        return new LinkedHashSet<>();
    }

    @Override
    public Set<String> getAllOldFieldNames() {
        return new LinkedHashSet<>();
    }
}
