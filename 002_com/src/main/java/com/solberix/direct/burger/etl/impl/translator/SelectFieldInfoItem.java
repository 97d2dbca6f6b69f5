/*
 * Describes one selected field in one of two forms: a bean item, or, for an extra field, a raw
 * origin field id. Each factory sets only its own source and records which one through isExtra,
 * and the getters refuse the other form.
 */
package com.solberix.direct.burger.etl.impl.translator;

import com.solberix.burger.api.bean.configuration.table.etl.operator.select.SelectFieldBeanItem;
import com.solberix.direct.burger.utils.AnalysisField;
import com.solberix.exception.RuntimeEngineException;

/**
 *  插件中所需要使用的字段的描述
 *   字段来源有两处，一处是SelectFieldBeanItem，一处是由原始字段id直接提供的额外字段
 */

public class SelectFieldInfoItem {
    // 字段对应的分析字段，其名字用作别名
    private AnalysisField analysisField;
    // 是否是额外字段，如果是false，代表他由fineSelectFieldItem构建，如果为true，代表他由originFieldId构建
    private boolean isExtra;

    // 额外字段的原始字段id
    private String originFieldId;

    // 非额外字段对应的字段项
    private SelectFieldBeanItem fineSelectFieldItem;

    /**
     * Called only by the two factories, so isExtra always matches which source was supplied.
     */
    private SelectFieldInfoItem(AnalysisField analysisField, boolean isExtra, String originFieldId, SelectFieldBeanItem fineSelectFieldItem) {
        this.analysisField = analysisField;
        this.isExtra = isExtra;
        this.originFieldId = originFieldId;
        this.fineSelectFieldItem = fineSelectFieldItem;
    }

    public static SelectFieldInfoItem createByFineItem(AnalysisField analysisField, SelectFieldBeanItem fineSelectFieldItem) {
        return new SelectFieldInfoItem(analysisField, false, null, fineSelectFieldItem);
    }

    public static SelectFieldInfoItem createByExtra(AnalysisField analysisField, String originFieldId) {
        return new SelectFieldInfoItem(analysisField, true, originFieldId, null);
    }

    /**
     * May be null, since SelectFieldInfo.createWithFineItems passes none.
     */
    public AnalysisField getAnalysisField() {
        return analysisField;
    }

    public boolean isExtra() {
        return isExtra;
    }

    /**
     * Asking a bean item for its origin id throws instead of returning null.
     */
    public String getOriginFieldId() {
        if (isExtra) {
            return originFieldId;
        }
        throw new RuntimeEngineException("unsupported to get fieldId for an select field bean item wrap");
    }

    /**
     * Throws for extra items, so callers such as the criteria helper check isExtra first.
     */
    public SelectFieldBeanItem getFineSelectFieldItem() {
        if (!isExtra) {
            return fineSelectFieldItem;
        }
        throw new RuntimeEngineException("unsupported to get fieldId for an extra item item wrap");
    }
}
