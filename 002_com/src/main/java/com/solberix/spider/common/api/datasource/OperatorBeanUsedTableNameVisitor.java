/*
 * Collects the table names that an analysis table's operators read from, so the caller learns its
 * parent tables. Each operator accepts one shared visitor. Join, union and field-selection
 * operators yield the table names they reference, and the other visited kinds yield nothing. The
 * static entry points walk either a raw operator collection or the wrappers inside an analysis
 * entry info, skip nulls at each level, and merge the per-operator sets so that a table used by
 * several operators appears once.
 */
package com.solberix.spider.common.api.datasource;

import com.solberix.burger.api.bean.configuration.table.etl.operator.AddNewColumnBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.FieldSettingBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.FilterOperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.GroupBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.JoinBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBeanVisitor;
import com.solberix.burger.api.bean.configuration.table.etl.operator.SelectFieldBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.SortBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.UnionBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.CirculateOneFieldBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.ColumnRowTransBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.ConfSelectBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.ConfTransferBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.join.JoinBeanValue;
import com.solberix.burger.api.bean.configuration.table.etl.operator.join.JoinUnionBeanValueTable;
import com.solberix.burger.api.bean.configuration.table.etl.operator.select.SelectFieldBeanItem;
import com.solberix.burger.api.bean.configuration.table.etl.operator.union.UnionBeanValue;
import com.solberix.spider.common.api.structure.entryinfo.analysis.DefaultAnalysisEntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.OperatorBeanWrapper;
import com.solberix.utils.CollectionUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class OperatorBeanUsedTableNameVisitor implements OperatorBeanVisitor<Set<String>> {

    /**
     * Package-private, so outside code goes through the static getFatherTableNames methods. The
     * visitor keeps no fields, so one instance can serve many operators.
     */
    OperatorBeanUsedTableNameVisitor() {
    }

    /**
     * 获得父表的TableName，也就是这个分析表使用到的底层表名
     *
     * @param operatorBeans 操作元
     * @return 父表的TableName集合，操作元为空时返回空集合
     */
    public static Set<String> getFatherTableNames(Collection<OperatorBean> operatorBeans) {
        // Starts from a mutable HashSet, so a null or empty collection, or one holding only nulls,
        // returns an empty set the caller may add to.
        Set<String> fatherTables = new HashSet<>();
        if (CollectionUtils.isNotEmpty(operatorBeans)) {
            OperatorBeanUsedTableNameVisitor visitor = new OperatorBeanUsedTableNameVisitor();
            for (OperatorBean operator : operatorBeans) {
                if (null != operator) {
                    Set<String> tables = operator.accept(visitor);
                    // Sets from different operators are merged, so a name referenced by both a
                    // join and a selection is kept once.
                    CollectionUtils.putAllIfNotNull(fatherTables, tables);
                }
            }
        }
        return fatherTables;
    }

    /**
     * 获得父表的TableName，也就是这个分析表使用到的底层表名
     */
    public static Set<String> getFatherTableNames(DefaultAnalysisEntryInfo analysisEntryInfo) {
        // A null analysis entry info and one whose wrapper list is null both end up as an absent
        // Optional here.
        Optional<List<OperatorBeanWrapper>> operatorBeanWrappersOpt = Optional.ofNullable(analysisEntryInfo)
                .flatMap(i -> Optional.ofNullable(i.getBeanWrappers()));
        // Null wrappers and wrappers with a null bean are dropped before delegating; for example,
        // wrappers for a join on a, a null, and a union of a and b give {a, b}. With no wrapper
        // list the result is the immutable empty set, unlike the mutable set the other overload
        // returns.
        return operatorBeanWrappersOpt.isPresent()
                ? getFatherTableNames(operatorBeanWrappersOpt.get().stream()
                .filter(Objects::nonNull)
                .map(OperatorBeanWrapper::getBean)
                .filter(Objects::nonNull)
                .collect(Collectors.toList()))
                : Collections.emptySet();
    }

    @Override
    public Set<String> visit(JoinBean operatorBean) {
        Set<String> ret = new HashSet<>();
        JoinBeanValue joinBeanValue = operatorBean.getValue();
        if (null != joinBeanValue) {
            JoinUnionBeanValueTable joinUnionBeanValueTable = joinBeanValue.getTable();
            if (null != joinUnionBeanValueTable) {
                CollectionUtils.putIfNotNull(ret, joinUnionBeanValueTable.getName());
            }
        }
        return ret;
    }

    @Override
    public Set<String> visit(UnionBean operatorBean) {
        Set<String> ret = new HashSet<>();
        UnionBeanValue beanValue = operatorBean.getValue();
        if (null != beanValue) {
            List<JoinUnionBeanValueTable> unionBeanValueTables = beanValue.getTables();
            if (CollectionUtils.isNotEmpty(unionBeanValueTables)) {
                for (JoinUnionBeanValueTable unionBeanValueTable : unionBeanValueTables) {
                    if (null != unionBeanValueTable) {
                        CollectionUtils.putIfNotNull(ret, unionBeanValueTable.getName());
                    }
                }
            }
        }
        return ret;
    }

    @Override
    public Set<String> visit(SelectFieldBean operatorBean) {
        Set<String> ret = new HashSet<>();
        List<SelectFieldBeanItem> items = operatorBean.getValue();
        if (CollectionUtils.isNotEmpty(items)) {
            for (SelectFieldBeanItem item : items) {
                if (null != item) {
                    CollectionUtils.putIfAbsent(ret, item.getTableName());
                }
            }
        }
        return ret;
    }

    /**
     * This and each following operator kind reference no source table here, and each returns the
     * immutable empty set.
     */
    @Override
    public Set<String> visit(AddNewColumnBean operatorBean) {
        return Collections.emptySet();
    }

    @Override
    public Set<String> visit(FilterOperatorBean operatorBean) {
        return Collections.emptySet();
    }

    @Override
    public Set<String> visit(GroupBean operatorBean) {
        return Collections.emptySet();
    }

    @Override
    public Set<String> visit(FieldSettingBean operatorBean) {
        return Collections.emptySet();
    }

    @Override
    public Set<String> visit(SortBean operatorBean) {
        return Collections.emptySet();
    }

    @Override
    public Set<String> visit(CirculateOneFieldBean operatorBean) {
        return Collections.emptySet();
    }

    @Override
    public Set<String> visit(ColumnRowTransBean operatorBean) {
        return Collections.emptySet();
    }

    @Override
    public Set<String> visit(ConfSelectBean operatorBean) {
        return Collections.emptySet();
    }

    @Override
    public Set<String> visit(ConfTransferBean operatorBean) {
        return Collections.emptySet();
    }
}
