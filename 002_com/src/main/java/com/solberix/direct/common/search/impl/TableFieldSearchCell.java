/*
 * Contract for field-level search. searchTableFieldSearch takes a user's authority, a group flag,
 * a list of type names and a search word. getContainsTable returns an Optional table for a field
 * id and a second table id, and may throw FineEngineException.
 */
package com.solberix.direct.common.search.impl;

import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.vo.search.SimpleTableVO;
import com.solberix.common.api.vo.search.TableFieldsSearchResultVO;
import com.solberix.common.exception.FineEngineException;

import java.util.List;
import java.util.Optional;

public interface TableFieldSearchCell {
    Optional<TableFieldsSearchResultVO> searchTableFieldSearch(UserAuthority userAuthority, boolean containsGroup, List<String> containsType,  String searchWord);

    Optional<SimpleTableVO> getContainsTable(String fieldId, String excusTableId) throws FineEngineException;
}
