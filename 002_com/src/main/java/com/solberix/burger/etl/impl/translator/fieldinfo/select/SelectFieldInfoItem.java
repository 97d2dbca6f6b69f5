/*
 * Wraps one select item in one of two kinds, chosen by the factory used: a configured bean item,
 * or an extra item holding the origin field id. The getters check isExtra and throw
 * RuntimeEngineException when asked for the value the other kind does not hold. Callers should
 * therefore test isExtra first.
 */
package com.solberix.burger.etl.impl.translator.fieldinfo.select;

import com.solberix.burger.api.bean.configuration.table.etl.operator.select.SelectFieldBeanItem;
import com.solberix.burger.etl.impl.AnalysisField;
import com.solberix.exception.RuntimeEngineException;

public class SelectFieldInfoItem {
    private AnalysisField analysisField;
    private boolean isExtra;
    private String originFieldId;
    private SelectFieldBeanItem fineSelectFieldItem;

    /**
     * Private so that only the two factories can build items, which keeps isExtra consistent with
     * which of originFieldId and fineSelectFieldItem is set.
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


    /**
     * The aggregation field id is stored as originFieldId.
     */
    public static SelectFieldInfoItem createByExtra(AnalysisField analysisField, String aggregationFieldId) {
        return new SelectFieldInfoItem(analysisField, true, aggregationFieldId, null);
    }

    public AnalysisField getAnalysisField() {
        return analysisField;
    }

    public boolean isExtra() {
        return isExtra;
    }

    public String getOriginFieldId() {
        if (isExtra) {
            return originFieldId;
        } else {
            throw new RuntimeEngineException("unsupported to get fieldId for an select field bean item wrap");
        }
    }

    public SelectFieldBeanItem getFineSelectFieldItem() {
        if (!isExtra) {
            return fineSelectFieldItem;
        } else {
            throw new RuntimeEngineException("unsupported to get fieldId for an extra item item wrap");
        }
    }
}
