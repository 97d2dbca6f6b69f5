/*
 * Single-method contract mapping one input to one output.
 */
package com.solberix.spider.common.impl.datasource.sql.executor;

public interface Executor<IN,OUT> {
    OUT execute(IN in);
}
