/*
 * Carries one error message, serialized under the JSON key "PackageNoAuthError", and can build
 * that message from a format pattern and its arguments. Equality, hash code and clone all depend
 * only on that single message string.
 */
package com.solberix.burger.api.bean.exception;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.utils.StringUtils;
import com.fr.general.log.MessageFormatter;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

public class NoAuthDetailErrorMsgBean implements Bean {
    /**
     * The JSON key differs from the field name, so any code reading the serialized form must look
     * for "PackageNoAuthError".
     */
    @JsonProperty("PackageNoAuthError")
    private String errorMsg;

    /**
     * Formats through MessageFormatter.arrayFormat. A pattern that StringUtils.isEmpty reports as
     * empty is not formatted and gives an empty message, so the arguments are ignored in that
     * case.
     */
    public static NoAuthDetailErrorMsgBean createBean(String format, Object... objects) {
        String msg;
        if (StringUtils.isEmpty(format)) {
            msg = "";
        } else {
            msg = MessageFormatter.arrayFormat(format, objects).getMessage();
        }
        NoAuthDetailErrorMsgBean bean = new NoAuthDetailErrorMsgBean();
        bean.setErrorMsg(msg);
        return bean;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof NoAuthDetailErrorMsgBean && AssistUtils.equals(this.errorMsg,
                ((NoAuthDetailErrorMsgBean) o).errorMsg));
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(errorMsg);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public NoAuthDetailErrorMsgBean clone() {
        NoAuthDetailErrorMsgBean clone = new NoAuthDetailErrorMsgBean();
        clone.setErrorMsg(this.errorMsg);
        return clone;
    }
}
