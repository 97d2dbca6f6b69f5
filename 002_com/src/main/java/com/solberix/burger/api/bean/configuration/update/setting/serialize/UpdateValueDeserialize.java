/*
 * Converts a JSON update-time value into an UpdateTimeValueBean when the object has a "day" key,
 * and into the node's text otherwise. Only "day" is checked; year, month, hour, minute and second
 * are then read from the same object as integers.
 */
package com.solberix.burger.api.bean.configuration.update.setting.serialize;

import com.solberix.burger.api.bean.configuration.update.setting.UpdateTimeValueBean;
import com.fr.third.fasterxml.jackson.core.JsonParser;
import com.fr.third.fasterxml.jackson.databind.DeserializationContext;
import com.fr.third.fasterxml.jackson.databind.JsonDeserializer;
import com.fr.third.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

public class UpdateValueDeserialize extends JsonDeserializer<Object> {
    @Override
    public Object deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException {
        JsonNode node = jsonParser.getCodec().readTree(jsonParser);
        if (node.has("day")) {
            UpdateTimeValueBean v = new UpdateTimeValueBean();
            v.setDay(node.get("day").asInt());
            v.setHour(node.get("hour").asInt());
            v.setMinute(node.get("minute").asInt());
            v.setMonth(node.get("month").asInt());
            v.setYear(node.get("year").asInt());
            v.setSecond(node.get("second").asInt());
            return v;
        } else {
            // Scalar input, such as a plain string, skips the bean and is returned as its text.
            return node.asText();
        }
    }
}
