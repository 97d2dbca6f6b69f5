/*
 * Adds a list of business fields to the analysis table bean, and gives it its own clone, equals
 * and hashCode so copies and comparisons keep this subclass type. Everything else, including type
 * 4 and visitor dispatch, is inherited from AnalysisTableBean.
 */
package com.solberix.burger.api.bean.configuration.table;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

public class AnalysisPreviewTableBean extends AnalysisTableBean implements WithFieldsTableBean {

    private List<FineBusinessField> fields;

    @Override
    public AnalysisPreviewTableBean clone() {
        // Calling super.clone would build a plain AnalysisTableBean, so every AnalysisTableBean
        // field is copied again here through its getter. Any field added to
        // AnalysisTableBean.clone must also be added here, or preview copies will silently lose
        // it.
        AnalysisPreviewTableBean analysisPreviewTableBean = new AnalysisPreviewTableBean();
        this.cloneValueTo(analysisPreviewTableBean);
        analysisPreviewTableBean.setLimitType(getLimitType());
        analysisPreviewTableBean.setAllFieldIds(BeanCloneUtils.clone(getAllFieldIds()));
        analysisPreviewTableBean.setInheritPermissionAndRelation(isInheritPermissionAndRelation());
        analysisPreviewTableBean.setValidStatus(getValidStatus());
        analysisPreviewTableBean.setFieldsMap(BeanCloneUtils.clone(getFieldsMap()));
        analysisPreviewTableBean.setExtractDataSetting(getExtractDataSetting());
        analysisPreviewTableBean.setExtractData(isExtractData());
        analysisPreviewTableBean.setDataAnalysis(isDataAnalysis());
        analysisPreviewTableBean.setShared(isShared());
        analysisPreviewTableBean.setShareBy(getShareBy());
        analysisPreviewTableBean.setShareToMe(isShareToMe());
        analysisPreviewTableBean.setResultToIdentifyNameMap(BeanCloneUtils.clone(getResultToIdentifyNameMap()));

        // The field list goes through cloneBeans, the same helper cloneValueTo uses for operators.
        analysisPreviewTableBean.setFields(BeanCloneUtils.cloneBeans(fields));
        return analysisPreviewTableBean;
    }

    @Override
    public List<FineBusinessField> getFields() {
        return fields;
    }

    @Override
    public void setFields(List<FineBusinessField> fields) {
        this.fields = fields;
    }

    @Override
    public boolean equals(Object obj) {
        // Adds the field list on top of every analysis and shared field that the parent equals
        // already checks.
        return obj instanceof AnalysisPreviewTableBean &&
                super.equals(obj) &&
                AssistUtils.equals(fields, ((AnalysisPreviewTableBean) obj).fields);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), fields);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }


}
