/*
 * Provides static helpers shared by the executors: a sequential label for log lines, a shortened
 * form of long SQL for display, and the value type to read for each projection.
 */
package com.solberix.spider.common.impl.datasource.sql.executor;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.constant.Type;

public class SqlExecutorHelper {

    private static final Long SQL_BUFF_SIZE = 10000L;

    private static Long logLabel = 0L;

    /**
     * Labels start at 0 and increase by 1 per call, and the class lock keeps concurrent callers
     * from getting the same label.
     */
    public static Long getLabel() {

        synchronized (SqlExecutorHelper.class){
            Long label = logLabel;
            logLabel += 1;

            return label;
        }
    }

    public static String substringSql(String sql){
        Long length = (long)sql.length();
        // SQL longer than 10000 characters is cut to its first 8000. For 12000 characters, the
        // output is those 8000 followed by "...and 4000 characters more".
        if(length > SQL_BUFF_SIZE){
            StringBuilder sb = new StringBuilder();
            sb.append(sql, 0, 8000).append("\n...and ").append(length - 8000).append(" characters more");
            return sb.toString();
        }
        return sql;

    }

    public static Type[] getValueTypes(BaseCriteria criteria) {
        Type[] types = new Type[criteria.getProjections().size()];
        for (int i = 0; i < criteria.getProjections().size(); i++) {
            types[i] = criteria.getProjections().get(i).getType();
            // Columns with a custom group are read as String, whatever their projection type.
            if (null != criteria.getCustomGroupInfo() && criteria.getCustomGroupInfo().hasCustomGroup(i)) {
                types[i] = Type.String;
            }
        }
        return types;
    }
}
