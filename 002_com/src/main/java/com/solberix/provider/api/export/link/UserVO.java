/*
 * A mutable bean for a user's id and name, with value equality over both fields.
 */
package com.solberix.provider.api.export.link;

import java.util.Objects;

/**
 * A user as the public link export lists it: id and name.
 */
public class UserVO {

    private String userId;

    private String userName;

    public UserVO() {
    }

    public UserVO(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public boolean equals(Object o) {
        // Both fields must match, with null equal to null. Because instanceof is used, a subclass
        // instance can equal a UserVO.
        return o instanceof UserVO && Objects.equals(userId, ((UserVO) o).userId) && Objects.equals(userName, ((UserVO) o).userName);
    }

    @Override
    public int hashCode() {
        // The hash follows the same two fields, so changing either after putting the object into a
        // hash set or map leaves it unfindable there.
        return Objects.hash(userId, userName);
    }

    @Override
    public String toString() {
        return "UserVO{userId=" + userId + ", userName=" + userName + "}";
    }
}
