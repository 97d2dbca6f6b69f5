/*
 * Turns the JSON value of an upper bound into a Double. A missing bound compares above every
 * finite number.
 */
package com.solberix.dashboard.api.bean.widget.filter.value;

import com.fr.third.fasterxml.jackson.core.JsonParser;
import com.fr.third.fasterxml.jackson.core.JsonToken;
import com.fr.third.fasterxml.jackson.databind.DeserializationContext;
import com.fr.third.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

/**
 * 读取数值区间的上限. The reverse of CustomDoubleJsonSerializer: a number, or a number written as a
 * string; an empty string or null means no upper bound and reads as Double.POSITIVE_INFINITY.
 */
public class CustomDoubleMaxDeserialize extends JsonDeserializer<Double> {

    @Override
    public Double deserialize(JsonParser jsonParser, DeserializationContext context) throws IOException {
        // Numeric tokens are read straight as a double, so 5 gives 5.0 and 2.5 gives 2.5.
        if (jsonParser.getCurrentToken() == JsonToken.VALUE_NUMBER_INT || jsonParser.getCurrentToken() == JsonToken.VALUE_NUMBER_FLOAT) {
            return jsonParser.getDoubleValue();
        }
        // Any other token is read through its text form. " 12.5 " is trimmed and parsed to 12.5,
        // while text that is not a number makes parseDouble throw NumberFormatException.
        String text = jsonParser.getValueAsString();
        if (text == null || text.trim().isEmpty()) {
            return Double.POSITIVE_INFINITY;
        }
        return Double.parseDouble(text.trim());
    }

    @Override
    public Double getNullValue(DeserializationContext context) {
        return Double.POSITIVE_INFINITY;
    }
}
