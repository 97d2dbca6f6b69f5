// Stand-in for the host platform: a platform user.
package com.fr.decision.authority.data;

import com.fr.decision.authority.data.extra.ExtraPropertyKey;
import com.fr.stable.db.data.BaseDataRecord;

import java.util.LinkedHashMap;
import java.util.Map;

public class User extends BaseDataRecord {

    private static final long serialVersionUID = 1L;

    private String userName;
    private String realName;
    private String password;
    private String email;
    private String mobile;
    private boolean enable = true;
    private Map<ExtraPropertyKey, Object> extraPropertyMap = new LinkedHashMap<ExtraPropertyKey, Object>();

    public User id(String id) {
        setId(id);
        return this;
    }

    public User userName(String userName) {
        setUserName(userName);
        return this;
    }

    public User realName(String realName) {
        setRealName(realName);
        return this;
    }

    public User password(String password) {
        setPassword(password);
        return this;
    }

    public User email(String email) {
        setEmail(email);
        return this;
    }

    public User mobile(String mobile) {
        setMobile(mobile);
        return this;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * The real name, or the user name when there is none.
     */
    public String getDisplayName() {
        return realName == null || realName.isEmpty() ? userName : realName;
    }

    public Map<ExtraPropertyKey, Object> getExtraPropertyMap() {
        return extraPropertyMap;
    }

    public void setExtraPropertyMap(Map<ExtraPropertyKey, Object> extraPropertyMap) {
        this.extraPropertyMap = extraPropertyMap == null ? new LinkedHashMap<ExtraPropertyKey, Object>() : extraPropertyMap;
    }

    @Override
    public String toString() {
        return "User{id='" + getId() + "', userName='" + userName + "'}";
    }
}
