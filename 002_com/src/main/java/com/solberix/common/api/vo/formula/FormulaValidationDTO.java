/*
 * Result of validating a formula. It holds a flag string of valid or invalid, an int type code,
 * parallel lists of error codes and messages, and an aggregate flag. The static factories are the
 * usual way to build it. equals and hashCode both cover all five fields, so two results match only
 * when flag, type, both lists and aggregate agree.
 */
package com.solberix.common.api.vo.formula;

import com.solberix.constant.Type;
import com.solberix.spider.utils.FieldUtils;
import com.fr.stable.AssistUtils;

import java.util.Collections;
import java.util.List;

public class FormulaValidationDTO {
    private String validation;
    private int type;
    private List<String> errorCode;
    private List<String> errorMessage;
    private boolean aggregate;

    /**
     * Used when validation passes; the caller supplies the int type code directly, unlike
     * createFormulaValidationDTO, which converts a Type.
     */
    public static FormulaValidationDTO createValid(int type) {
        FormulaValidationDTO bean = new FormulaValidationDTO();
        bean.setType(type);
        bean.setValidation("valid");
        // Collections.emptyList is immutable, so callers must replace these lists rather than add
        // to them; aggregate stays false.
        bean.setErrorCode(Collections.<String>emptyList());
        bean.setErrorMessage(Collections.<String>emptyList());
        return bean;
    }

    public static FormulaValidationDTO createInvalid() {
        // No type is set, so getType returns the int default 0, and aggregate stays false.
        FormulaValidationDTO bean = new FormulaValidationDTO();
        bean.setValidation("invalid");
        bean.setErrorCode(Collections.<String>emptyList());
        bean.setErrorMessage(Collections.<String>emptyList());
        return bean;
    }

    public static FormulaValidationDTO createInvalid(int type, List<String> errorCode, List<String> errorMessage) {
        FormulaValidationDTO bean = new FormulaValidationDTO();
        bean.setValidation("invalid");
        bean.setType(type);
        // The given lists are stored by reference as they are, including null.
        bean.setErrorCode(errorCode);
        bean.setErrorMessage(errorMessage);
        return bean;
    }

    public static FormulaValidationDTO createFormulaValidationDTO(List<String> errorCode, List<String> errorMessage, boolean validity, Type type, boolean aggregate) {
        FormulaValidationDTO formulaValidationVO = new FormulaValidationDTO();
        formulaValidationVO.setErrorCode(errorCode);
        formulaValidationVO.setErrorMessage(errorMessage);
        // Maps the boolean onto the flag string and converts the Type value to the int code
        // through FieldUtils.translateType.
        formulaValidationVO.setValidation(validity ? "valid" : "invalid");
        formulaValidationVO.setType(FieldUtils.translateType(type));
        formulaValidationVO.setAggregate(aggregate);
        return formulaValidationVO;
    }

    public void setAggregate(boolean aggregate) {
        this.aggregate = aggregate;
    }

    public boolean isAggregate() {
        return aggregate;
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

    @Override
    public boolean equals(Object o) {
        return o instanceof FormulaValidationDTO && AssistUtils.equals(type, ((FormulaValidationDTO) o).type)
                && AssistUtils.equals(validation, ((FormulaValidationDTO) o).validation)
                && AssistUtils.equals(errorCode, ((FormulaValidationDTO) o).errorCode)
                && AssistUtils.equals(errorMessage, ((FormulaValidationDTO) o).errorMessage) && AssistUtils.equals(aggregate, ((FormulaValidationDTO) o).aggregate);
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
    public FormulaValidationDTO clone() {
        // Shallow copy: the clone shares the same errorCode and errorMessage list objects, so
        // changing a list through one instance shows in the other.
        FormulaValidationDTO clone = new FormulaValidationDTO();
        clone.setValidation(validation);
        clone.setType(type);
        clone.setErrorCode(errorCode);
        clone.setErrorMessage(errorMessage);
        clone.setAggregate(aggregate);
        return clone;
    }
}
