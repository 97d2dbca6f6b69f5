/*
 * Exception for a table whose parent table failed to update; toString prints the class name alone
 * when FormatUtils.toStr yields null for the message.
 */
package com.solberix.update.core.impl.exception;

import com.solberix.exception.EngineException;
import com.solberix.update.core.impl.format.utils.FormatUtils;

/**
 * 父表有更新失败的
 */
public class ParentTableHasFailException extends EngineException {

    public ParentTableHasFailException(String message) {
        super(message);
    }

    @Override
    public String toString() {
        String s = getClass().getName();
        String message = FormatUtils.toStr(getMessage());
        return message != null ? (s + ": " + message) : s;
    }
}
