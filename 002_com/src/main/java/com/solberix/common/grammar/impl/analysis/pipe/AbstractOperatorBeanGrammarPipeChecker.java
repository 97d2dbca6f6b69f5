/*
 * Checks ETL operator beans one step at a time in a pipeline: each checker is built around the
 * result of the previous step and a shared context, and it reads the earlier miss list and field
 * info from that result. The shared helpers merge miss lists without duplicate keys, look up
 * origin fields and table availability through the context's service (logging the failure and
 * falling back if the lookup throws), start a new result from a copy of the previous field info,
 * and flag repeated field ids as missing.
 */
package com.solberix.common.grammar.impl.analysis.pipe;

import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.burger.api.bean.configuration.table.grammar.GrammarCheckResultBean;
import com.solberix.burger.api.bean.configuration.table.grammar.MissFieldInfo;
import com.solberix.burger.api.bean.configuration.table.grammar.MissTableInfo;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.grammar.api.analysis.GrammarPipeCheckContext;
import com.solberix.common.grammar.api.analysis.TableAvailableStatus;
import com.solberix.common.grammar.impl.GrammerChecker;
import com.solberix.common.grammar.impl.analysis.GrammarPipeCheckResult;
import com.solberix.common.grammar.impl.fieldinfo.GrammarCheckFieldInfo;
import com.solberix.common.grammar.impl.fieldinfo.GrammarCheckFieldService;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

/**
 * T is the concrete operator bean type a subclass checks; every check produces a
 * GrammarPipeCheckResult.
 */
public abstract class AbstractOperatorBeanGrammarPipeChecker<T extends OperatorBean> implements GrammerChecker<T, GrammarPipeCheckResult> {
    /**
     * Output of the previous pipeline step; the helpers here only read its miss info and field
     * info.
     */
    protected GrammarPipeCheckResult preResult;

    protected GrammarPipeCheckContext context;

    /**
     * The constructor is package-private, so only classes in this package can subclass this
     * checker.
     */
    AbstractOperatorBeanGrammarPipeChecker(@NotNull GrammarPipeCheckResult preResult,
                                           @NotNull GrammarPipeCheckContext context) {
        this.preResult = preResult;
        this.context = context;
    }

    /**
     * 查看上一步计算结果的缺失内容中是否有对应的缺失字段
     */
    protected MissFieldInfo getMissFieldInPreResult(String fieldId) {
        // Returns null when the previous result has no result bean, an empty miss list, or no
        // entry whose field id matches; otherwise the first match wins.
        if (null != preResult.getGrammarCheckResultBean()) {
            List<MissFieldInfo> missFieldInfo = preResult.getGrammarCheckResultBean().getMissFieldInfo();
            if (CollectionUtils.isNotEmpty(missFieldInfo)) {
                return missFieldInfo.stream().filter(i -> CompareUtils.isEqual(fieldId, i.getFieldId()))
                        .findFirst().orElse(null);
            }
        }
        return null;
    }

    /**
     * 查看上一步计算结果的所有字段信息中是否有对应的字段
     */
    protected GrammarCheckFieldInfo getFieldInfoFromPreResult(String fieldId) {
        // Null when the previous result carries no field service, or when that service has no
        // field with this id.
        return null != preResult.getFieldInfo() ? preResult.getFieldInfo().getFieldInfoByFieldId(fieldId) : null;
    }

    /**
     * 计算过程中是否有类型转换，若类型不同，且都不是默认值则有类型转换
     */
    protected boolean isTypeChange(int configType, int fieldType) {
        // Zero counts as an unset type and never signals a change, e.g. (0, 3) gives false, (2, 3)
        // gives true and (3, 3) gives false.
        return configType != 0 && fieldType != 0 && configType != fieldType;
    }

    /**
     * 合并缺失字段(合并校验过程中新增的缺失字段，并在合并的过程中去重)
     *
     * @return 所有的缺失字段
     */
    @SuppressWarnings("unchecked")
    protected static List<MissFieldInfo> mergeMissFields(Collection<MissFieldInfo> preMissFieldInfos,
                                                         Collection<MissFieldInfo>... newMissFieldInfoLists) {
        // Entries are deduplicated by field id.
        return mergeList(preMissFieldInfos, MissFieldInfo::getFieldId, newMissFieldInfoLists);
    }

