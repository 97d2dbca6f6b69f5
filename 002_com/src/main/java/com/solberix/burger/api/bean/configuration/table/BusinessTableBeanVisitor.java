/*
 * Lets callers run table-kind-specific logic by double dispatch: a bean's accept calls back the
 * matching overload, and the result type T is chosen by the visitor. There are six overloads.
 * DataMiningTableBean has none, and its accept throws instead.
 */
package com.solberix.burger.api.bean.configuration.table;

public interface BusinessTableBeanVisitor<T> {

    T visit(AnalysisTableBean analysisTableBean) throws Exception;

    T visit(SqlTableBean sqlTableBean) throws Exception;

    T visit(DBTableBean dbTableBean) throws Exception;

    T visit(ExcelTableBean excelTableBean) throws Exception;

    T visit(ServerTableBean serverTableBean) throws Exception;

    T visit(OldETLTableBean oldETLTableBean) throws Exception;
}
