// Stand-in for the host platform: creates the query conditions handed to the DAO layer.
package com.fr.stable.query;

import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.condition.impl.QueryConditionImpl;

public class QueryFactory {

    public static QueryCondition create() {
        return new QueryConditionImpl();
    }
}
