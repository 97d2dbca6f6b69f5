// Stand-in for the host platform: the role of a post in a department (a department post pair with its own id).
package com.fr.decision.authority.data.personnel;

import com.fr.stable.db.data.BaseDataRecord;

public class DepRole extends BaseDataRecord {

    private static final long serialVersionUID = 1L;

    private String departmentId;
    private String postId;

    public DepRole() {
    }

    public DepRole(String departmentId, String postId) {
        this.departmentId = departmentId;
        this.postId = postId;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }
}
