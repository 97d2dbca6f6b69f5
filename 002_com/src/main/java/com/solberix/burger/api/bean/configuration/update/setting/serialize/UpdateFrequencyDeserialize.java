/*
 * Converts a JSON update-frequency value into one of three results, chosen by which key the object
 * carries. A "space" key yields a SimpleReplaceExecuteBean holding space and unit, and an
 * "executedDay" key yields a DetailFrequencyBean built from executedMonth, executedTime and
 * executedDay. Any other node yields its text. The whole value is read into a tree first, so its
 * keys can be inspected before a branch is chosen.
 */
package com.solberix.burger.api.bean.configuration.update.setting.serialize;

import com.solberix.burger.api.bean.configuration.update.setting.DetailFrequencyBean;
import com.solberix.burger.api.bean.configuration.update.setting.ExecuteDayBean;
import com.solberix.burger.api.bean.configuration.update.setting.ExecuteTimeBean;
import com.solberix.burger.api.bean.configuration.update.setting.SimpleReplaceExecuteBean;
import com.fr.third.fasterxml.jackson.core.JsonParser;
import com.fr.third.fasterxml.jackson.databind.DeserializationContext;
import com.fr.third.fasterxml.jackson.databind.JsonDeserializer;
import com.fr.third.fasterxml.jackson.databind.JsonNode;
import com.fr.third.fasterxml.jackson.databind.node.ArrayNode;
import com.fr.third.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UpdateFrequencyDeserialize extends JsonDeserializer<Object> {
    @Override
    public Object deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException {
        JsonNode node = jsonParser.getCodec().readTree(jsonParser);
        // "space" is tested before "executedDay", so an object that carries both keys becomes the
        // simple space/unit form.
        if (node.has("space")) {
            int space = node.get("space").asInt();
            int unit = node.get("unit").asInt();
            SimpleReplaceExecuteBean sr = new SimpleReplaceExecuteBean();
            sr.setSpace(space);
            sr.setUnit(unit);
            return sr;
        } else if (node.has("executedDay")) {
            DetailFrequencyBean df = new DetailFrequencyBean();
            // executedMonth is copied one element at a time into a list of integers; for example
            // [1, 6] becomes a List holding 1 and 6.
            ArrayNode nodes = (ArrayNode) node.get("executedMonth");
            List<Integer> month = new ArrayList<Integer>();
            for (int i = 0; i < nodes.size(); i++) {
                month.add(nodes.get(i).asInt());
            }
            df.setExecutedMonth(month);

            ExecuteTimeBean et = new ExecuteTimeBean();
            // executedTime is expected to be an object with "hour" and "minute", each read as an
            // int.
            ObjectNode tn = (ObjectNode) node.get("executedTime");
            int hour = tn.get("hour").asInt();
            int minute = tn.get("minute").asInt();
            et.setHour(hour);
            et.setMinute(minute);
            df.setExecutedTime(et);
            ExecuteDayBean day = new ExecuteDayBean();
            ObjectNode dn = (ObjectNode) node.get("executedDay");
            int dnt = dn.get("type").asInt();
            day.setType(dnt);
            JsonNode value = dn.get("value");
            // executedDay.value can be an array, stored as a List<Integer> of day numbers, or a
            // scalar, stored as its text, so the bean's value holds either type.
            if (value.isArray()) {
                List<Integer> dayValue = new ArrayList<Integer>();
                for (int i = 0; i < value.size(); i++) {
                    JsonNode jsonNode = value.get(i);
                    dayValue.add(jsonNode.asInt());
                }
                day.setValue(dayValue);
            } else {
                day.setValue(value.asText());
            }
            df.setExecutedDay(day);
            return df;
        } else {
            // A plain string node comes back as that string; with Jackson, an object that has
            // neither key gives an empty string.
            return node.asText();
        }
    }
}
