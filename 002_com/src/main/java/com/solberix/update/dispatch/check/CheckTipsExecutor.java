/*
 * Single-method hook that CheckTipsManager calls to run a tips check.
 */
package com.solberix.update.dispatch.check;

public interface CheckTipsExecutor {

    void execute();
}
