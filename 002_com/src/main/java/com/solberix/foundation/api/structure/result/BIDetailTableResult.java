package com.solberix.foundation.api.structure.result;

/**
 * A detail table result for export, read row after row.
 */
public interface BIDetailTableResult extends BIDetailResult {
}
