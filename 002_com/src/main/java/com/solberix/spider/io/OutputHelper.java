/*
 * Converts values to and from a binary Output/Input by tagging each value with a one-byte type id.
 * Four static tables, filled once while the class initializes, link each id to a class, a writer
 * and a reader, and link each class back to its id. Ids 0 to 10 cover void, the numeric types,
 * boolean and String. Higher ids are added by handing each domain type's register method a
 * callback that stores the writer and reader that method supplies. Every read method expects the
 * same id-then-payload layout that the matching write method produced, so a writer and its reader
 * must stay in step.
 */
package com.solberix.spider.io;

import com.solberix.api.criterion.order.OrderType;
import com.solberix.impl.criterion.condition.InCondition;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.io.Input;
import com.solberix.io.Output;
import com.solberix.spider.alluxioskew.SectionLocationInfo;
import com.solberix.spider.common.helper.CriteriaHelper;
import com.solberix.spider.db.mark.output.SeqMarkCreateStream;
import com.solberix.spider.db.mark.output.SeqMarkUpdateService;
import com.solberix.spider.db.section.OrderedSectionInfo;
import com.solberix.spider.db.section.SectionInfoV1;
import com.solberix.spider.db.section.SectionInfoV2;
import com.solberix.spider.db.section.SectionMarkInfoV1;
import com.solberix.spider.db.section.SectionMarkInfoV2;
import com.solberix.spider.db.table.partition.PartitionInfo;
import com.solberix.spider.db.table.policy.HashPartitionPolicy;
import com.solberix.spider.db.table.policy.NullableHashPartitionPolicy;
import com.solberix.spider.db.table.policy.SectionLocationPolicy;
import com.solberix.spider.db.table.policy.SectionOrderPolicy;
import com.solberix.spider.db.table.policy.SectionPartitionPolicy;

import java.io.IOException;
import java.lang.invoke.MethodType;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collector;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;

public class OutputHelper {

    /**
     * Id to class; readArrayOfType uses it to pick the element type of the array it builds, with
     * primitive classes for the numeric and boolean ids.
     */
    private static Map<Integer, Class> idNativeMap;
    /**
     * Both the wrapper and the primitive class map to the same id, so a lookup by either one finds
     * it.
     */
    private static Map<Class, Integer> typeIdMap;
    /**
     * Each writer casts the value to its wrapper type, so a value whose class does not match its
     * id fails with ClassCastException.
     */
    private static Map<Integer, OutputWriter<Object>> idWriterMap;

    private static Map<Integer, InputReader<Object>> idReaderMap;

    /**
     * Maps an enum class to a map from ordinal to constant; it is filled only by registerEnum.
     */
    private static Map<Class, Map<Integer, Enum>> enumMap = new HashMap<>();

