/*
 * Supplies the in-memory implementation of every operator factory method. Each method wraps its
 * settings and the input frame supplier into an optimized operator and returns it, for the caller
 * to run later through operate. Join is delegated to JoinUtils, and add-column goes through a
 * visitor on the add-column operator. Constructors differ in argument order: group, custom group,
 * field setting, dynamic column, limit and select fields take the supplier first, while filter,
 * sort, period and union take the settings first.
 */
package com.solberix.spider.impl.fast;

import com.solberix.api.criterion.group.MemCustomGroupInfo;
import com.solberix.impl.operator.ETLAddColumnOperator;
import com.solberix.impl.operator.union.UnionEtlMeta;
import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.info.MemFieldSettingInfo;
import com.solberix.spider.impl.fast.info.MemFieldsInfo;
import com.solberix.spider.impl.fast.info.MemFilterInfo;
import com.solberix.spider.impl.fast.info.MemJoinInfo;
import com.solberix.spider.impl.fast.info.MemLimitInfo;
import com.solberix.spider.impl.fast.info.MemPeriodInfo;
import com.solberix.spider.impl.fast.info.group.MemGroupInfo;
import com.solberix.spider.impl.fast.optimizedoperators.OptimizedCustomGroupOperator;
import com.solberix.spider.impl.fast.optimizedoperators.OptimizedDynamicColumnOperator;
import com.solberix.spider.impl.fast.optimizedoperators.OptimizedFieldSettingOperator;
import com.solberix.spider.impl.fast.optimizedoperators.OptimizedFilterMemOperator;
import com.solberix.spider.impl.fast.optimizedoperators.OptimizedGroupOperator;
import com.solberix.spider.impl.fast.optimizedoperators.OptimizedLimitOperator;
import com.solberix.spider.impl.fast.optimizedoperators.OptimizedMemETLAddColumnVisitor;
import com.solberix.spider.impl.fast.optimizedoperators.OptimizedPeriodSummaryOperator;
import com.solberix.spider.impl.fast.optimizedoperators.OptimizedSelectFieldsOperator;
import com.solberix.spider.impl.fast.optimizedoperators.OptimizedSimpleSortMemOperator;
import com.solberix.spider.impl.fast.optimizedoperators.OptimizedUnionAllNewMemOperator;
import com.solberix.spider.impl.fast.utils.JoinUtils;

import java.util.List;
import java.util.function.Supplier;

public class MemOperatorFactory implements OperatorFactory {
    @Override
    public MemoryOperator filter(MemFilterInfo filterInfo, Supplier<DataFrame> supplier) {
        return new OptimizedFilterMemOperator(filterInfo, supplier);
    }

    @Override
    public MemoryOperator sort(MemSortInfo sortInfo, Supplier<DataFrame> supplier) {
        return new OptimizedSimpleSortMemOperator(sortInfo, supplier);
    }

    @Override
    public MemoryOperator group(MemGroupInfo groupInfo, Supplier<DataFrame> supplier) {
        return new OptimizedGroupOperator(supplier, groupInfo);
    }

    @Override
    public MemoryOperator addNewCols(ETLAddColumnOperator operator, Supplier<DataFrame> supplier) {
        // The add-column operator's acceptAddType decides which visitor method builds the returned
        // operator. The visitor receives both the add-column operator and the input supplier.
        return operator.acceptAddType(new OptimizedMemETLAddColumnVisitor(operator, supplier));
    }

    @Override
    public MemoryOperator customGroup(MemCustomGroupInfo customGroupInfo, Supplier<DataFrame> supplier) {
        return new OptimizedCustomGroupOperator(supplier, customGroupInfo);
    }

    @Override
    public MemoryOperator join(MemJoinInfo joinInfo, Supplier<DataFrame> leftSupplier, Supplier<DataFrame> rightSupplier) {
        // JoinUtils takes the left supplier before the join settings and the right supplier last,
        // unlike the order of this method's parameters.
        return JoinUtils.getJoinOperator(leftSupplier, joinInfo, rightSupplier);
    }

    @Override
    public MemoryOperator union(UnionEtlMeta unionEtlMeta, Supplier<DataFrame> supplier, List<Supplier<DataFrame>> rightDataModels) {
        // The single supplier is the chained input, and each entry of the list supplies one more
        // input for the union.
        return new OptimizedUnionAllNewMemOperator(unionEtlMeta, supplier, rightDataModels);
    }

    @Override
    public MemoryOperator fieldSetting(MemFieldSettingInfo memFieldSettingInfo, Supplier<DataFrame> supplier) {
        return new OptimizedFieldSettingOperator(supplier, memFieldSettingInfo);
    }

    @Override
    public MemoryOperator dynamicColumn(MemGroupInfo groupInfo, Supplier<DataFrame> supplier) {
        // Uses the same group settings type as group, but builds a separate dynamic column
        // operator from it.
        return new OptimizedDynamicColumnOperator(supplier, groupInfo);
    }

    @Override
    public MemoryOperator period(MemPeriodInfo memPeriodInfo, Supplier<DataFrame> supplier) {
        return new OptimizedPeriodSummaryOperator(memPeriodInfo, supplier);
    }

    @Override
    public MemoryOperator limit(MemLimitInfo limitInfo, Supplier<DataFrame> supplier) {
        // The supplier comes first here, matching the other supplier-first constructors rather
        // than filter or sort.
        return new OptimizedLimitOperator(supplier, limitInfo);
    }

    @Override
    public MemoryOperator selectFields(MemFieldsInfo fieldsInfo, Supplier<DataFrame> supplier) {
        return new OptimizedSelectFieldsOperator(supplier, fieldsInfo);
    }
}
