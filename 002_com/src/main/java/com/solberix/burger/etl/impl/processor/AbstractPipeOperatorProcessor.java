/*
 * Middle pipe stage that sits behind an upstream processor set through setPreProcessor. Most
 * methods dereference that processor, so it must be set first. process() gets the upstream
 * operator list and adds this stage's wrapper only when needProcess is true. When needProcess is
 * false, field queries return the upstream fields, which makes the stage pass-through. Upstream
 * fields are filtered to used ones and cached in preFields on first use.
 */
package com.solberix.burger.etl.impl.processor;

import com.solberix.burger.etl.api.context.OperatorProcessorContext;
import com.solberix.burger.etl.api.processor.OperatorProcessor;
import com.solberix.burger.etl.impl.AnalysisField;
import com.solberix.burger.etl.impl.ETLOperatorList;
import com.solberix.burger.etl.impl.helper.HideFieldUtils;
import com.solberix.burger.etl.impl.pipe.PipeMiddle;
import com.solberix.burger.etl.impl.processor.helper.inherit.FieldBunchesInfoUtils;
import com.solberix.common.api.datasource.entity.build.EntityCreatorConfProvider;
import com.solberix.exception.NoFieldFoundException;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.spider.common.api.datasource.consanguinity.FieldBunchesInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.OperatorExtraField;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public abstract class AbstractPipeOperatorProcessor extends AbstractOperatorProcessor implements PipeMiddle {
    protected OperatorProcessor preProcessor;
    /**
     * Lazily filled from the upstream fields by getPreFields; an empty list means it has not been
     * loaded yet.
     */
    protected List<AnalysisField> preFields = new ArrayList<>();

    AbstractPipeOperatorProcessor(OperatorProcessorContext context) {
        super(context);
    }

    @Override
    public void setPreProcessor(OperatorProcessor processor) {
        this.preProcessor = processor;
    }

    @Override
    public boolean isInheritPermissionAndRelation() {
        return preProcessor.isInheritPermissionAndRelation();
    }

    @Override
    public EntityCreatorConfProvider getConfigProvider() {
        return preProcessor.getConfigProvider();
    }

    /**
     * In this base class both branches give the same id built from getPreFieldName; subclasses
     * change the result by overriding getRealPreFieldId or getPreFieldName.
     */
    @Override
    public String getPreFieldId(String fieldName, String tableName) {
        if (needProcess()) {
            return getRealPreFieldId(fieldName, tableName);
        } else {
            String preFieldName = getPreFieldName(fieldName);
            return ServiceFieldIdUtils.createFineFieldId(tableName, preFieldName);
        }
    }

    protected String getRealPreFieldId(String fieldName, String tableName) {
        String preFieldName = getPreFieldName(fieldName);
        return ServiceFieldIdUtils.createFineFieldId(tableName, preFieldName);
    }

    @Override
    public Map<String, String> getRelationPairs() {
        return preProcessor.getRelationPairs();
    }


    @Override
    public ETLOperatorList process() {
        // Upstream runs first, so this stage's wrapper always comes after the operators of earlier
        // stages.
        ETLOperatorList etlOperatorList = preProcessor.process();
        if (needProcess()) {
            etlOperatorList.add(realProcess());
        }
        return etlOperatorList;
    }

    /**
     * Searches the filtered upstream fields by exact name and throws NoFieldFoundException when
     * none matches.
     */
    protected AnalysisField getField(String fieldName) {
        List<AnalysisField> fields = getPreFields();
        for (AnalysisField field : fields) {
            if (CompareUtils.isEqual(field.getName(), fieldName)) {
                return field;
            }
        }
        throw new NoFieldFoundException(fieldName);
    }

    protected List<AnalysisField> getPreFields() {
        // An empty upstream result stays empty, so the upstream fields are fetched and filtered
        // again on every call.
        if (CollectionUtils.isEmpty(preFields)) {
            preFields = getUsedOrHideFields(preProcessor.getFields());
        }
        // Returns a copy so callers cannot change the cached list.
        return new ArrayList<>(preFields);
    }


    @Override
    public String getOriginFieldId(String fieldName) {
        // When this stage does nothing, the origin id comes straight from upstream.
        if (needProcess()) {
            return getRealOriginFieldId(fieldName);
        } else {
            return preProcessor.getOriginFieldId(fieldName);
        }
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

    protected abstract String getRealOriginFieldId(String fieldName);


    /**
     * Keeps only fields that HideFieldUtils.isAnalysisFieldUsed accepts. Each is rebuilt with the
     * third flag set to true, and name, type, auth, relation and hidden are copied.
     */
    private List<AnalysisField> getUsedOrHideFields(List<AnalysisField> fields) {
        if (CollectionUtils.isEmpty(fields)) {
            return new ArrayList<>();
        } else {
            return fields.stream().filter(HideFieldUtils::isAnalysisFieldUsed).
                    map(f -> AnalysisField.create(f.getName(), f.getType(), true, f.isForAuth(), f.isForRelation(), f.isHidden())).
                    collect(Collectors.toList());
        }
    }

    protected String getPreFieldName(String fieldName) {
        return fieldName;
    }


    @Override
    public List<AnalysisField> getFields() {
        // A stage that does nothing exposes the upstream fields unchanged; getCurrentFields is
        // where subclasses add their own fields.
        if (needProcess()) {
            return getCurrentFields();
        }
        return getPreFields();
    }

    protected List<AnalysisField> getCurrentFields() {
        return getPreFields();
    }

    protected Set<String> getCurrentNewFieldName() {
        return new HashSet<>();
    }

    protected Set<String> getFieldNames(List<AnalysisField> fields) {
        Set<String> fieldNames = new HashSet<>();
        for (AnalysisField field : fields) {
            fieldNames.add(field.getName());
        }
        return fieldNames;
    }


    @Override
    public FieldBunchesInfo getFieldBunchesInfo() {
        // Without processing, the bunch info is derived from upstream's bunch info and the
        // filtered upstream fields.
        if (needProcess()) {
            return getRealFieldBunchesInfo();
        }
        return FieldBunchesInfoUtils.getOtherBunchesInfo(preProcessor.getFieldBunchesInfo(), getPreFields());
    }

    @Override
    public List<List<OperatorExtraField>> getOperatorExtraFields() {
        // Adds one empty entry for this stage to the list that upstream returned, changing that
        // list in place; two entries become three.
        List<List<OperatorExtraField>> operatorExtraFields = preProcessor.getOperatorExtraFields();
        operatorExtraFields.add(new ArrayList<>());
        return operatorExtraFields;
    }

    protected FieldBunchesInfo getRealFieldBunchesInfo() {
        return FieldBunchesInfoUtils.getOtherBunchesInfo(preProcessor.getFieldBunchesInfo(), getPreFields());
    }

    @Override
    public Set<String> getAllFieldNames() {
        Set<String> all = new HashSet<>(preProcessor.getAllFieldNames());
        try {
            // If getFields throws, the error is logged and the upstream names are still returned.
            List<AnalysisField> fields = getFields();
            for (AnalysisField field : fields) {
                all.add(field.getName());
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return all;
    }

    @Override
    public Set<String> getAllOldFieldNames() {
        Set<String> all = new HashSet<>(preProcessor.getAllOldFieldNames());
        // Names created by this stage count only when the stage actually processes.
        if (needProcess()) {
            all.addAll(getCurrentNewFieldName());
        }
        return all;
    }

}
