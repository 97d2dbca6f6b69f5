/*
 * Extension point that supplies, for a given JWT token, the names of server-synchronized tables,
 * with a fixed XML tag and a single nesting level.
 */
package com.solberix.burger.impl.service.helper.table;

import com.fr.common.annotations.Careful;
import com.fr.stable.fun.mark.Immutable;

import java.util.List;

/**
 * ServerTablesProvider,List<服务器同步>Manager扩展的接口
 */
@Careful
public interface ServerTablesProvider extends Immutable {
    String XML_TAG = "ServerTableListProvider";
    //ServerTablesProvider只有1层
    int CURRENT_LEVEL = 1;

    /**
     * getServerTableNames
     *
     * @param jwtToken
     * @return
     */
    List<String> getServerTableNames(String jwtToken);

}
