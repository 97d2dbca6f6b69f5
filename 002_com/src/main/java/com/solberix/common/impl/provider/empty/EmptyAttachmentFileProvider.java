/*
 * Stands in as an AttachmentFileProvider that holds no attachments. Every lookup returns null,
 * false or an empty string, removal does nothing, and no method throws the declared
 * FineAttachmentAbsentException. Callers therefore see a missing attachment as a null result, not
 * as an exception.
 */
package com.solberix.common.impl.provider.empty;

import com.solberix.burger.api.bean.configuration.table.attachment.FineAttachment;
import com.solberix.common.api.provider.AttachmentFileProvider;
import com.solberix.common.exception.FineAttachmentAbsentException;

import java.io.InputStream;

public class EmptyAttachmentFileProvider implements AttachmentFileProvider {


    @Override
    public FineAttachment getFineAttachment(String attachId) throws FineAttachmentAbsentException {
        // Returns null for any id, including an unknown or null id, instead of throwing.
        return null;
    }

    @Override
    public void removeAttachment(String attachId) throws FineAttachmentAbsentException {

    }

    /**
     * 根据附件id获取附件流
     *
     * @param attachId 附件id
     * @return 附件流
     * @throws FineAttachmentAbsentException 附件不存在异常
     */
    @Override
    public InputStream getAttachmentInputStream(String attachId) throws FineAttachmentAbsentException {
        return null;
    }

    /*
    获取ftp的启动工况，至少启动BI模块下的ftp时，返回true
     */
    @Override
    public boolean isFtpOpen() {
        // Always false here, so callers that check the FTP state treat it as not started.
        return false;
    }

    /*
    * 通过附件id获取附件对应的excelHolderId，excelHolderId为存储导入者操作信息的id
    */
    @Override
    public String getExcelHolderId(String attachId){
           return "";
    }

    @Override
    public String getRootPath() {
        return "";
    }
}
