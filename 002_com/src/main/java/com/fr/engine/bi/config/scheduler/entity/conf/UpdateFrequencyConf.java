/*
 * Stores an integer type and a value of any class in persistable form. setValue keeps a String in
 * its own slot and turns other objects into JSON with the shared ConfObjectMappers mapper,
 * recording the value's runtime class. getValue uses that class to choose between returning the
 * string slot and reading the JSON back into an object of that class.
 */
package com.fr.engine.bi.config.scheduler.entity.conf;

import com.solberix.spider.conf.internalimp.config.ConfObjectMappers;
import com.solberix.utils.data.NullUtils;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;
import com.fr.log.FineLoggerFactory;
import com.fr.third.fasterxml.jackson.core.JsonProcessingException;

import java.io.IOException;

/**
 * 更新频率
 */

public class UpdateFrequencyConf extends UniqueKey {
    @Identifier("type")
    private Conf<Integer> type = Holders.simple(0);

    @Identifier("objectValue")
    private Conf<String> objectValue = Holders.simple(null);

    @Identifier("stringValue")
    private Conf<String> stringValue = Holders.simple(null);

    @Identifier("valueClass")
    private Conf<Class> valueClass = Holders.simple(null);

    public void setType(int type) {
        this.type.set(type);
    }

    public int getType() {
        return this.type.get();
    }


    public void setValue(Object value) {

        // Null input returns at once, leaving the earlier string, JSON and class untouched.
        if (NullUtils.isNull(value)) {
            return;
        }

        if (value instanceof String) {
            this.stringValue.set((String) value);
            //字符串不用序列化
        } else {
            String sv;
            try {
                sv = ConfObjectMappers.mapper().writeValueAsString(value);
                objectValue.set(sv);
            } catch (JsonProcessingException e) {
                FineLoggerFactory.getLogger().debug(e.getMessage(), e);
                return;
            }
        }

        // The class is recorded last, so it is set only after a value has been stored.
        this.valueClass.set(value.getClass());
    }

    public Object getValue() {
        Class clazz = valueClass.get();
        if (NullUtils.isNull(clazz)) {
            return null;
        }

        // A String class returns the plain slot. Other classes parse the JSON text: an Integer 5
        // is written as "5" and read back as Integer 5.
        if (isEqualClass(clazz, String.class)) {
            return this.stringValue.get();
        }
        String sv = objectValue.get();
        if (NullUtils.isNull(sv)) {
            return null;
        }

        try {

            return ConfObjectMappers.mapper().readValue(sv, clazz);
        } catch (IOException e) {
            FineLoggerFactory.getLogger().debug(e.getMessage(), e);
        }
        return null;
    }

    private boolean isEqualClass(Class clazz1, Class clazz2) {
        if (clazz1 == clazz2) {
            return true;
        }
        if (clazz1 == null || clazz2 == null) {
            return false;
        }
        return clazz1.equals(clazz2);
    }
}
