/*
 * Offers one method per concrete table kind so that a table's accept call reaches the matching
 * overload without instanceof chains; each method may throw, and accept passes the exception on.
 */
package com.solberix.common.api.vo.table;

/**
 * Visits each kind of business table.
 *
 * @param <T> result type
 */
public interface FineBusinessTableVisitor<T> {

    T visit(FineDBBusinessTable table) throws Exception;

    T visit(FineAnalysisTable table) throws Exception;

    T visit(FineSQLBusinessTable table) throws Exception;

    T visit(FineServerBusinessTable table) throws Exception;

    T visit(FineExcelBusinessTable table) throws Exception;

    T visit(FineOldETLTable table) throws Exception;
}
