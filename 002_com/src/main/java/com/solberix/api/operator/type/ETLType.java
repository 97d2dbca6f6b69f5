/*
 * An interface rather than an enum, so operator kinds beyond DefaultETLType can be defined
 * elsewhere.
 */
package com.solberix.api.operator.type;

/**
 * The kind of an ETL operator; handlers are looked up by it.
 */
public interface ETLType {
    String getTypeName();
}
