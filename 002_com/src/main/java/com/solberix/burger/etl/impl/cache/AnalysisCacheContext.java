/*
 * Describes the settings one analysis cache session shares: the cache strategy, row limits before
 * and after execution, whether permissions and relations are inherited, the requesting user, the
 * table whose operators are processed, and the session cache itself.
 */
package com.solberix.burger.etl.impl.cache;

import com.solberix.burger.etl.impl.cache.strategy.AnalysisCacheStrategy;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.vo.table.FineAnalysisTable;

public interface AnalysisCacheContext {
    AnalysisCacheStrategy getStrategy();

    int getPreLimit();

    void setPreLimit(int limit);

    int getPostLimit();

    void setPostLimit(int postLimit);

    void setStrategy(AnalysisCacheStrategy strategy);

    boolean isInheritPermissionAndRelation();

    void setInheritPermissionAndRelation(boolean inheritPermissionAndRelation);

    UserAuthority getUser();

    FineAnalysisTable getTable();

    void setTable(FineAnalysisTable table);

    AnalysisSessionCache getSessionCache();

    void setSessionCache(AnalysisSessionCache sessionCache);
}
