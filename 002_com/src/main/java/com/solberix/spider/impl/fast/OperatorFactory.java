/*
 * Declares one method per in-memory data step, each turning that step's settings plus a supplier
 * of the input frame into a MemoryOperator that is run later through operate. QuickHandler calls
 * these while steps are chained and passes its own getDataFrame as the input supplier. Because of
 * this, the input frame may not exist yet when a factory method is called.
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

import java.util.List;
import java.util.function.Supplier;

public interface OperatorFactory {
    MemoryOperator filter(MemFilterInfo filterInfo, Supplier<DataFrame> supplier);

    MemoryOperator sort(MemSortInfo sortInfo, Supplier<DataFrame> supplier);

    MemoryOperator group(MemGroupInfo groupInfo, Supplier<DataFrame> supplier);

    MemoryOperator addNewCols(ETLAddColumnOperator operator, Supplier<DataFrame> supplier);

    MemoryOperator customGroup(MemCustomGroupInfo customGroupInfo, Supplier<DataFrame> supplier);

    /**
     * Two-input step: the left supplier is the chained input and the right supplier is the other
     * table.
     */
    MemoryOperator join(MemJoinInfo joinInfo, Supplier<DataFrame> leftSupplier, Supplier<DataFrame> rightSupplier);

    /**
     * The single supplier is the chained input, and the list may hold any number of further
     * inputs.
     */
    MemoryOperator union(UnionEtlMeta unionEtlMeta, Supplier<DataFrame> supplier, List<Supplier<DataFrame>> rightDataModels);

    MemoryOperator fieldSetting(MemFieldSettingInfo memFieldSettingInfo, Supplier<DataFrame> supplier);

    MemoryOperator dynamicColumn(MemGroupInfo groupInfo, Supplier<DataFrame> supplier);

    MemoryOperator period(MemPeriodInfo memPeriodInfo, Supplier<DataFrame> supplier);

    MemoryOperator limit(MemLimitInfo limitInfo, Supplier<DataFrame> supplier);

    MemoryOperator selectFields(MemFieldsInfo fieldsInfo, Supplier<DataFrame> supplier);
}
