/*
 * Exposes report execution records of ExecuteMessage as twelve typed columns with no query
 * restriction.
 */
package com.fr.log;

import com.fr.decision.log.ExecuteMessage;
import com.fr.stable.query.QueryFactory;

public class ExecuteLog extends AbstractLog {

    private static final long serialVersionUID = 6389336953413743359L;

    public ExecuteLog() {
        // Null data columns make AbstractLog request one column per name listed here, so each
        // output column reads the same-named source column in order.
        super(new Object[][]{
                {"tname", TYPE_STRING},
                {"type", TYPE_INT},
                {"userrole", TYPE_STRING},
                {"param", TYPE_STRING},
                {"ip", TYPE_STRING},
                {"username", TYPE_STRING},
                {"consume", TYPE_LONG},
                {"sql", TYPE_STRING},
                {"browser", TYPE_STRING},
                {"memory", TYPE_LONG},
                {"time", TYPE_DATE},
                {"reportId", TYPE_STRING}
        }, null, ExecuteMessage.class, QueryFactory.create());
    }

}
