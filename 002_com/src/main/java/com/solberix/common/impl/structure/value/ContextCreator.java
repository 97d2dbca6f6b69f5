/*
 * createParameterContext wraps the single provider from createUserParameterProvider in a
 * ParameterContext, or returns a ParameterContext built with the no-argument constructor when the
 * user name is empty. The provider is filled in order: both user name keys first, then the user
 * id, and the role only once an id has been found, because the role is looked up by that id.
 */
package com.solberix.common.impl.structure.value;

import com.solberix.common.authority.api.FineUserUtils;
import com.solberix.spider.common.api.structure.value.ParamSingleValue;
import com.solberix.spider.common.api.structure.value.ParamValue;
import com.solberix.spider.common.api.structure.variable.parameter.ParameterContext;
import com.solberix.spider.common.api.structure.variable.parameter.ParameterProvider;
import com.solberix.utils.StringUtils;
import com.fr.log.FineLoggerFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds the parameter context of a user's queries: the platform's user parameters
 * fine_username (and fr_username), fine_userid and fine_role. Ids and roles that can not be
 * looked up are left out; an empty user name gives an empty context.
 */
public final class ContextCreator {
    public static final String FINE_USERNAME = "fine_username";
    public static final String FR_USERNAME = "fr_username";
    public static final String FINE_USERID = "fine_userid";
    public static final String FINE_ROLE = "fine_role";

    private ContextCreator() {
    }

    public static ParameterContext createParameterContext(String userName) {
        ParameterProvider provider = createUserParameterProvider(userName);
        return null == provider ? new ParameterContext() : new ParameterContext(Collections.singletonList(provider));
    }

    /**
     * The user parameters alone; null for an empty user name.
     */
    public static ParameterProvider createUserParameterProvider(String userName) {
        if (StringUtils.isEmpty(userName)) {
            return null;
        }
        Map<String, ParamValue> params = new HashMap<>();
        params.put(FINE_USERNAME, new ParamSingleValue(FINE_USERNAME, userName));
        params.put(FR_USERNAME, new ParamSingleValue(FR_USERNAME, userName));
        // A failed lookup is logged at debug level only, and the parameters gathered so far are
        // kept, so the user names are always present and the id can be present without the role.
        try {
            String userId = FineUserUtils.getUserIdByUserName(userName);
            if (StringUtils.isNotEmpty(userId)) {
                params.put(FINE_USERID, new ParamSingleValue(FINE_USERID, userId));
                String role = FineUserUtils.getUserRoleByUserId(userId);
                // Only a null role is skipped, so an empty role is still added; the id, by
                // contrast, must be non-empty to be added.
                if (null != role) {
                    params.put(FINE_ROLE, new ParamSingleValue(FINE_ROLE, role));
                }
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().debug("user parameters of {} not complete: {}", userName, e.getMessage());
        }
        return new ParameterProvider(params);
    }
}
