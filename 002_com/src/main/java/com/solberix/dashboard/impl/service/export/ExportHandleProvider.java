/*
 * Extension point that plugins register under XML_TAG; ExportHandleUtils looks providers up by
 * that tag and lets each wrap the export output stream.
 */
package com.solberix.dashboard.impl.service.export;

import com.fr.stable.fun.mark.Mutable;
import com.solberix.dashboard.excel.utils.ExportType;

import java.io.OutputStream;

/**
 * 插件接口: lets a plugin wrap the stream an export is written to (for example to encrypt or
 * watermark the file).
 */
public interface ExportHandleProvider extends Mutable {

    /**
     * Key under which providers are registered and fetched.
     */
    String XML_TAG = "ExportHandleProvider";

    int CURRENT_LEVEL = 1;

    /**
     * @return the stream to write the export of the given type to; at least the given stream
     */
    OutputStream handleOutputStream(OutputStream outputStream, ExportType exportType);
}
