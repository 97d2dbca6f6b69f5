/*
 * Any enum implementing this satisfies name() with its own constant name, so engine kinds can be
 * passed around as one type.
 */
package com.solberix.constant;

/**
 * Engine an analysis (self-service) table is calculated with; each engine has its own set of kinds.
 */
public interface ETLEngineType {

    String name();
}
