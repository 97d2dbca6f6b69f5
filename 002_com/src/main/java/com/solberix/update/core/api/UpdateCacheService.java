package com.solberix.update.core.api;

import java.util.Set;

/**
 * Cache of role names that is initialized, read and added to.
 */
public interface UpdateCacheService {
    void init();

    Set<String> getRoleNames();

    void addRoleName(String roleName);
}
