// Stand-in for the host platform: the user data the platform's web services hand out.
package com.fr.decision.webservice.bean.user;

import com.fr.decision.authority.data.User;

import java.io.Serializable;

public class UserBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String username;
    private String realName;
    private String email;
    private String mobile;
    private boolean enable;

    public UserBean() {
    }

    public static UserBean create(User user) {
        UserBean bean = new UserBean();
        bean.setId(user.getId());
        bean.setUsername(user.getUserName());
        bean.setRealName(user.getRealName());
        bean.setEmail(user.getEmail());
        bean.setMobile(user.getMobile());
        bean.setEnable(user.isEnable());
        return bean;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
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
}
