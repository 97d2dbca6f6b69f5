// Stand-in for the host platform: the platform users, and the department posts and custom roles they hold.
package com.fr.decision.authority.controller;

import com.fr.decision.authority.data.User;
import com.fr.decision.authority.data.personnel.DepRole;
import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.data.DataList;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.query.restriction.RestrictionFactory;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class UserController extends MemoryController<User> {

    private final Map<String, Set<String>> depRoleIdsOfUser = new ConcurrentHashMap<String, Set<String>>();
    private final Map<String, Set<String>> customRoleIdsOfUser = new ConcurrentHashMap<String, Set<String>>();
    private final DepartmentController departmentController;

    public UserController(DepartmentController departmentController) {
        this.departmentController = departmentController;
    }

    public User getByUserName(String userName) throws Exception {
        return findOne(QueryFactory.create().addRestriction(RestrictionFactory.eq("userName", userName)));
    }

    public synchronized void addUserToDepRole(String userId, String departmentId, String postId) {
        DepRole depRole = departmentController.getDepRole(departmentId, postId);
        ids(depRoleIdsOfUser, userId).add(depRole.getId());
    }

    public synchronized void addUserToCustomRole(String userId, String customRoleId) {
        ids(customRoleIdsOfUser, userId).add(customRoleId);
    }

    public Set<String> getDepRoleIds(String userId) {
        Set<String> ids = depRoleIdsOfUser.get(userId);
        return ids == null ? new LinkedHashSet<String>() : new LinkedHashSet<String>(ids);
    }

    public Set<String> getCustomRoleIds(String userId) {
        Set<String> ids = customRoleIdsOfUser.get(userId);
        return ids == null ? new LinkedHashSet<String>() : new LinkedHashSet<String>(ids);
    }

    /**
     * Users holding a post in the department; a null department means any department, a null post any post.
     */
    public DataList<User> findByDepartmentAndPost(String departmentId, String postId, QueryCondition condition) throws Exception {
        List<User> holders = new ArrayList<User>();
        for (User user : matchingAll(condition)) {
            for (String depRoleId : getDepRoleIds(user.getId())) {
                DepRole depRole = departmentController.getDepRoleById(depRoleId);
                if (depRole != null && (departmentId == null || departmentId.equals(depRole.getDepartmentId()))
                        && (postId == null || postId.equals(depRole.getPostId()))) {
                    holders.add(user);
                    break;
                }
            }
        }
        return new DataList<User>(com.fr.stable.db.InMemoryStore.page(holders, condition), holders.size());
    }

    /**
     * Users in the custom role.
     */
    public List<User> findByCustomRole(String customRoleId, QueryCondition condition) throws Exception {
        List<User> result = new ArrayList<User>();
        for (User user : matchingAll(condition)) {
            if (getCustomRoleIds(user.getId()).contains(customRoleId)) {
                result.add(user);
            }
        }
        return com.fr.stable.db.InMemoryStore.page(result, condition);
    }

    private static Set<String> ids(Map<String, Set<String>> map, String userId) {
        Set<String> ids = map.get(userId);
        if (ids == null) {
            ids = new LinkedHashSet<String>();
            map.put(userId, ids);
        }
        return ids;
    }
}
