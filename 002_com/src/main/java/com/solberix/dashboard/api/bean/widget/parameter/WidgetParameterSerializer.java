/*
 * Jackson serializer for a map of parameter values keyed by string. It ignores the map and its
 * entries and writes a JSON null, so a field using it appears as null in the output whatever it
 * holds.
 */
package com.solberix.dashboard.api.bean.widget.parameter;

import com.fr.third.fasterxml.jackson.core.JsonGenerator;
import com.fr.third.fasterxml.jackson.core.JsonProcessingException;
import com.fr.third.fasterxml.jackson.databind.JsonSerializer;
import com.fr.third.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.Map;

public class WidgetParameterSerializer extends JsonSerializer<Map<String, WidgetParameterValueBean>> {
    @Override
    public void serialize(Map<String, WidgetParameterValueBean> parameterValueBeanMap, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException, JsonProcessingException {
        jsonGenerator.writeNull();
    }
}
