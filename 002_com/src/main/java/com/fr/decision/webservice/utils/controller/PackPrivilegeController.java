/*
 * Contract for granting or updating pack privileges for a user, and for reading per-table status
 * flags, looked up from either the carrier side or the entity side of a privilege operator.
 */
package com.fr.decision.webservice.utils.controller;

import com.fr.decision.authority.data.detail.AuthorityDetail;
import com.fr.decision.webservice.bean.authority.PrivilegeOperator;

import java.util.List;
import java.util.Map;

public interface PackPrivilegeController {
    void updatePackPrivilege(String userId, PrivilegeOperator privilegeOperator, List<AuthorityDetail> packs) throws Exception;

    Map<String, Boolean> getTableStatusByCarrier(String userId, PrivilegeOperator carrier) throws Exception;

    Map<String, Boolean> getTableStatusByEntity(String userId, PrivilegeOperator entity) throws Exception;
}
