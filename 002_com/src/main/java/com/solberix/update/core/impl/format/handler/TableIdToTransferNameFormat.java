/*
 * Formats a placeholder's Params as a comma-joined list of transfer names. Each name is looked up
 * by the Param's id, and the Param's default value is used when the lookup gives nothing.
 */
package com.solberix.update.core.impl.format.handler;

import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.impl.format.bean.Param;
import com.solberix.update.core.impl.format.handler.api.FormatHandler;
import com.solberix.utils.StringUtils;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class TableIdToTransferNameFormat implements FormatHandler {
    public static final String TYPE = "tableIdToTransfer";
    public static final String JOIN = ",";

    @Override
    public String formatParam(List<Param> arg) {
        // Two Params that resolve to "A" and to the default "B" produce "A,B". An empty list
        // produces "".
        return arg.stream().map(getParam()).collect(Collectors.joining(JOIN));
    }

    @NotNull
    private Function<Param, String> getParam() {
        return param -> {
            String transferName = UpdateCoreService.bundle().common().getTransferName(param.getId());
            // The default is used whenever StringUtils.isNotEmpty rejects the looked-up name.
            return StringUtils.isNotEmpty(transferName) ? transferName : param.getDefaultValue();
        };
    }

    @Override
    public String getType() {
        return TYPE;
    }
}
