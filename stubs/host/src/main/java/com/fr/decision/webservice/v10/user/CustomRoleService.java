// Stand-in for the host platform: the platform's custom role service.
package com.fr.decision.webservice.v10.user;

import com.fr.decision.authority.AuthorityContext;
import com.fr.decision.authority.data.CustomRole;
import com.fr.decision.webservice.bean.user.RoleBean;

public class CustomRoleService {

    private static final CustomRoleService INSTANCE = new CustomRoleService();

    public static CustomRoleService getInstance() {
        return INSTANCE;
    }

    /**
     * The custom role of that id; an unknown id is an error.
     */
    public RoleBean getCustomRole(String roleId) throws Exception {
        CustomRole role = AuthorityContext.getInstance().getCustomRoleController().getById(roleId);
        if (role == null) {
            throw new IllegalArgumentException("custom role " + roleId + " does not exist");
        }
        return new RoleBean(role.getId(), role.getName(), role.getDescription());
    }
}
