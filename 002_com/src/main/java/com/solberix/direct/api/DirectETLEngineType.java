/*
 * Two ETLEngineType constants for the direct engine; they carry no data and are told apart by
 * identity alone.
 */
package com.solberix.direct.api;

import com.solberix.constant.ETLEngineType;

/**
 * Calculation kinds of the direct engine: an ETL run against the database, and the ETL of a preview.
 */
public enum DirectETLEngineType implements ETLEngineType {
    DIRECT_ETL,
    DIRECT_PREVIEW_ETL
}
