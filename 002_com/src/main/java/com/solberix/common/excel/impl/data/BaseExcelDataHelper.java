/*
 * Shared parent for the data helpers, giving them a single place to ask the attachment provider
 * for the FTP setting.
 */
package com.solberix.common.excel.impl.data;

import com.solberix.common.api.provider.ProviderFactory;

/**
 * Common base of the Excel data helpers.
 */
public abstract class BaseExcelDataHelper {

    /**
     * Whether attachments are stored on FTP; it is part of every read cache key.
     */
    protected boolean isFtpOpen() {
        // Asked anew on each call, so a changed setting applies to the next key built.
        return ProviderFactory.INSTANCE.getAttachmentFileProvider().isFtpOpen();
    }
}
