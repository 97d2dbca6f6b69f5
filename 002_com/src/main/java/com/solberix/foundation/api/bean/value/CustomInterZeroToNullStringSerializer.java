/*
 * A Jackson serializer for Integer values that writes zero as JSON null and any other value as a
 * plain JSON number.
 */
package com.solberix.foundation.api.bean.value;

import com.fr.third.fasterxml.jackson.core.JsonGenerator;
import com.fr.third.fasterxml.jackson.databind.JsonSerializer;
import com.fr.third.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

public class CustomInterZeroToNullStringSerializer extends JsonSerializer<Integer> {
    @Override
    public void serialize(Integer number, JsonGenerator jsonGenerator,
                          SerializerProvider serializerProvider) throws IOException {
        // Comparing with 0 unboxes number. So 0 is written as null, while 5 is written as 5.
        if (0 == number) {
            // The cast selects the String overload of writeString, and a null String there
            // produces a JSON null.
            jsonGenerator.writeString((String) null);
        } else {
            jsonGenerator.writeNumber(number);
        }
    }
}
