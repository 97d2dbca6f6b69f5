/*
 * Base for a processor in the middle of a chain. It holds the preProcessor set through
 * setPreProcessor, which must be called before any delegating method. Most queries either pass
 * straight to that predecessor or, when needProcess() is true, use this stage's own hooks.
 * process() runs the predecessor's process() first and then appends this stage's realProcess()
 * result, so calling process() on the last stage builds the whole chain's list in order. Fields
 * flow the same way: getPreFields takes the predecessor's fields, keeps those HideFieldUtils
 * accepts, and caches them.
 */
package com.solberix.direct.burger.etl.impl.processor;

import com.solberix.common.api.datasource.entity.build.EntityCreatorConfProvider;
import com.solberix.direct.burger.etl.api.ETLOperatorList;
import com.solberix.direct.burger.etl.api.context.OperatorProcessorContext;
import com.solberix.direct.burger.etl.api.helper.HideFieldUtils;
import com.solberix.direct.burger.etl.api.processor.OperatorProcessor;
import com.solberix.direct.burger.etl.impl.pipe.PipeMiddle;
import com.solberix.direct.burger.etl.impl.processor.utils.authorityinherit.FieldBunchesInfoUtils;
import com.solberix.direct.burger.utils.AnalysisField;
import com.solberix.exception.NoFieldFoundException;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.spider.common.api.datasource.consanguinity.FieldBunchesInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.OperatorExtraField;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public abstract class AbstractPipeOperatorProcessor extends AbstractOperatorProcessor implements PipeMiddle {
    protected OperatorProcessor preProcessor;
    /**
     * This is the lazily filled cache behind getPreFields and starts empty.
     */
    protected List<AnalysisField> preFields = new ArrayList<>();

    AbstractPipeOperatorProcessor(OperatorProcessorContext context) {
        super(context);
    }

    @Override
    public void setPreProcessor(OperatorProcessor preProcessor) {
        this.preProcessor = preProcessor;
    }

    @Override
    public boolean isInheritPermissionAndRelation() {
        // Permission and relation inheritance, the config provider and the relation pairs all come
        // unchanged from the predecessor.
        return preProcessor.isInheritPermissionAndRelation();
    }

    @Override
    public EntityCreatorConfProvider getConfigProvider() {
        return preProcessor.getConfigProvider();
    }

    /**
     * id生成的逻辑，由可能的前置processor处理
     *
     * @param fieldName
     * @param tableId
     * @return
     */
    @Override
    public String getPreFieldId(String fieldName, String tableId) {
        // A running stage answers through getRealPreFieldId, which subclasses may override. A
        // skipped stage builds the id from tableId and getPreFieldName. By default both branches
        // give the same id.
        if (needProcess()) {
            return getRealPreFieldId(fieldName, tableId);
        } else {
            String preFieldName = getPreFieldName(fieldName);
            return ServiceFieldIdUtils.createFineFieldId(tableId, preFieldName);
        }
    }

    protected String getRealPreFieldId(String fieldName, String tableId) {
        String preFieldName = getPreFieldName(fieldName);
        return ServiceFieldIdUtils.createFineFieldId(tableId, preFieldName);
    }

    @Override
    public Map<String, String> getRelationPairs() {
        return preProcessor.getRelationPairs();
    }

    @Override
    public ETLOperatorList process() {
        // The predecessor's list is built first, so this stage's wrapper lands after every earlier
        // one. A skipped stage adds nothing.
        ETLOperatorList etlOperatorList = preProcessor.process();
        if (needProcess()) {
            etlOperatorList.add(realProcess());
        }
        return etlOperatorList;
    }

    protected AnalysisField getField(String name) {
        List<AnalysisField> fields = getPreFields();
        // This is a linear search over a fresh copy of the pre-fields, and the first field with an
        // equal name is returned. If no field matches, it throws NoFieldFoundException rather than
        // returning null.
        for (AnalysisField field : fields) {
            if (CompareUtils.isEqual(field.getName(), name)) {
                return field;
            }
        }
        throw new NoFieldFoundException(name);
    }

    /**
     * 获取变量副本，全部为前一个processor的字段
     *
     * @return
     */
    protected List<AnalysisField> getPreFields() {
        // The cache is refilled whenever it is empty, so a predecessor that yields no accepted
        // fields is queried again on every call.
        if (CollectionUtils.isEmpty(preFields)) {
            preFields = getUsedOrHideFields(preProcessor.getFields());
        }
        // A copy is returned so callers can change the list without touching the cache. The
        // AnalysisField objects themselves are shared.
        return new ArrayList<>(preFields);
    }


    /**
     * 获取当前名称字段对应要追踪的id，会在父类中完成异变，或者实际实现中实现
     * 如果是之前已经处理过的字段，那么直接往前一个Processor返回就好了
     * 如果是新增的且不可能被修改的计算列，那么返回null即可
     *
     * @param fieldName
     * @return
     */
    @Override
    public String getOriginFieldId(String fieldName) {
        // A skipped stage hands the lookup back to the predecessor. A running stage answers
        // through getRealOriginFieldId.
        if (needProcess()) {
            return getRealOriginFieldId(fieldName);
        } else {
            return preProcessor.getOriginFieldId(fieldName);
        }
    }


    @Override
    public String getOriginFieldTransferName(String fieldName) {
        // These three origin lookups return null at this level, whatever needProcess returns.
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

    private List<AnalysisField> getUsedOrHideFields(List<AnalysisField> fields) {
        if (CollectionUtils.isEmpty(fields)) {
            return new ArrayList<>();
        }
        // Each kept field is rebuilt through AnalysisField.create with the third argument set to
        // true. The name, type, auth, relation and hidden values are copied from the original.
        return fields.stream()
                .filter(HideFieldUtils::isAnalysisFieldUsed)
                .map(f -> AnalysisField.create(f.getName(), f.getType(), true, f.isForAuth(), f.isForRelation(), f.isHidden()))
                .collect(Collectors.toList());
    }

    /**
     * 以getFieldId使用的方式获取对应的名称字段，主要处理只有计算列的时候
     *
     * @param fieldName
     * @return
     */
    protected String getPreFieldName(String fieldName) {
        return fieldName;
    }


    @Override
    public List<AnalysisField> getFields() {
        // A running stage reports getCurrentFields, which defaults to getPreFields. A skipped
        // stage always reports the predecessor's filtered fields.
        if (needProcess()) {
            return getCurrentFields();
        } else {
            return getPreFields();
        }
    }

    /**
     * 用于主动定制返回的字段列表
     *
     * @return
     */
    protected List<AnalysisField> getCurrentFields() {
        return getPreFields();
    }

    /**
     * 主动定制需要追加记录的字段名，一般会跟getCurrentFields中保持对等
     *
     * @return
     */
    protected Set<String> getCurrentNewFieldName() {
        return new LinkedHashSet<>();
    }

    protected Set<String> getFieldNames(List<AnalysisField> analysisFields) {
        Set<String> fields = new LinkedHashSet<>();
        // The LinkedHashSet keeps first-seen order and drops repeated names.
        for (AnalysisField field : analysisFields) {
            fields.add(field.getName());
        }
        return fields;
    }

    @Override
    public FieldBunchesInfo getFieldBunchesInfo() {
        // By default both branches make the same getOtherBunchesInfo call, so needProcess matters
        // here only if getRealFieldBunchesInfo is overridden.
        if (needProcess()) {
            return getRealFieldBunchesInfo();
        } else {
            return FieldBunchesInfoUtils.getOtherBunchesInfo(preProcessor.getFieldBunchesInfo(), getPreFields());
        }
    }

    /**
     * 在前一个processor的结果后为当前processor追加一个空列表
     *
     * @return
     */
    @Override
    public List<List<OperatorExtraField>> getOperatorExtraFields() {
        // The list returned by the predecessor is extended in place, not copied, with one empty
        // list for this stage.
        List<List<OperatorExtraField>> operatorExtraFields = preProcessor.getOperatorExtraFields();
        operatorExtraFields.add(new ArrayList<>());
        return operatorExtraFields;
    }

    protected FieldBunchesInfo getRealFieldBunchesInfo() {
        return FieldBunchesInfoUtils.getOtherBunchesInfo(preProcessor.getFieldBunchesInfo(), getPreFields());
    }

    /**
     * 获取所有与本表相关的字段名称，包括各种形式的字段：<br/>
     * 源字段、添加的字段、内子表的字段、总分子表的总表字段等<br/>
     * 在 {@link #getFields()} 发生异常的时候，会记录异常信息而跳过当前字段的收集
     *
     * @return 本表相关的所有字段名
     */
    @Override
    public Set<String> getAllFieldNames() {
        Set<String> result = new LinkedHashSet<>();
        // If getFields throws, the error is logged and this stage's names are skipped, but the
        // predecessor's names are still added. They come after this stage's own, and duplicates
        // keep their first position.
        try {
            List<AnalysisField> current = getFields();
            for (AnalysisField field : current) {
                result.add(field.getName());
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        result.addAll(preProcessor.getAllFieldNames());
        return result;
    }

    /**
     * 获取所有老字段名，只用判重复的（新增不在其中，只用于判重复的不用理会）
     * 因为没有计算之前，没有新字段，所以后面补进来就好，跟原先顺序不一样而已
     *
     * @return
     */
    @Override
    public Set<String> getAllOldFieldNames() {
        // This starts from a copy, so the predecessor's set is not changed. A running stage then
        // appends getCurrentNewFieldName, which is empty by default.
        Set<String> oldFieldNames = new LinkedHashSet<>(preProcessor.getAllOldFieldNames());
        if (!needProcess()) {
            return oldFieldNames;
        }
        oldFieldNames.addAll(getCurrentNewFieldName());
        return oldFieldNames;
    }

}
