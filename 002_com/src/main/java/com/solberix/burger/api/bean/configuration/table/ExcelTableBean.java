/*
 * Describes an Excel-backed business table as a base attachment, further attachments, a field list
 * and two flags, layered on the shared business-table base. Clone, equals and hashCode each first
 * defer to the base class (cloneValueTo, super.equals, super.hashCode) and then cover the five
 * fields declared here. A new field must therefore be added to all three to keep copies and
 * comparisons consistent. accept routes the bean to the visitor's overload for this class.
 */
package com.solberix.burger.api.bean.configuration.table;

import com.solberix.burger.api.bean.configuration.table.attachment.FineAttachment;
import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

public class ExcelTableBean extends AbstractBasicBusinessTableBean {

    private FineAttachment baseAttach;
    private List<FineAttachment> additionalAttach;
    private List<FineBusinessField> excelFields;
    private boolean reset;
    private boolean dataAnalysis;

    /**
     * Attachments and field lists go through BeanCloneUtils, while the two booleans are copied by
     * value.
     */
    @Override
    public ExcelTableBean clone() {
        ExcelTableBean bean = new ExcelTableBean();
        cloneValueTo(bean);
        bean.setBaseAttach(BeanCloneUtils.cloneBean(baseAttach));
        bean.setAdditionalAttach(BeanCloneUtils.cloneBeans(additionalAttach));
        bean.setExcelFields(BeanCloneUtils.cloneBeans(excelFields));
        bean.setReset(reset);
        bean.setDataAnalysis(dataAnalysis);
        return bean;
    }

    public boolean isReset() {
        return reset;
    }

    public void setReset(boolean reset) {
        this.reset = reset;
    }

    public List<FineBusinessField> getExcelFields() {
        return excelFields;
    }

    public void setExcelFields(List<FineBusinessField> excelFields) {
        this.excelFields = excelFields;
    }

    public FineAttachment getBaseAttach() {
        return baseAttach;
    }

    public void setBaseAttach(FineAttachment baseAttach) {
        this.baseAttach = baseAttach;
    }

    public List<FineAttachment> getAdditionalAttach() {
        return additionalAttach;
    }

    public void setAdditionalAttach(List<FineAttachment> additionalAttach) {
        this.additionalAttach = additionalAttach;
    }

    public boolean isDataAnalysis() {
        return dataAnalysis;
    }

    public void setDataAnalysis(boolean dataAnalysis) {
        this.dataAnalysis = dataAnalysis;
    }

    /**
     * Type code 3 sets this kind apart from the SQL (2), server (5) and old ETL (6) beans in this
     * package; ExcelPreviewBean inherits it unchanged.
     */
    @Override
    public int getType() {
        return 3;
    }

    /**
     * Because this has static type ExcelTableBean here, overload resolution picks the visitor
     * method for ExcelTableBean. ExcelPreviewBean does not override accept, so it reaches that
     * same overload.
     */
    @Override
    public <T> T accept(BusinessTableBeanVisitor<T> visitor) throws Exception {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ExcelTableBean
                && super.equals(o)
                && AssistUtils.equals(reset, ((ExcelTableBean) o).reset)
                && AssistUtils.equals(baseAttach, ((ExcelTableBean) o).baseAttach)
                && AssistUtils.equals(additionalAttach, ((ExcelTableBean) o).additionalAttach)
                && AssistUtils.equals(excelFields, ((ExcelTableBean) o).excelFields)
                && AssistUtils.equals(dataAnalysis, ((ExcelTableBean) o).dataAnalysis);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), baseAttach, additionalAttach, excelFields, reset, dataAnalysis);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
