/*
 * Turns a Java value into a jOOQ field for a ClickHouse query, picking the SQL form from the
 * value's class and, for dates, from the projection's Type.
 */
package com.fr.engine.utils;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.constant.Type;
import com.solberix.utils.StringEscapeUtils;
import com.solberix.utils.data.NullUtils;

import java.util.Date;

import org.jooq.Field;
import org.jooq.impl.DSL;

public class ClickHouseUtils {

    public static Field getConstantField(Projection field, Object value){
        // Callers get null rather than a field here and must handle it.
        if (NullUtils.isNull(value)) {
            return null;
        }

        // A Date whose projection is neither Timestamp nor Date falls through to the plain DSL.val
        // at the end.
        if(value instanceof Date){
            Type type = field.getType();
            if (type == Type.Timestamp){
                // getTime() is in milliseconds, so dividing by 1000 gives Unix seconds; for
                // example, 1500 ms becomes 1.
                return DSL.field("toDateTime({0})", ((Date) value).getTime()/1000);
            }else if (type == Type.Date){
                return DSL.field("toDate({0})", ((Date) value).getTime()/1000);
            }
        }

        if(value instanceof Boolean){
            // Booleans are bound as the numbers 1 and 0.
            boolean bool = (Boolean)value;
            if (bool){
                return DSL.val(1);
            }else {
                return DSL.val(0);
            }

        }

        if (value instanceof String) {
            return DSL.val(StringEscapeUtils.escapeBackSlash((String) value));
        }

        return DSL.val(value);
    }
}
