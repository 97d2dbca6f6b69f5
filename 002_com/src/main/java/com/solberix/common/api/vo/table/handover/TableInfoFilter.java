/*
 * Decides which tables take part in a hand-over.
 */
package com.solberix.common.api.vo.table.handover;

/**
 * Chooses tables to hand over.
 */
public interface TableInfoFilter {

    boolean match(HandOverTableInfoVO tableInfoVO);
}
