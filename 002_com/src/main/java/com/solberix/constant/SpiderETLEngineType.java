/*
 * Lists the spider engine's kinds; each name that ETLEngineType asks for is the constant's own
 * name.
 */
package com.solberix.constant;

/**
 * Calculation kinds of the spider engine: a full ETL, a fast (in-memory) ETL, and the ETL of a preview.
 */
public enum SpiderETLEngineType implements ETLEngineType {
    ETL,
    FAST_ETL,
    PREVIEW_ETL
}
