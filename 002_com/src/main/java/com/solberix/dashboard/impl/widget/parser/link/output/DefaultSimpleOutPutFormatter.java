package com.solberix.dashboard.impl.widget.parser.link.output;

import com.solberix.utils.ValueTransformUtils;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

public class DefaultSimpleOutPutFormatter implements UrlJumpOutputFormatter {

    private Object formatJumpUrlOutPutObject(Object obj) {
        if (Objects.isNull(obj)) {
            return null;
        }
        if (obj instanceof Date || obj instanceof Timestamp) {
            return formatJumpUrlOutPutDate(UrlJumpOutputFormatterUtils.getDateValueFromObject(obj));
        } else {
            return ValueTransformUtils.getDataValueFromObject(obj);
        }
    }

    private Object formatJumpUrlOutPutDate(Date date) {
        // A new SimpleDateFormat is built on each call, so no instance of that class, which is not
        // thread-safe, is shared between callers.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @Override
    public Object format(Object value) {
        return formatJumpUrlOutPutObject(value);
    }
}
