/*
 * Chains the plugin stream wrappers for one export, so that both the Excel and the PDF adapters
 * write through them.
 */
package com.solberix.dashboard.impl.service.export;

import com.fr.plugin.ExtraClassManager;
import com.solberix.dashboard.excel.utils.ExportType;

import java.io.OutputStream;
import java.util.Set;

/**
 * Passes an export stream through the export handle providers registered by plugins.
 */
public class ExportHandleUtils {

    private ExportHandleUtils() {
    }

    /**
     * Each registered provider wraps the stream the one before it returned; with none the stream
     * is returned as it is.
     */
    public static OutputStream handleOutputStream(OutputStream outputStream, ExportType exportType) {
        // Providers are fetched on every call, not cached.
        Set<ExportHandleProvider> providers = ExtraClassManager.getInstance().getArray(ExportHandleProvider.XML_TAG);
        OutputStream result = outputStream;
        if (providers != null) {
            for (ExportHandleProvider provider : providers) {
                OutputStream handled = provider.handleOutputStream(result, exportType);
                // A provider returning null is passed over and the previous stream is kept. The
                // order is the set's iteration order: with A then B, B wraps A's result.
                if (handled != null) {
                    result = handled;
                }
            }
        }
        return result;
    }
}
