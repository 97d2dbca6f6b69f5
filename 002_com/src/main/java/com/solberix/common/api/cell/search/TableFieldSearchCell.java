package com.solberix.common.api.cell.search;

import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.vo.search.SimpleTableVO;
import com.solberix.common.api.vo.search.TableFieldsSearchResultVO;
import com.solberix.common.exception.FineEngineException;

import java.util.List;
import java.util.Optional;

/**
 * 数据包表页面：查询搜索结果
 */
public interface TableFieldSearchCell {

    /**
     * 表字段拖拽检索
     *
     * @param authority
     * @param checkDrag  true: 表字段拖拽检索 false: 表字段检索
     * @param filterType 过滤字段类型
     * @param filterName
     * @return
     */
    Optional<TableFieldsSearchResultVO> searchTableFieldSearch(UserAuthority authority, boolean checkDrag, List<String> filterType, String filterName);

    /**
     * 表明检查
     *
     * @param tableName
     * @return
     * @throws FineEngineException
     */
    Optional<SimpleTableVO> getContainsTable(String schemaName, String tableName) throws FineEngineException;


}
