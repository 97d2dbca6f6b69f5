/*
 * Exception for a failed refresh of database field information; its localized text is looked up
 * each time one is constructed rather than cached in a field.
 */
package com.solberix.update.core.impl.exception;

import com.solberix.exception.EngineException;
import com.fr.locale.InterProviderFactory;

/**
 * 刷新数据库字段信息失败异常
 */
public class RefreshDbFieldsFailException extends EngineException {
    public RefreshDbFieldsFailException() {
        super(getMsg());
    }

    private static String getMsg() {
        return InterProviderFactory.getProvider().getLocText("BI-Spider_Refresh_DbFields_Fail_Exception");
    }
}
