/*
 * Holds a web user's numeric type and name as a value bean. equals, hashCode and clone all use
 * both fields.
 */
package com.solberix.foundation.api.bean.setting;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

public class WebUserBean implements Bean {
    private int userType;
    private String userName;

    /**
     * Static factory that sets both fields in one call. The type number is stored as given, with
     * no range check.
     */
    public static WebUserBean create(int type, String userName) {
        WebUserBean bean = new WebUserBean();
        bean.setUserType(type);
        bean.setUserName(userName);
        return bean;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Two users are equal only when both the type number and the name match. A null name equals
     * only another null name.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof WebUserBean
                && AssistUtils.equals(this.userType, ((WebUserBean) o).userType)
                && AssistUtils.equals(this.userName, ((WebUserBean) o).userName);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(userType, userName);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * Both fields are a primitive and an immutable String, so this field-by-field copy is fully
     * independent of the original.
     */
    @Override
    public WebUserBean clone() {
        WebUserBean clone = new WebUserBean();
        clone.setUserType(userType);
        clone.setUserName(userName);
        return clone;
    }
}
