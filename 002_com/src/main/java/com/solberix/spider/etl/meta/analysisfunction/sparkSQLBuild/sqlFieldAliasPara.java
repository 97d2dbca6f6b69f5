/*
 * Holds a field or table name together with its alias. The one-argument constructor uses the name
 * itself as the alias, which SparkSqlBuilder treats as having no alias.
 */
package com.solberix.spider.etl.meta.analysisfunction.sparkSQLBuild;

public class sqlFieldAliasPara {
    String fieldName;
    String aliasName;

    public sqlFieldAliasPara(String fieldName, String aliasName) {
        this.fieldName = fieldName;
        this.aliasName = aliasName;
    }

    public sqlFieldAliasPara(String fieldName) {
        this.fieldName = fieldName;
        this.aliasName = fieldName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getAliasName() {
        return aliasName;
    }
}