    @SuppressWarnings("unchecked")
    protected static List<MissTableInfo> mergeMissTableInfos(Collection<MissTableInfo> preMissTables,
                                                             Collection<MissTableInfo>... newMissTableInfoLists) {
        // Entries are deduplicated by table name.
        return mergeList(preMissTables, MissTableInfo::getTableName, newMissTableInfoLists);
    }

    @NotNull
    private static <T> List<T> mergeList(Collection<T> preMissTables, Function<T, String> itemKeyCreator,
                                         Collection<T>... newMissTableInfoLists) {
        // Works on a new list, so the caller's collection is not modified; a null or empty first
        // argument starts from an empty list.
        List<T> result = CollectionUtils.isEmpty(preMissTables) ? new ArrayList<>() : new ArrayList<>(preMissTables);
        for (Collection<T> newMissTableInfos : newMissTableInfoLists) {
            if (CollectionUtils.isNotEmpty(newMissTableInfos)) {
                // The key set is rebuilt for each new collection, so items added from earlier
                // collections also count as existing. Example: pre keys {a}, new lists [b, b,
                // null] and [b, c] give [a, b, c].
                Set<String> preMissFields = result.stream().map(itemKeyCreator).collect(Collectors.toSet());
                Set<String> savedNewFields = new HashSet<>();
                newMissTableInfos.forEach(i -> {
                    // Null items are dropped, and a key is skipped if it was already in the result
                    // or was added earlier in this same pass.
                    if (null != i
                            && !preMissFields.contains(itemKeyCreator.apply(i))
                            && !savedNewFields.contains(itemKeyCreator.apply(i))) {
                        result.add(i);
                        savedNewFields.add(itemKeyCreator.apply(i));
                    }
                });
            }
        }
        return result;
    }

    /**
     * 获取字段原始信息
     *
     * @param originFieldId 字段ID
     * @return 字段原始信息
     */
    protected FineBusinessField getOriginFineBusinessField(String originFieldId) {
        // A lookup failure is logged as a warning and null is returned, so callers must handle a
        // null field.
        try {
            return context.getService().getBusinessField(originFieldId);
        } catch (FineEngineException e) {
            FineLoggerFactory.getLogger().warn(e, e.getMessage());
            return null;
        }
    }

    /**
     * 通过表id获取表的可用性状态
     *
     * @return 表可用性状态
     */
    protected TableAvailableStatus getTableAvailableStatusByTableId(String fineTableId) {
        try {
            // A lookup failure is logged and the table is reported as MISS rather than raising an
            // error.
            return context.getService().getTableAvailableStatus(fineTableId, context.getInfoContext());
        } catch (FineEngineException e) {
            FineLoggerFactory.getLogger().warn(e, "get origin table grammar status error! table: {}, cause: {}", fineTableId, e.getMessage());
            return TableAvailableStatus.MISS;
        }
    }

    protected boolean isEmptyId(String id) {
        // A blank id and the placeholder "__empty_field__" both count as empty.
        return StringUtils.isEmpty(id) || CompareUtils.isEqual(id, "__empty_field__");
    }

    /**
     * 复制检查结果字段
     *
     * @param result 需要被复制的对象
     * @return 仅含复制字段信息的新结果
     */
    protected GrammarPipeCheckResult cloneResultFields(GrammarPipeCheckResult result) {
        // Only the field info is cloned onto the fresh result; nothing else from the given result
        // is copied, and result.getFieldInfo() must not be null.
        GrammarPipeCheckResult empty = GrammarPipeCheckResult.createEmpty();
        empty.setFieldInfo(result.getFieldInfo().clone());
        return empty;
    }

    /**
     * 仅将重复的字段ID加入缺失字段当中，不处理其他类型的缺失
     */
    protected void checkDuplicateFields(GrammarPipeCheckResult result) {
        GrammarCheckFieldService fieldInfo = result.getFieldInfo();
        GrammarCheckResultBean resultBean = result.getGrammarCheckResultBean();
        Set<String> fieldNames = new HashSet<>();
        // Every occurrence of an id after its first is appended as a normal miss, so ids [x, y, x,
        // x] add x twice. The result bean and its miss list must be non-null and mutable.
        for (GrammarCheckFieldInfo field : fieldInfo.getFieldsInfos()) {
            String fieldId = field.getFieldId();
            if (fieldNames.contains(fieldId)) {
                resultBean.getMissFieldInfo()
                        .add(MissFieldInfo.createNormal(fieldId));
            }
            fieldNames.add(fieldId);
        }
    }
}
