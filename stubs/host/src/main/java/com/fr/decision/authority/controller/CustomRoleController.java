// Stand-in for the host platform: the custom roles of the platform.
package com.fr.decision.authority.controller;

import com.fr.decision.authority.AuthorityContext;
import com.fr.decision.authority.data.CustomRole;
import com.fr.stable.query.condition.QueryCondition;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CustomRoleController extends MemoryController<CustomRole> {

    /**
     * The custom roles the user is in.
     */
    public List<CustomRole> findByUser(String userId, QueryCondition condition) throws Exception {
        Set<String> roleIds = AuthorityContext.getInstance().getUserController().getCustomRoleIds(userId);
        List<CustomRole> result = new ArrayList<CustomRole>();
        for (CustomRole role : matchingAll(condition)) {
            if (roleIds.contains(role.getId())) {
                result.add(role);
            }
        }
        return com.fr.stable.db.InMemoryStore.page(result, condition);
    }
}
