package com.solberix.selector.api.cal;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.translator.helper.TableMergeHelper;

import java.util.Collections;
import java.util.List;
import java.util.function.Function;

/**
 * One calculator per dimension type, computing it from the aliases of the dimensions it depends
 * on.
 */
public interface DimensionCalculator<T extends Dimension> {

    /**
     * 计算Dimension需要的表数据集
     *
     * @param findAlias
     * @return 表数据集对应别名
     */
    default List<TableMergeHelper.TableWrapper> baseJoin(Function<Dimension, String> findAlias) {
        // A dimension needing no extra joined table data gets an empty list, so callers can
        // iterate without a null check.
        return Collections.emptyList();
    }

    /**
     * 使用base数据库里的字段别名，计算本dimension
     *
     * @param findAlias 使用各个依赖的dimension计算dataBase里对应的字段
     * @return 计算后的Projection对象
     */
    Projection projection(Function<Dimension, String> findAlias);

    /**
     * detect and fix formula
     *
     * @param dimension the dimension to be detected and fixed
     * @return the fixed dimension
     */
    Dimension checkFormula(T dimension);
}
