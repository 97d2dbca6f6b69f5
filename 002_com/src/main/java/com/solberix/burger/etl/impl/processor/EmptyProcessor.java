/*
 * Provides a processor that stands for no input: every query yields an empty collection, null,
 * false or a NullFieldBunchesInfo, and nothing is recorded. Each collection method builds a new
 * mutable instance per call, so a following step that appends to the result, as
 * getRefreshedOperatorBean in the add-column and field-setting processors does, starts from an
 * empty list of its own without affecting later calls.
 */
package com.solberix.burger.etl.impl.processor;

import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.etl.api.processor.OperatorProcessor;
import com.solberix.burger.etl.impl.AnalysisField;
import com.solberix.burger.etl.impl.ETLOperatorList;
import com.solberix.burger.etl.impl.pipe.PipeVisitor;
import com.solberix.common.api.datasource.entity.build.EntityCreatorConfProvider;
import com.solberix.spider.common.api.datasource.consanguinity.FieldBunchesInfo;
import com.solberix.spider.common.api.datasource.consanguinity.NullFieldBunchesInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.OperatorExtraField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EmptyProcessor implements OperatorProcessor {
    @Override
    public List<AnalysisField> getFields() {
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
        // Every origin and transfer lookup returns null, whatever the field name.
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
        return new ArrayList<>();
    }

    /**
     * Extra fields are ignored; getOperatorExtraFields still returns an empty list afterwards.
     */
    @Override
    public void setOperatorExtraFields(List<OperatorExtraField> extraFields) {

    }

    @Override
    public FieldBunchesInfo getFieldBunchesInfo() {
        // Returns a NullFieldBunchesInfo object rather than null.
        return new NullFieldBunchesInfo();
    }

    @Override
    public boolean isInheritPermissionAndRelation() {
        // Reports no inherited permission or relation, so a FieldSettingProcessor following this
        // step never hides fields on that ground.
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

    /**
     * Returns null without calling the visitor, so visitors never see this processor.
     */
    @Override
    public <T> T accept(PipeVisitor<T> visitor) {
        return null;
    }

    @Override
    public Set<String> getAllFieldNames() {
        return new HashSet<>();
    }

    @Override
    public Set<String> getAllOldFieldNames() {
        return new HashSet<>();
    }

}
