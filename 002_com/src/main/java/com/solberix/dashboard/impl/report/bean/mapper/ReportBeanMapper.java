package com.solberix.dashboard.impl.report.bean.mapper;

/**
 * Path-addressed storage for report files. ReportBeanCellImpl reads raw bytes and writes text
 * through it without depending on the backend.
 */
public interface ReportBeanMapper {
    byte[] readBean(String path);

    boolean writeBean(String path, String obj) throws Exception;

    boolean delete(String path);

    boolean move(String srcPath, String desPath);

    boolean exist(String path);

    String[] list(String dirPath);

    boolean createDirectory(String reportUserPath);
}
