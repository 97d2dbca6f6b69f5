// Stand-in for the host platform: the departments of the platform and their department posts.
package com.fr.decision.authority.controller;

import com.fr.decision.authority.AuthorityContext;
import com.fr.decision.authority.data.Department;
import com.fr.decision.authority.data.personnel.DepRole;
import com.fr.stable.query.condition.QueryCondition;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DepartmentController extends MemoryController<Department> {

    private final Map<String, DepRole> depRoles = new LinkedHashMap<String, DepRole>();

    /**
     * The role of the post in the department, created on first use.
     */
    public synchronized DepRole getDepRole(String departmentId, String postId) {
        for (DepRole depRole : depRoles.values()) {
            if (same(departmentId, depRole.getDepartmentId()) && same(postId, depRole.getPostId())) {
                return depRole;
            }
        }
        DepRole depRole = new DepRole(departmentId, postId);
        depRole.setId(UUID.randomUUID().toString());
        depRoles.put(depRole.getId(), depRole);
        return depRole;
    }

    public synchronized DepRole getDepRoleById(String depRoleId) {
        return depRoleId == null ? null : depRoles.get(depRoleId);
    }

    /**
     * The departments the user holds a post in.
     */
    public List<Department> findByUser(String userId, QueryCondition condition) throws Exception {
        List<String> departmentIds = new ArrayList<String>();
        for (String depRoleId : AuthorityContext.getInstance().getUserController().getDepRoleIds(userId)) {
            DepRole depRole = getDepRoleById(depRoleId);
            if (depRole != null) {
                departmentIds.add(depRole.getDepartmentId());
            }
        }
        List<Department> result = new ArrayList<Department>();
        for (Department department : matchingAll(condition)) {
            if (departmentIds.contains(department.getId())) {
                result.add(department);
            }
        }
        return com.fr.stable.db.InMemoryStore.page(result, condition);
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
