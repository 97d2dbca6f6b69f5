/*
 * Callback set for DateDimensionGroup.accept, with one method per constant; accept returns
 * whatever value of type T the matching method produces.
 */
package com.solberix.dashboard.api.widget.dimension;

public interface DateDimensionGroupVisitor<T> {
    T visitYMD();

    T visitY();

    T visitS();

    T visitM();

    T visitW();

    T visitD();

    T visitWEEK_COUNT();

    T visitHOUR();

    T visitMINUTE();

    T visitSECOND();

    T visitYS();

    T visitYM();

    T visitYW();

    T visitYMDH();

    T visitYMDHM();

    T visitYMDHMS();

    T visitMONTH_DAY();
}
