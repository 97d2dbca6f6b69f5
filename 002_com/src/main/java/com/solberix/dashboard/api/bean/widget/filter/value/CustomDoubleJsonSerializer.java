/*
 * Jackson serializer that always writes a Double as a JSON string, never as a JSON number.
 */
package com.solberix.dashboard.api.bean.widget.filter.value;

import com.solberix.utils.data.NullUtils;
import com.fr.stable.StableUtils;
import com.fr.third.fasterxml.jackson.core.JsonGenerator;
import com.fr.third.fasterxml.jackson.databind.JsonSerializer;
import com.fr.third.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

public class CustomDoubleJsonSerializer extends JsonSerializer<Double> {

    @Override
    public void serialize(Double aDouble, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        // Null, any value NullUtils.isValueNull reports as null, and either infinity all become an
        // empty string. Every other value is formatted by StableUtils.convertNumberStringToString
        // with its flag set to true.
        if (null == aDouble || NullUtils.isValueNull(aDouble) || aDouble.equals(Double.POSITIVE_INFINITY) || aDouble.equals(Double.NEGATIVE_INFINITY)) {
            jsonGenerator.writeString("");
        } else {
            jsonGenerator.writeString(StableUtils.convertNumberStringToString(aDouble, true));
        }
    }
}
