/*
 * Mutable bean for one login-related record: a login time as long, the mac address, activation
 * code and browser as strings, plus type and comment held as untyped Object values. Equality,
 * hashing and copying cover all six fields.
 */
package com.solberix.honeypot.api.bean;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

public class UserRemainHoneypotItem implements Bean {
    private long loginTime;
    private String macAddress;
    private String activationCode;
    /**
     * type and comment are declared Object, so any value can be stored in them; they are compared
     * and hashed through AssistUtils along with the other fields.
     */
    private Object type;
    private Object comment;
    private String browser;

    public Object getComment() {
        return this.comment;
    }

    public void setComment(final Object comment) {
        this.comment = comment;
    }

    public String getBrowser() {
        return this.browser;
    }

    public void setBrowser(final String browser) {
        this.browser = browser;
    }

    public UserRemainHoneypotItem() {
    }

    public long getLoginTime() {
        return this.loginTime;
    }

    public void setLoginTime(final long loginTime) {
        this.loginTime = loginTime;
    }

    public String getMacAddress() {
        return this.macAddress;
    }

    public void setMacAddress(final String macAddress) {
        this.macAddress = macAddress;
    }

    public String getActivationCode() {
        return this.activationCode;
    }

    public void setActivationCode(final String activationCode) {
        this.activationCode = activationCode;
    }

    public Object getType() {
        return this.type;
    }

    public void setType(final Object type) {
        this.type = type;
    }

    /**
     * Equal only when the other object is a UserRemainHoneypotItem and all six fields match.
     * hashCode draws on the same six fields, so the two stay consistent.
     */
    public boolean equals(final Object obj) {
        return obj instanceof UserRemainHoneypotItem && AssistUtils.equals(this.loginTime, ((UserRemainHoneypotItem) obj).loginTime) && AssistUtils.equals(this.macAddress, ((UserRemainHoneypotItem) obj).macAddress) && AssistUtils.equals(this.activationCode, ((UserRemainHoneypotItem) obj).activationCode) && AssistUtils.equals(this.type, ((UserRemainHoneypotItem) obj).type) && AssistUtils.equals(this.comment, ((UserRemainHoneypotItem) obj).comment) && AssistUtils.equals(this.browser, ((UserRemainHoneypotItem) obj).browser);
    }

    public int hashCode() {
        Object[] hashCodeArray = new Object[]{this.loginTime, this.macAddress, this.activationCode, this.type, this.comment, this.browser};
        return AssistUtils.hashCode(hashCodeArray);
    }

    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * Shallow copy: type and comment are copied by reference, so mutable objects stored there are
     * shared with the clone, while the strings and the primitive loginTime need no deeper copy.
     */
    public UserRemainHoneypotItem clone() {
        UserRemainHoneypotItem bean = new UserRemainHoneypotItem();
        bean.setLoginTime(this.loginTime);
        bean.setMacAddress(this.macAddress);
        bean.setActivationCode(this.activationCode);
        bean.setType(this.type);
        bean.setComment(this.comment);
        bean.setBrowser(this.browser);
        return bean;
    }
}
