/*
 * Implements report file storage by passing each call, with the same paths, straight to
 * ResourceIOUtils. The results and exceptions of that utility come through unchanged. The only
 * addition is encoding text as UTF-8 on write.
 */
package com.solberix.dashboard.impl.report.bean.mapper;

import com.fr.io.utils.ResourceIOUtils;

public class ReportBeanMapperImpl implements ReportBeanMapper {
    @Override
    public byte[] readBean(String path) {
        return ResourceIOUtils.readBytes(path);
    }

    @Override
    public boolean writeBean(String path, String obj) throws Exception {
        // UTF-8 here matches the decoding in ReportBeanCellImpl.readReportBean, so a bean read
        // back parses the same text that was written.
        return ResourceIOUtils.tryWrite(path, obj.getBytes("UTF-8"));
    }

    @Override
    public boolean delete(String path) {
        return ResourceIOUtils.delete(path);
    }

    @Override
    public boolean move(String srcPath, String desPath) {
        return ResourceIOUtils.renameTo(srcPath, desPath);
    }

    @Override
    public boolean exist(String path) {
        return ResourceIOUtils.exist(path);
    }

    @Override
    public String[] list(String dirPath) {
        return ResourceIOUtils.list(dirPath);
    }

    @Override
    public boolean createDirectory(String reportUserPath) {
        return ResourceIOUtils.createDirectory(reportUserPath);
    }
}
