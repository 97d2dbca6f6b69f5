/*
 * Keeps a static registry of FormatHandlers keyed by getType(). It renders a StrFormat by passing
 * each argument group through the handler registered for its type, then substituting the results
 * into msg with String.format. The table-id handler is registered when the class loads.
 */
package com.solberix.update.core.impl.format;

import com.solberix.exception.IllegalArgumentEngineException;
import com.solberix.update.core.impl.format.bean.StrFormat;
import com.solberix.update.core.impl.format.handler.TableIdToTransferNameFormat;
import com.solberix.update.core.impl.format.handler.api.FormatHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class FormatHandlerManager {
    /**
     * Holds one handler per type key and is shared by every caller of register and format.
     */
    private static Map<String, FormatHandler> map = new HashMap<>();

    static {
        TableIdToTransferNameFormat tableIdToTransferNameFormat = new TableIdToTransferNameFormat();
        map.put(tableIdToTransferNameFormat.getType(), tableIdToTransferNameFormat);
    }

    public static void register(FormatHandler handler) {
        if (map.containsKey(handler.getType())) {
            // A duplicate key is rejected, and this includes the built-in "tableIdToTransfer"
            // type.
            throw new IllegalArgumentException(String.format("type %s is registered.", handler.getType()));
        }
        map.put(handler.getType(), handler);
    }

    public static String format(StrFormat format) {
        List<String> params = new ArrayList<>();
        int length = format.getArgTypes().size();
        for (int i = 0; i < length; i++) {
            // argTypes and args are read at the same index, so args must hold at least as many
            // entries as argTypes. An unregistered type throws IllegalArgumentEngineException.
            params.add(Optional.ofNullable(map.get(format.getArgTypes().get(i))).orElseThrow(() -> new IllegalArgumentEngineException("type is not register"))
                    .formatParam(format.getArgs().get(i)));
        }
        // The formatted strings fill msg's placeholders in order. For example, "Table %s failed"
        // with one argument gives "Table <name> failed".
        return String.format(format.getMsg(), params.toArray(new String[]{}));
    }
}
