/*
 * Serializes a StrFormat to JSON with the null-excluding mapper, and turns stored JSON back into
 * final text through FormatHandlerManager.
 */
package com.solberix.update.core.impl.format.utils;

import com.solberix.foundation.api.bean.BeanHelper;
import com.solberix.update.core.impl.format.FormatHandlerManager;
import com.solberix.update.core.impl.format.bean.StrFormat;
import com.fr.log.FineLoggerFactory;
import com.fr.third.fasterxml.jackson.core.JsonProcessingException;

import java.io.IOException;

public class FormatUtils {
    public static String toJSON(StrFormat strFormat){
        try {
            return BeanHelper.excludeNullMapper().writeValueAsString(strFormat);
        }catch (JsonProcessingException e){
            // On a serialization failure, a warning is logged and an empty string is returned.
            FineLoggerFactory.getLogger().warn("tran strFormat toJson error");
        }
        return "";
    }
    public static String toStr(String strFormat){
        try {
            StrFormat format=BeanHelper.excludeNullMapper().readValue(strFormat,StrFormat.class);
            return FormatHandlerManager.format(format);
        }catch (IOException e){
            // Input that cannot be read as StrFormat JSON is returned as-is, so a plain message
            // passes through toStr unchanged.
            return strFormat;
        }
    }
}
