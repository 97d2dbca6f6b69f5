/*
 * Jackson serializer for Integer that writes zero as a JSON null and any other value as a plain
 * number.
 */
package com.solberix.dashboard.api.bean.widget.filter.value;

import com.fr.third.fasterxml.jackson.core.JsonGenerator;
import com.fr.third.fasterxml.jackson.databind.JsonSerializer;
import com.fr.third.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

/**
 * 0状态的时候直接返回空，不然的话就原样返回
 */
public class CustomInterZeroToNullStringSerializer extends JsonSerializer<Integer> {
    @Override
    public void serialize(Integer num, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        // The comparison unboxes num. A boxed 0 takes the null branch, while 5 is written as the
        // number 5.
        if (0 == num) {
            jsonGenerator.writeString((String) null);
        } else {
            jsonGenerator.writeNumber(num);
        }
    }
}
