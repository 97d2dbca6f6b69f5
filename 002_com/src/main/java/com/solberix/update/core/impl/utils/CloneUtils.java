/*
 * Makes a deep copy by serializing an object into an in-memory byte array and reading it back, so
 * src and everything it references must be serializable.
 */
package com.solberix.update.core.impl.utils;

import com.fr.log.FineLoggerFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class CloneUtils {

    public static Object cloneObject(Object src) {
        try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
             ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream)) {
            objectOutputStream.writeObject(src);
            objectOutputStream.flush();

            try (ObjectInputStream objectInputStream = new ObjectInputStream(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()))) {
                return objectInputStream.readObject();
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("CloneUtils failed {}",e);
            return null;
        }
    }
}
