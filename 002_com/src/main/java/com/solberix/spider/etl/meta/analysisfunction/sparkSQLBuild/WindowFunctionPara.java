/*
 * Base class for window-function columns. A subclass supplies the function call, the shared
 * OverFunction supplies the window clause, and an optional alias names the column.
 */
package com.solberix.spider.etl.meta.analysisfunction.sparkSQLBuild;

import com.solberix.spider.compute.join.util.EscapeUtil;
import com.solberix.utils.StringUtils;

public abstract class WindowFunctionPara {
    protected OverFunction overFunction = new OverFunction();
    private String alias;

    public WindowFunctionPara() {
    }

    public WindowFunctionPara(String alias) {
        this.alias = alias;
    }

    public String getSQLText() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getFunctionSqlText());
        stringBuilder.append(overFunction.getSQLText());
        // Only a non-empty alias adds an escaped " as " name after the over clause. The
        // constructor without an alias leaves it null.
        if (!StringUtils.isEmpty(alias)) {
            stringBuilder.append(" as ").append(EscapeUtil.getEscapeName(alias));
        }
        return stringBuilder.toString();
    }


    abstract String getFunctionSqlText();
}
