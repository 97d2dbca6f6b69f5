// Stand-in for the host platform: holds the controllers of users, departments, custom roles and authority records.
package com.fr.decision.authority;

import com.fr.decision.authority.controller.AuthorityController;
import com.fr.decision.authority.controller.CustomRoleController;
import com.fr.decision.authority.controller.DepartmentController;
import com.fr.decision.authority.controller.UserController;

public class AuthorityContext {

    private static final AuthorityContext INSTANCE = new AuthorityContext();

    private final DepartmentController departmentController = new DepartmentController();
    private final UserController userController = new UserController(departmentController);
    private final CustomRoleController customRoleController = new CustomRoleController();
    private final AuthorityController authorityController = new AuthorityController();

    public static AuthorityContext getInstance() {
        return INSTANCE;
    }

    public UserController getUserController() {
        return userController;
    }

    public DepartmentController getDepartmentController() {
        return departmentController;
    }

    public CustomRoleController getCustomRoleController() {
        return customRoleController;
    }

    public AuthorityController getAuthorityController() {
        return authorityController;
    }
}
