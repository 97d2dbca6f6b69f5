/*
 * Spill store for int keys mapped to lists of ints, kept as a key file and a value file in one
 * directory. write opens both writers on the first call and appends the key to the key file, and
 * the list's length and values to the value file. read walks both files in step and rebuilds the
 * pairs in write order. Subclasses supply the readers and writers and decide key emptiness. Every
 * value stream is registered with one Closer, so close releases them together.
 */
package com.solberix.spider.index.build.map;

import com.solberix.base.IntArray;
import com.solberix.io.Input;
import com.solberix.io.Output;

import com.google.common.io.Closer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stores int-keyed lists of ints in a directory: the keys, in write order, in the key file; each
 * list (its length, then its values) in the value file. Subclasses open the files and tell which
 * keys count as empty.
 */
public abstract class ExternalMapIOIntArrayList<K> implements ExternalMapIO<K, IntArray> {
    private static final String KEY_FILE = "key";
    private static final String VALUE_FILE = "value";

    protected final File keyFile;
    protected final File valueFile;
    protected final Closer closer = Closer.create();
    protected Input keyReader;
    protected Output keyWriter;
    private Input valueReader;
    private Output valueWriter;
    private Integer size;

    public ExternalMapIOIntArrayList(String path) {
        // The directory is created on construction if absent, so later file opens do not fail for
        // a missing parent.
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        this.keyFile = new File(dir, KEY_FILE);
        this.valueFile = new File(dir, VALUE_FILE);
    }

    abstract void initialKeyReader() throws FileNotFoundException;

    abstract void initialKeyWriter();

    protected abstract Output buildValueOutput(File valueFile);

    protected abstract Input buildValueInput(File valueFile);

    public abstract boolean isEmpty(K key);

    @Override
    public void setSize(Integer size) {
        this.size = size;
    }

    @Override
    public void write(K key, IntArray value) throws IOException {
        // Null keys are skipped entirely, so nothing is written to either file for them.
        if (key == null) {
            return;
        }
        // Writers are opened lazily, so a spill with no non-null keys opens no writers.
        if (keyWriter == null) {
            initialKeyWriter();
            valueWriter = closer.register(buildValueOutput(valueFile));
        }
        // Keys must be Numbers; each is stored as its int value.
        keyWriter.writeInt(((Number) key).intValue());
        int[] values = value.toArray();
        // The length is written first, so read knows how many ints belong to this key.
        valueWriter.writeInt(values.length);
        for (int v : values) {
            valueWriter.writeInt(v);
        }
    }

    /**
     * Reads back the pairs written, as many as setSize said (all of them when not set).
     */
    @Override
    @SuppressWarnings("unchecked")
    public Map<K, IntArray> read() throws IOException {
        Map<K, IntArray> result = new LinkedHashMap<K, IntArray>();
        // With no key file, nothing was ever written, and an empty map comes back.
        if (!keyFile.exists()) {
            return result;
        }
        initialKeyReader();
        valueReader = closer.register(buildValueInput(valueFile));
        // Without a size, the count assumes one four-unit int per key; a key length of 40 gives 10
        // keys.
        long count = size != null ? size : keyReader.getLength() / 4;
        for (long i = 0; i < count; i++) {
            // The key comes back as an Integer, whatever numeric type was written.
            K key = (K) Integer.valueOf(keyReader.readInt());
            int length = valueReader.readInt();
            IntArray array = new IntArray();
            for (int j = 0; j < length; j++) {
                array.add(valueReader.readInt());
            }
            // A LinkedHashMap keeps the pairs in write order, which is the sorted order of the
            // spilled map.
            result.put(key, array);
        }
        return result;
    }

    @Override
    public void close() throws IOException {
        // Closes every stream registered with the closer.
        closer.close();
    }
}
