/*
 * Substitutes update-time dates into incremental SQL. The record overload builds a name-to-date
 * map from a TableUpdateTimeRecord and hands it to the map overload. That overload first validates
 * the SQL's parameters with hasParameter and renders the template only when at least one allowed
 * parameter is present.
 */
package com.solberix.update.core.timerecord;

import com.solberix.exception.EngineException;
import com.solberix.utils.CollectionUtils;
import com.fr.base.Parameter;
import com.fr.base.ParameterHelper;
import com.fr.base.TemplateUtils;
import com.fr.engine.bi.config.scheduler.update.conf.TableUpdateTimeRecord;
import com.fr.log.FineLoggerFactory;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TableUpdateTimeSqlParser {

    public String parseSql(String sql, Map<String, Date> keywordMap) {
        if (!hasParameter(sql)) {
            return sql;
        }
        try {
            // If rendering fails, the error is logged and sql still holds its input, so the
            // unrendered text is returned. A disallowed parameter, by contrast, throws from
            // hasParameter before this try.
            sql = TemplateUtils.renderParameter4Tpl(sql, keywordMap);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return sql;
    }

    public String parseSql(String sql, TableUpdateTimeRecord updateTimeRecord) {
        if (updateTimeRecord == null) {
            return sql;
        }
        Map<String, Date> keywordMap = new HashMap<>();
        // Both names for a time, localized and adapter, map to the same date. A null time leaves
        // its names out of the map, and a null record returns the SQL without validating it.
        if (null != updateTimeRecord.getLast_update_time()) {
            Arrays.stream(TableUpdateTimeConstant.LAST_UPDATE_TIME).forEach(s -> keywordMap.put(s, updateTimeRecord.getLast_update_time()));
        }
        if (null != updateTimeRecord.getCurrent_update_time()) {
            Arrays.stream(TableUpdateTimeConstant.CURRENT_UPDATE_TIME).forEach(s -> keywordMap.put(s, updateTimeRecord.getCurrent_update_time()));
        }
        return parseSql(sql, keywordMap);
    }

    public boolean hasParameter(String sql) {
        Parameter[] parameters = ParameterHelper.analyze4Parameters(sql, false);
        List<String> result = new ArrayList<>(parameters.length);
        for (Parameter parameter : parameters) {
            String parameterName = parameter.getName();
            // Any parameter outside the four allowed names aborts with EngineException, so true
            // means there is at least one parameter and all of them are allowed.
            if (!Arrays.asList(TableUpdateTimeConstant.UPDATE_TIME_PARAMETER).contains(parameterName)) {
                throw new EngineException("Increase sql contails other parameters except " + Arrays.toString(TableUpdateTimeConstant.CURRENT_UPDATE_TIME) + "," + Arrays.toString(TableUpdateTimeConstant.LAST_UPDATE_TIME));
            }
            result.add(parameterName);
        }
        return CollectionUtils.isNotEmpty(result);
    }
}
