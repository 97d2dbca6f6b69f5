/*
 * Request body pairing a formula with a table name, with unknown JSON properties ignored. Both
 * fields take part in equality, hash and copy, so two beans with the same formula but different
 * table names are not equal.
 */
package com.solberix.dashboard.api.request.report;

import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReportRapidFormulaRequestBean {

    /**
     * Bound from the JSON property "formula".
     */
    @JsonProperty("formula")
    private String formula;
    /**
     * Without an annotation, Jackson binds this through its getter and setter as "tableName".
     */
    private String tableName;

    /**
     * Both fields are strings, so copying the references gives an independent copy.
     */
    @Override
    public ReportRapidFormulaRequestBean clone() {
        ReportRapidFormulaRequestBean result = new ReportRapidFormulaRequestBean();
        result.setFormula(this.formula);
        result.setTableName(this.tableName);
        return result;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getFormula() {
        return formula;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ReportRapidFormulaRequestBean && AssistUtils.equals(
                this.formula, ((ReportRapidFormulaRequestBean) obj).formula
        ) && AssistUtils.equals(
                this.tableName, ((ReportRapidFormulaRequestBean) obj).tableName
        );
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(this.formula, this.tableName);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
