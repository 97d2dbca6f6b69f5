/*
 * Reports the outcome of checking a formula: a validation string, a type code, lists of error
 * codes and messages, and a nullable aggregate flag. Each field is bound to a JSON key by
 * @JsonProperty. Three static factories build the common results, writing "valid" or "invalid"
 * into validation and setting the error codes. equals and hashCode cover all five fields, and
 * clone copies them field by field.
 */
package com.solberix.burger.api.bean.configuration.formula;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.List;

public class FormulaValidationBean implements Bean {

    /**
     * 公式校验结果
     */
    @JsonProperty("validation")
    private String validation;

    /**
     * 公式类型
     */
    @JsonProperty("type")
    private int type;

    /**
     * 公式错误码
     */
    @JsonProperty("errorCode")
    private List<String> errorCode;

    /**
     * 公式错误信息
     */
    @JsonProperty("errorMessage")
    private List<String> errorMessage;

    /**
     * 计算字段是否聚合
     */
    @JsonProperty("aggregate")
    private Boolean aggregate;

    /**
     * Sets type and an empty error-code list but leaves errorMessage and aggregate null. The list
     * from Collections.emptyList is immutable, so adding codes to it later throws
     * UnsupportedOperationException; set a new list instead.
     */
    public static FormulaValidationBean createValid(int type) {
        FormulaValidationBean bean = new FormulaValidationBean();
        bean.setType(type);
        bean.setValidation("valid");
        bean.setErrorCode(Collections.emptyList());
        return bean;
    }

    /**
     * Leaves type at its default of 0 and errorMessage and aggregate null, and uses the same
     * immutable empty error-code list.
     */
    public static FormulaValidationBean createInvalid() {
        FormulaValidationBean bean = new FormulaValidationBean();
        bean.setValidation("invalid");
        bean.setErrorCode(Collections.emptyList());
        return bean;
    }

    /**
     * Keeps the caller's errorCodes list by reference, including null if null is passed.
     */
    public static FormulaValidationBean createInvalid(int type, List<String> errorCodes) {
        FormulaValidationBean bean = new FormulaValidationBean();
        bean.setValidation("invalid");
        bean.setType(type);
        bean.setErrorCode(errorCodes);
        return bean;
    }

    public String getValidation() {
        return validation;
    }

    public void setValidation(String validation) {
        this.validation = validation;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<String> getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(List<String> errorCode) {
        this.errorCode = errorCode;
    }

    public List<String> getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(List<String> errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setAggregate(Boolean aggregate) {
        this.aggregate = aggregate;
    }

    /**
     * Returns the boxed value, which stays null unless setAggregate ran, since none of the
     * factories sets it; unboxing a null into a boolean throws NullPointerException.
     */
    public Boolean isAggregate() {
        return this.aggregate;
    }

    @Override
    public boolean equals(Object o) {
        // The instanceof test makes equals(null) false, and type is compared before the string and
        // list fields.
        return o instanceof FormulaValidationBean && AssistUtils.equals(type, ((FormulaValidationBean) o).type) &&
                AssistUtils.equals(validation, ((FormulaValidationBean) o).validation) &&
                AssistUtils.equals(errorCode, ((FormulaValidationBean) o).errorCode) &&
                AssistUtils.equals(errorMessage, ((FormulaValidationBean) o).errorMessage) &&
                AssistUtils.equals(aggregate, ((FormulaValidationBean) o).aggregate);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(validation, type, errorCode, errorMessage, aggregate);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public FormulaValidationBean clone() {
        FormulaValidationBean clone = new FormulaValidationBean();
        clone.setValidation(this.validation);
        clone.setType(this.type);
        // The error lists are assigned directly rather than passed through cloneBeans, so the
        // clone and this bean share the same list objects, and a change made through one shows in
        // the other.
        clone.setErrorCode(this.errorCode);
        clone.setErrorMessage(this.errorMessage);
        clone.setAggregate(this.aggregate);
        return clone;
    }
}
