/*
 * Compares two entries aspect by aspect and records each result as SYNC or NOT_SYNC in a shared
 * status object. Callers chain the checkX methods, each of which returns this, and then read the
 * outcome with check or isSynchro. check only returns the status and runs no comparison itself, so
 * an aspect that was never checked keeps whatever the status held before. A null entry on either
 * side makes every aspect NOT_SYNC. Detail settings go through the detail-check factory, while the
 * operation check unwraps single-table entries to compare their operators and database fields.
 */
package com.solberix.update.core.impl.synchronism;

import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.ConfSelectBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.field.ConfSelectBeanItem;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.ConfAnalysisEntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.OperatorBeanWrapper;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.variable.parameter.Param;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class EntryInfoSynchroChecker {

    /**
     * One status per checker; a repeated or overlapping check overwrites the field it sets.
     */
    private final EntryInfoSynchroStatus status = new EntryInfoSynchroStatus();

    private final EntryInfo thisEntryInfo;

    private final EntryInfo thatEntryInfo;

    public EntryInfoSynchroChecker(EntryInfo thisEntryInfo, EntryInfo thatEntryInfo) {
        this.thisEntryInfo = thisEntryInfo;
        this.thatEntryInfo = thatEntryInfo;
    }

    /**
     * Returns the status as filled so far by earlier checkX calls.
     */
    public EntryInfoSynchroStatus check() {
        return status;
    }

    public boolean isSynchro() {
        return check().isSynchro();
    }

    public EntryInfoSynchroChecker checkDetaiSetting() {
        // The factory returns false when either entry is null or when no checker is registered for
        // this entry's type.
        boolean isSynchro = EntryInfoDetailCheckFactory.INSTANCE.check(thisEntryInfo, thatEntryInfo);
        this.status.setDetailSettingStatus(isSynchro ? EntryInfoSynchroStatus.Status.SYNC : EntryInfoSynchroStatus.Status.NOT_SYNC);
        return this;
    }

    public EntryInfoSynchroChecker checkIdName() {
        boolean isSynchro = null != thisEntryInfo && null != thatEntryInfo
                && CompareUtils.isEqual(thisEntryInfo.getId(), thatEntryInfo.getId())
                && CompareUtils.isEqual(thisEntryInfo.getAlias(), thatEntryInfo.getAlias());
        this.status.setIdNameStatus(isSynchro ? EntryInfoSynchroStatus.Status.SYNC : EntryInfoSynchroStatus.Status.NOT_SYNC);
        return this;
    }

    public EntryInfoSynchroChecker checkCreator() {
        boolean isSynchro = null != thisEntryInfo && null != thatEntryInfo
                && CompareUtils.isEqual(thisEntryInfo.getCreatorName(), thatEntryInfo.getCreatorName());
        this.status.setCreatorStatus(isSynchro ? EntryInfoSynchroStatus.Status.SYNC : EntryInfoSynchroStatus.Status.NOT_SYNC);
        return this;
    }

    public EntryInfoSynchroChecker checkType() {
        boolean isSynchro = null != thisEntryInfo && null != thatEntryInfo
                && CompareUtils.isEqual(thisEntryInfo.getType(), thatEntryInfo.getType());
        this.status.setDriverTypeStatus(isSynchro ? EntryInfoSynchroStatus.Status.SYNC : EntryInfoSynchroStatus.Status.NOT_SYNC);
        return this;
    }

    public EntryInfoSynchroChecker checkBasicType() {
        boolean isSynchro = null != thisEntryInfo && null != thatEntryInfo
                && CompareUtils.isEqual(getBasicType(thisEntryInfo), getBasicType(thatEntryInfo));
        this.status.setBasicDriverTypeStatus(isSynchro ? EntryInfoSynchroStatus.Status.SYNC : EntryInfoSynchroStatus.Status.NOT_SYNC);
        return this;
    }

    public EntryInfoSynchroChecker checkEscapeMap() {
        boolean isSynchro = null != thisEntryInfo && null != thatEntryInfo
                && CompareUtils.isEqual(thisEntryInfo.getEscapeMap(), thatEntryInfo.getEscapeMap());
        this.status.setEscapeMapStatus(isSynchro ? EntryInfoSynchroStatus.Status.SYNC : EntryInfoSynchroStatus.Status.NOT_SYNC);
        return this;
    }

    public EntryInfoSynchroChecker checkDefaultValueMap() {
        boolean isSynchro = null != thisEntryInfo && null != thatEntryInfo
                && CompareUtils.isEqual(thisEntryInfo.getDefaultValueMap(), thatEntryInfo.getDefaultValueMap());
        this.status.setDefaultValueMapStatus(isSynchro ? EntryInfoSynchroStatus.Status.SYNC : EntryInfoSynchroStatus.Status.NOT_SYNC);
        return this;
    }

    /**
     * @Description: 只比较sql类型默认值变量
     */
    public EntryInfoSynchroChecker checkValidDefaultValueMap() {
        boolean isSynchro = null != thisEntryInfo && null != thatEntryInfo
                && CompareUtils.isEqual(getValidDefaultValueMap(thisEntryInfo), getValidDefaultValueMap(thatEntryInfo));
        // Writes the same status field as checkDefaultValueMap, so whichever of the two runs last
        // decides that status.
        this.status.setDefaultValueMapStatus(isSynchro ? EntryInfoSynchroStatus.Status.SYNC : EntryInfoSynchroStatus.Status.NOT_SYNC);
        return this;
    }

    private Map<String, Param> getValidDefaultValueMap(@NotNull EntryInfo entryInfo) {
        // Only SQL entries contribute their default values; any other type yields an empty map.
        // Two non-SQL entries therefore compare two empty maps.
        return DefaultDriverTypes.SQL == entryInfo.getType() ? entryInfo.getDefaultValueMap() : Collections.emptyMap();
    }

    public EntryInfoSynchroChecker checkCreateTime() {
        boolean isSynchro = null != thisEntryInfo && null != thatEntryInfo
                && CompareUtils.isEqual(thisEntryInfo.getConfigCreatedTime(), thatEntryInfo.getConfigCreatedTime());
        this.status.setCreateTimeStatus(isSynchro ? EntryInfoSynchroStatus.Status.SYNC : EntryInfoSynchroStatus.Status.NOT_SYNC);
        return this;
    }

    public EntryInfoSynchroChecker checkModifyTime() {
        boolean isSynchro = null != thisEntryInfo && null != thatEntryInfo
                && CompareUtils.isEqual(thisEntryInfo.getConfigUpdateTime(), thatEntryInfo.getConfigUpdateTime());
        this.status.setModifyTimeStatus(isSynchro ? EntryInfoSynchroStatus.Status.SYNC : EntryInfoSynchroStatus.Status.NOT_SYNC);
        return this;
    }

    public EntryInfoSynchroChecker checkUpdateTime() {
        boolean isSynchro = null != thisEntryInfo && null != thatEntryInfo
                && CompareUtils.isEqual(thisEntryInfo.getDataUpdateTime(), thatEntryInfo.getDataUpdateTime());
        this.status.setUpdateTimeStatus(isSynchro ? EntryInfoSynchroStatus.Status.SYNC : EntryInfoSynchroStatus.Status.NOT_SYNC);
        return this;
    }

    /**
     * 判断tableOperator和dbField是否一致
     * 单表模式之间比较会默认获取分析字段上的operator
     * 单表模式会与其他模式比较，当且仅当单表模式operator都是usable时，直接跳过比较，直接返回true
     */
    public EntryInfoSynchroChecker checkOperation() {
        if (null != thisEntryInfo && null != thatEntryInfo) {

            // Both orders are tried because the single-table entry may be on either side.
            // checkOperationByType requires the other side not to be single-table.
            if (checkOperationByType(thisEntryInfo, thatEntryInfo) || checkOperationByType(thatEntryInfo, thisEntryInfo)) {
                //单表模式，全选表的联级更新reaction增加操作符后，同步状态置为true
                this.status.setOperationStatus(EntryInfoSynchroStatus.Status.SYNC);
            } else {
                // Example: two plain SQL entries give empty operator lists and empty field lists
                // on both sides. Two single-table entries must have equal operators in child-first
                // order and the same set of database fields.
                boolean isSynchro = CompareUtils.isEqual(getBasicTableOperators(thisEntryInfo), getBasicTableOperators(thatEntryInfo))
                        && isDBFieldsSync(getBasicTableDBFields(thisEntryInfo), getBasicTableDBFields(thatEntryInfo));
                this.status.setOperationStatus(isSynchro ? EntryInfoSynchroStatus.Status.SYNC : EntryInfoSynchroStatus.Status.NOT_SYNC);
            }
        } else {
            this.status.setOperationStatus(EntryInfoSynchroStatus.Status.NOT_SYNC);
        }
        return this;
    }

    private boolean checkOperationByType(EntryInfo entryInfo, EntryInfo anotherEntryInfo) {
        // Only a single-table entry compared with a non-single-table entry qualifies, and only
        // when its operators are a single select whose items are all usable.
        return CompareUtils.isEqual(entryInfo.getType(), DefaultDriverTypes.CONF_ANALYSIS)
                && !CompareUtils.isEqual(anotherEntryInfo.getType(), DefaultDriverTypes.CONF_ANALYSIS)
                && isOnlyAllSelectOperator((ConfAnalysisEntryInfo) entryInfo);
    }

    /**
     * 仅排除单表全选表联级更新reaction增加操作符后影响
     *
     * @param confAnalysisEntryInfo 单表模式
     */
    private boolean isOnlyAllSelectOperator(ConfAnalysisEntryInfo confAnalysisEntryInfo) {
        List<OperatorBeanWrapper> operatorBeanWrappers = confAnalysisEntryInfo.getOperatorBeanWrappers();
        // Exactly one wrapper is required; any second operator means the shortcut does not apply.
        if (operatorBeanWrappers != null && operatorBeanWrappers.size() == 1) {
            OperatorBean bean = operatorBeanWrappers.get(0).getBean();
            if (bean instanceof ConfSelectBean) {
                LinkedHashMap<String, ConfSelectBeanItem> beanItemLinkedHashMap = ((ConfSelectBean) bean).getValue();
                if (beanItemLinkedHashMap != null) {
                    // allMatch on an empty item map is true, so a select with no items also
                    // qualifies; a null map does not.
                    return beanItemLinkedHashMap.values().stream().allMatch(ConfSelectBeanItem::isUsable);
                }
            }
        }
        return false;
    }

    /**
     * Unwraps one level only, unlike the factory's recursive unwrapping, so a wrapper around a
     * wrapper reports CONF_ANALYSIS.
     */
    private DriverType getBasicType(EntryInfo entryInfo) {
        if (null != entryInfo) {
            if (DefaultDriverTypes.CONF_ANALYSIS == entryInfo.getType()) {
                ConfAnalysisEntryInfo confAnalysisEntryInfo = (ConfAnalysisEntryInfo)entryInfo;
                EntryInfo childEntryInfo = confAnalysisEntryInfo.getChildEntryInfo();
                return null == childEntryInfo ? null : childEntryInfo.getType();
            }
            return entryInfo.getType();
        }
        return null;
    }

    private boolean isDBFieldsSync(List<Field> thisDbFields, List<Field> thatDbFields) {
        // Compared as sets, so field order and duplicates do not matter; for example [a, b, a]
        // matches [b, a].
        return CompareUtils.isEqual(new HashSet<>(thisDbFields), new HashSet<>(thatDbFields));
    }

    private List<Field> getBasicTableDBFields(EntryInfo entryInfo) {
        // Only the outer single-table entry's own database fields are used, and its child is not
        // consulted. Any other type gives an empty list.
        if (null != entryInfo && DefaultDriverTypes.CONF_ANALYSIS == entryInfo.getType()) {
            ConfAnalysisEntryInfo confAnalysisEntryInfo = (ConfAnalysisEntryInfo)entryInfo;
            List<Field> dbFields = confAnalysisEntryInfo.getDBFields();
            return null == dbFields ? Collections.emptyList() : dbFields;
        }
        return Collections.emptyList();
    }

    /**
     * 获取Operator或操作符，单表模式获取全部分析字段上的
     */
    private List<OperatorBean> getBasicTableOperators(EntryInfo entryInfo) {
        if (null != entryInfo && DefaultDriverTypes.CONF_ANALYSIS == entryInfo.getType()) {
            ConfAnalysisEntryInfo confAnalysisEntryInfo = (ConfAnalysisEntryInfo)entryInfo;
            List<OperatorBeanWrapper> wrappers = confAnalysisEntryInfo.getOperatorBeanWrappers();
            List<OperatorBean> beans = CollectionUtils.isNotEmpty(wrappers) ?
                    wrappers.stream()
                            .map(OperatorBeanWrapper::getBean)
                            .collect(Collectors.toList()) : Collections.emptyList();
            // The recursion collects operators from nested single-table children; a
            // non-single-table or null child contributes nothing.
            List<OperatorBean> childBeans = getBasicTableOperators(confAnalysisEntryInfo.getChildEntryInfo());
            List<OperatorBean> result = new ArrayList<>();
            // Child operators come first, then this entry's own. For a wrapper with operator B
            // around a wrapper with operator A, the list is [A, B].
            result.addAll(childBeans);
            result.addAll(beans);
            return result;
        }
        return Collections.emptyList();
    }
}