    static {
        idNativeMap = new HashMap<>();
        idNativeMap.put(0, void.class);
        idNativeMap.put(1, byte.class);
        idNativeMap.put(2, short.class);
        idNativeMap.put(3, int.class);
        idNativeMap.put(4, long.class);
        idNativeMap.put(5, BigInteger.class);
        idNativeMap.put(6, float.class);
        idNativeMap.put(7, double.class);
        idNativeMap.put(8, BigDecimal.class);
        idNativeMap.put(9, boolean.class);
        idNativeMap.put(10, String.class);

        // The initial capacity of 19 matches the entries listed below; registrations made later
        // let the map grow.
        typeIdMap = new HashMap<>(19);
        typeIdMap.put(Void.class, 0);
        typeIdMap.put(void.class, 0);
        typeIdMap.put(Byte.class, 1);
        typeIdMap.put(byte.class, 1);
        typeIdMap.put(Short.class, 2);
        typeIdMap.put(short.class, 2);
        typeIdMap.put(Integer.class, 3);
        typeIdMap.put(int.class, 3);
        typeIdMap.put(Long.class, 4);
        typeIdMap.put(long.class, 4);
        typeIdMap.put(BigInteger.class, 5);
        typeIdMap.put(Float.class, 6);
        typeIdMap.put(float.class, 6);
        typeIdMap.put(Double.class, 7);
        typeIdMap.put(double.class, 7);
        typeIdMap.put(BigDecimal.class, 8);
        typeIdMap.put(Boolean.class, 9);
        typeIdMap.put(boolean.class, 9);
        typeIdMap.put(String.class, 10);

        idWriterMap = new HashMap<>();
        // Id 0 writes no payload, so a null is sent as the id byte alone and reader 0 returns
        // null.
        idWriterMap.put(0, (o, v) -> {
        });
        idWriterMap.put(1, (o, v) -> o.writeByte((Byte) v));
        idWriterMap.put(2, (o, v) -> o.writeShort((Short) v));
        idWriterMap.put(3, (o, v) -> o.writeInt((Integer) v));
        idWriterMap.put(4, (o, v) -> o.writeLong((Long) v));
        // BigInteger and BigDecimal are sent as their decimal text, and the readers for ids 5 and
        // 8 parse that text back.
        idWriterMap.put(5, (o, v) -> o.writeString(v.toString()));
        idWriterMap.put(6, (o, v) -> o.writeFloat((Float) v));
        idWriterMap.put(7, (o, v) -> o.writeDouble((Double) v));
        idWriterMap.put(8, (o, v) -> o.writeString(v.toString()));
        idWriterMap.put(9, (o, v) -> o.writeBool((Boolean) v));
        idWriterMap.put(10, (o, v) -> o.writeString((String) v));


        idReaderMap = new HashMap<>();
        idReaderMap.put(0, in -> null);
        idReaderMap.put(1, Input::readByte);
        idReaderMap.put(2, Input::readShort);
        idReaderMap.put(3, Input::readInt);
        idReaderMap.put(4, Input::readLong);
        idReaderMap.put(5, in -> new BigInteger(in.readString()));
        idReaderMap.put(6, Input::readFloat);
        idReaderMap.put(7, Input::readDouble);
        idReaderMap.put(8, in -> new BigDecimal(in.readString()));
        idReaderMap.put(9, Input::readBool);
        idReaderMap.put(10, Input::readString);

        registerEnum(OrderType.class);
        registerEnum(SectionOrderPolicy.class);
        registerEnum(SectionLocationPolicy.class);
        // Each target method is given a callback and calls it with its writer and reader, which
        // register then stores under the id.
        register(11, SectionPartitionPolicy.class, SectionPartitionPolicy::registerPolicy);
        register(12, HashPartitionPolicy.class, HashPartitionPolicy::registerHashPolicy);
        register(13, PartitionInfo.class, PartitionInfo::register);
        register(14, SectionInfoV1.class, SectionInfoV1::registerV1);
        register(15, OrderedSectionInfo.class, OrderedSectionInfo::registerOrdered);
        register(16, NullableHashPartitionPolicy.class, NullableHashPartitionPolicy::registerNullableHashPolicy);
        register(19, SectionMarkInfoV1.class, SectionMarkInfoV1::registerV1);

        // Only the write side is registered here: every class passed to either callback maps to id
        // 21, and the writer map keeps whichever writer was passed last.
        registerWriter(21, SeqMarkCreateStream::registerCreate);
        registerWriter(21, SeqMarkUpdateService::registerUpdate);

        register(22, SectionInfoV2.class, SectionInfoV2::registerV2);
        register(23, SectionMarkInfoV2.class, SectionMarkInfoV2::registerV2);
        register(24, SectionLocationInfo.class, SectionLocationInfo::registerUpdateSection);

        //criteria
        register(31, FieldProjection.class, CriteriaHelper::registerFieldProjection);

        register(51, InCondition.class, CriteriaHelper::registerInCondition);
    }

    /**
     * Returns null for a class that is not registered; unlike the other lookups, it does not unbox
     * the result.
     */
    public static Integer getWriterId(Class cls) {
        return typeIdMap.get(cls);
    }

    /**
     * Fills all four tables and replaces any earlier entry with the same id or class.
     */
    private static <T> void register(int id, Class<T> cls, OutputWriter<T> writer, InputReader<T> reader) {
        idNativeMap.put(id, cls);
        typeIdMap.put(cls, id);
        idWriterMap.put(id, (OutputWriter<Object>) writer);
        idReaderMap.put(id, (InputReader<Object>) reader);
    }

    /**
     * Fills only typeIdMap and idWriterMap, so values with this id can be written but get no
     * reader here.
     */
    private static <P, T extends P> void registerWriter(int id, Consumer<BiConsumer<Class<T>, OutputWriter<P>>> consumer) {
        consumer.accept((c, w) -> {
            typeIdMap.put(c, id);
            idWriterMap.put(id, (OutputWriter<Object>) w);
        });
    }

    /**
     * Fills only idNativeMap and idReaderMap, the read-side counterpart of registerWriter.
     */
    private static <T> void registerReader(int id, Consumer<BiConsumer<Class<T>, InputReader<T>>> consumer) {
        consumer.accept((c, r) -> {
            idNativeMap.put(id, c);
            idReaderMap.put(id, (InputReader<Object>) r);
        });
    }


    private static <T> void register(int id, Class<T> cls, Consumer<BiConsumer<OutputWriter<T>, InputReader<T>>> consumerConsumer) {
        consumerConsumer.accept((w, r) -> {
            register(id, cls, w, r);
        });
    }

    /**
     * Ordinals are unique within an enum, so toMap never meets a duplicate key.
     */
    private static <T extends Enum<T>> void registerEnum(Class<T> cls) {
        T[] ts = cls.getEnumConstants();
        Map<Integer, T> map = Arrays.stream(ts).collect(Collectors.toMap(Enum::ordinal, Function.identity()));
        enumMap.put(cls, (Map) map);
    }

