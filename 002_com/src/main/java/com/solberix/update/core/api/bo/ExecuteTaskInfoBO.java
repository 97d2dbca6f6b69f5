/*
 * Executable task info that reports whether it can merge with another executable task.
 */
package com.solberix.update.core.api.bo;

public interface ExecuteTaskInfoBO extends TaskInfoBO {

    boolean canMerge(ExecuteTaskInfoBO another);
}
