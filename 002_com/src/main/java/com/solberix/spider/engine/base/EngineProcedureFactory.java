/*
 * Creates an EngineProcedure backed by the local engine manager.
 */
package com.solberix.spider.engine.base;

public class EngineProcedureFactory {

    public static EngineProcedure createEngineProcedure() {
        return new EngineProcedure();
    }
}