    /**
     * For example, Integer 5 gives id 3, so the output is byte 3 followed by writeInt(5). A class
     * missing from typeIdMap makes the unboxing of its id throw NullPointerException.
     */
    public static void writeObject(Output output, Object object) throws IOException {
        int id = object == null ? 0 : typeIdMap.get(object.getClass());
        output.writeByte(id);
        idWriterMap.get(id).accept(output, object);
    }

    /**
     * The id is read as a single byte, and every registered id, up to 51, fits in it. An id with
     * no reader makes the get return null, which throws NullPointerException.
     */
    public static <T> T readObject(Input input) throws IOException {
        int id = input.readByte();
        return (T) idReaderMap.get(id).accept(input);
    }


    /**
     * The layout is an int length, one id byte, then the elements. The id comes from the array's
     * declared component type, not from its elements, so a String[] uses id 10 even when it is
     * empty.
     */
    public static <T> void writeArrayOfType(Output output, T[] array) throws IOException {
        output.writeInt(array.length);
        Class cls = array.getClass().getComponentType();
        int id = typeIdMap.get(cls);
        output.writeByte(id);
        OutputWriter<Object> writer = idWriterMap.get(id);
        for (T t : array) {
            writer.accept(output, t);
        }
    }

    /**
     * For example, length 2, id 3 and two ints build an Integer[2]; the wrapped class is used
     * because Array.set cannot store into an array of primitives through these boxed reads.
     */
    public static <T> T[] readArrayOfType(Input input) throws IOException {
        int size = input.readInt();
        int id = input.readByte();
        // Builds the array with the class stored for the id, boxed when that class is primitive.
        Object array = Array.newInstance(MethodType.methodType(idNativeMap.get(id)).wrap().returnType(), size);
        InputReader<Object> reader = idReaderMap.get(id);
        for (int i = 0; i < size; i++) {
            Array.set(array, i, reader.accept(input));
        }
        return (T[]) array;
    }

    /**
     * Only the ordinal is stored, so reordering an enum's constants changes which constant is read
     * back.
     */
    public static <T extends Enum<T>> void writeEnum(Output output, Enum<T> e) throws IOException {
        output.writeInt(e.ordinal());
    }

    /**
     * cls must be one of the enums registered in the static block, or the outer get returns null.
     * An ordinal out of range returns null.
     */
    public static <T extends Enum<T>> T readEnum(Input input, Class<T> cls) throws IOException {
        return (T) enumMap.get(cls).get(input.readInt());
    }

    /**
     * The id is taken from the class of one element, so every element must share that class, or
     * the chosen writer's cast fails. An empty collection writes id 0 and size 0.
     */
    public static <T> void writeCollectionOfType(Output output, Collection<T> collection) throws IOException {
        Class<?> cls = void.class;
        if (CollectionUtils.isNotEmpty(collection)) {
            cls = collection.stream().map(T::getClass).findAny().orElse(void.class);
        }
        int id = typeIdMap.get(cls);
        writeId(output, id);
        writeCollectionOfType(output, collection, id);
    }

    private static <T> void writeCollectionOfType(Output output, Collection<T> collection, int id) throws IOException {
        writeCollectionOfType(output, collection, (OutputWriter<T>) idWriterMap.get(id));
    }

    /**
     * Writes the size and the elements with no id, so the reader must be given the matching
     * InputReader.
     */
    public static <T> void writeCollectionOfType(Output output, Collection<T> collection, OutputWriter<T> outputWriter) throws IOException {
        output.writeInt(collection.size());
        for (T t : collection) {
            outputWriter.accept(output, t);
        }
    }

    /**
     * Reads the id byte written by writeCollectionOfType(Output, Collection) and then picks the
     * reader registered for that id.
     */
    public static <T, A, R> R readCollectionOfType(Input input, Collector<T, A, R> collector) throws IOException {
        return readCollectionOfType(input, collector, readId(input));
    }

    private static <T, A, R> R readCollectionOfType(Input input, Collector<T, A, R> collector, int id) throws IOException {
        InputReader<T> inputReader = (InputReader<T>) idReaderMap.get(id);
        return readCollectionOfType(input, collector, inputReader);
    }

    /**
     * Drives the collector by hand: one supplier call, one accumulator call per element and then
     * the finisher. For example, Collectors.toList() with size 3 gives a list of three elements.
     */
    public static <T, A, R> R readCollectionOfType(Input input, Collector<T, A, R> collector, InputReader<T> inputReader) throws IOException {
        int size = input.readInt();
        final A result = collector.supplier().get();
        for (int i = 0; i < size; i++) {
            T t = inputReader.accept(input);
            collector.accumulator().accept(result, t);
        }
        return collector.finisher().apply(result);
    }

    /**
     * Reads a signed byte, matching the single byte written by writeId.
     */
    private static int readId(Input input) throws IOException {
        return input.readByte();
    }

    public static void writeId(Output output, int id) throws IOException {
        output.writeByte(id);
    }
}
