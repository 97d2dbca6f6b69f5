/*
 * Builds output columns from grouping results. Summary values are read from the occupied
 * SummarySets, and group keys come either from dictionary indexes or from ObjectGroupKey tuples.
 * Dictionary indexes become a dictionary-encoded column when there are enough output rows per
 * distinct key, and a plain sequential column otherwise. Each value type is handled in its own
 * case, and any other type raises DSIllegalTypeException.
 */
package com.solberix.spider.algorithm.function;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.model.ColReadService;
import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.exception.DSIllegalTypeException;
import com.solberix.spider.algorithm.context.FunctionContext;
import com.solberix.spider.algorithm.context.Group;
import com.solberix.spider.algorithm.function.summary.SummarySet;
import com.solberix.spider.common.struct.columnar.BoolColumnar;
import com.solberix.spider.common.struct.columnar.BoolDicColumnar;
import com.solberix.spider.common.struct.columnar.DateColumnar;
import com.solberix.spider.common.struct.columnar.DateDicColumnar;
import com.solberix.spider.common.struct.columnar.DoubleColumnar;
import com.solberix.spider.common.struct.columnar.DoubleDicColumnar;
import com.solberix.spider.common.struct.columnar.FloatColumnar;
import com.solberix.spider.common.struct.columnar.FloatDicColumnar;
import com.solberix.spider.common.struct.columnar.IntColumnar;
import com.solberix.spider.common.struct.columnar.IntDicColumnar;
import com.solberix.spider.common.struct.columnar.LongColumnar;
import com.solberix.spider.common.struct.columnar.LongDicColumnar;
import com.solberix.spider.common.struct.columnar.StringColumnar;
import com.solberix.spider.common.struct.columnar.StringDicColumnar;
import com.solberix.spider.common.struct.columnar.TimeColumnar;
import com.solberix.spider.common.struct.columnar.TimeDicColumnar;
import com.solberix.spider.common.struct.columnar.TimestampColumnar;
import com.solberix.spider.common.struct.columnar.TimestampDicColumnar;
import com.solberix.spider.model.MultiColumnar;
import com.solberix.utils.CastUtils;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.function.Consumer;

public class GroupFunctionUtils {
	/**
	 * Read once at class load: the ratio of output rows to distinct group values at or above which
	 * getGroupColumnar builds a dictionary column.
	 */
	private static double RATIO = ClientConfig.INSTANCE.getDouble(ClientPropertyKey.REDUCE_ROW_KEY_RATIO);

	/**
	 * 获取分组列服务
	 * @param context 上下文
	 * @return 返回分组列服务数组
	 */
	public static ColReadService[] getGroupServices(FunctionContext context) {
		// Entry i holds the service of the i-th group, found at its output position groupCol(i),
		// so the array follows group order rather than select order.
		ColReadService[] groupServices = new ColReadService[context.group().groupSize()];
		for (int i = 0; i < context.group().groupSize(); i++) {
			groupServices[i] = context.select().get(context.group().groupCol(i));
		}
		return groupServices;
	}

	/**
	 * Writes one value per non-null SummarySet in array order, so the row count equals the number
	 * of occupied sets. The group columns built from the same array line up with these rows.
	 */
	public static Columnar getSummaryColumn(Group group, SummarySet[] sets, int index) {
		Columnar columnar = group.createEmptyColumnar(index);
		// A MultiColumnar takes the raw object from get(index); every other column gets a typed
		// value chosen by the summary's type.
		if (columnar instanceof MultiColumnar) {
			traversalSummarySet(sets, summarySet -> ((MultiColumnar) columnar).add(summarySet.get(index)));
		} else {
			switch (group.getType(index)) {
				case Bool:
					traversalSummarySet(sets, summarySet -> columnar.addBool(summarySet.getBool(index)));
					break;
				// Int, Float and Long summaries are read as a double and then converted through
				// CastUtils to the column's type.
				case Int:
					traversalSummarySet(sets, summarySet -> columnar.addInt(CastUtils.toInt(summarySet.getDouble(index))));
					break;
				case Float:
					traversalSummarySet(sets, summarySet -> columnar.addFloat(CastUtils.toFloat(summarySet.getDouble(index))));
					break;
				case Long:
					traversalSummarySet(sets, summarySet -> columnar.addLong(CastUtils.toLong(summarySet.getDouble(index))));
					break;
				case Double:
					traversalSummarySet(sets, summarySet -> columnar.addDouble(summarySet.getDouble(index)));
					break;
				case String:
					traversalSummarySet(sets, summarySet -> columnar.addString(summarySet.getString(index)));
					break;
				case Date:
					traversalSummarySet(sets, summarySet -> columnar.addDate(summarySet.getDate(index)));
					break;
				case Time:
					traversalSummarySet(sets, summarySet -> columnar.addTime(summarySet.getTime(index)));
					break;
				case Timestamp:
					traversalSummarySet(sets, summarySet -> columnar.addTimestamp(summarySet.getTimestamp(index)));
					break;
				default:
					throw new DSIllegalTypeException(group.getType(index));
			}
		}
		return columnar;
	}

	/**
	 * Null entries are slots that no row reached, so they produce no output row.
	 */
	private static void traversalSummarySet(SummarySet[] sets, Consumer<SummarySet> summarySetConsumer) {
		for (SummarySet set : sets) {
			if (set != null) {
				summarySetConsumer.accept(set);
			}
		}
	}

	/**
	 * Uses rows per distinct key: for example, 30 output rows over 10 keys gives 3.0, and the
	 * dictionary form is chosen when RATIO is at most 3. With no keys and no rows, 0.0/0 is NaN,
	 * the comparison is false, and the sequential form is used.
	 */
	public static Columnar getGroupColumnar(ColReadService service, int[] dicIndexs) {
		int keySize = service.groupSize();
		int rowSize = dicIndexs.length;
		if ((double) rowSize / keySize >= RATIO) {
			return getDicColumnar(service, dicIndexs);
		}
		return getSeqColumnar(service, dicIndexs);
	}

	/**
	 * The key array copies every value in the service's dictionary, including values no output row
	 * uses. The row array then stores positions into that key array, one per output row.
	 */
	private static Columnar getDicColumnar(ColReadService service, int[] dicIndexs) {
		switch (service.getType()) {
			case Bool:
				boolean[] bool_keys = new boolean[service.groupSize()];
				for (int i = 0; i < bool_keys.length; i++) {
					bool_keys[i] = service.getBoolGroupValue(i);
				}
				return BoolDicColumnar.create(bool_keys, getGroupIndexArray(service, dicIndexs));
			case Int:
				int[] int_keys = new int[service.groupSize()];
				for (int i = 0; i < int_keys.length; i++) {
					int_keys[i] = service.getIntGroupValue(i);
				}
				return IntDicColumnar.create(int_keys, getGroupIndexArray(service, dicIndexs));
			case Float:
				float[] float_keys = new float[service.groupSize()];
				for (int i = 0; i < float_keys.length; i++) {
					float_keys[i] = service.getFloatGroupValue(i);
				}
				return FloatDicColumnar.create(float_keys, getGroupIndexArray(service, dicIndexs));
			case Long:
				long[] long_keys = new long[service.groupSize()];
				for (int i = 0; i < long_keys.length; i++) {
					long_keys[i] = service.getLongGroupValue(i);
				}
				return LongDicColumnar.create(long_keys, getGroupIndexArray(service, dicIndexs));
			case Double:
				double[] double_keys = new double[service.groupSize()];
				for (int i = 0; i < double_keys.length; i++) {
					double_keys[i] = service.getDoubleGroupValue(i);
				}
				return DoubleDicColumnar.create(double_keys, getGroupIndexArray(service, dicIndexs));
			// The object-valued types read getGroupValue and cast it, so the service must return
			// that exact Java type for the column's type.
			case String:
				String[] string_keys = new String[service.groupSize()];
				for (int i = 0; i < string_keys.length; i++) {
					string_keys[i] = (String) service.getGroupValue(i);
				}
				return StringDicColumnar.create(string_keys, getGroupIndexArray(service, dicIndexs));
			case Date:
				Date[] date_keys = new Date[service.groupSize()];
				for (int i = 0; i < date_keys.length; i++) {
					date_keys[i] = (Date) service.getGroupValue(i);
				}
				return DateDicColumnar.create(date_keys, getGroupIndexArray(service, dicIndexs));
			case Time:
				Time[] time_keys = new Time[service.groupSize()];
				for (int i = 0; i < time_keys.length; i++) {
					time_keys[i] = (Time) service.getGroupValue(i);
				}
				return TimeDicColumnar.create(time_keys, getGroupIndexArray(service, dicIndexs));
			case Timestamp:
				Timestamp[] timestamp_keys = new Timestamp[service.groupSize()];
				for (int i = 0; i < timestamp_keys.length; i++) {
					timestamp_keys[i] = (Timestamp) service.getGroupValue(i);
				}
				return TimestampDicColumnar.create(timestamp_keys, getGroupIndexArray(service, dicIndexs));
			default:
				throw new DSIllegalTypeException(service.getType());
		}
	}

	/**
	 * Translates each row's dictionary index into the service's group index, keeping the row
	 * order, so the result indexes the key arrays built above.
	 */
	private static int[] getGroupIndexArray(ColReadService service, int[] dicIndexs) {
		int[] groupIndexArray = new int[dicIndexs.length];
		for (int i = 0; i < dicIndexs.length; i++) {
			groupIndexArray[i] = service.getGroupIndexByDicIndex(dicIndexs[i]);
		}
		return groupIndexArray;
	}

	/**
	 * Stores each row's value directly, looked up by dictionary index, so a repeated key is
	 * written once per row; this suits outputs with few rows per distinct key.
	 */
	private static Columnar getSeqColumnar(ColReadService service, int[] dicIndexs) {
		switch (service.getType()) {
			case Bool:
				BoolColumnar boolColumnar = BoolColumnar.empty();
				for (int i : dicIndexs) {
					boolColumnar.addBool(service.getBoolGroupValueByDicIndex(i));
				}
				return boolColumnar;
			case Int:
				IntColumnar intColumnar = IntColumnar.empty();
				for (int i : dicIndexs) {
					intColumnar.addInt(service.getIntGroupValueByDicIndex(i));
				}
				return intColumnar;
			case Float:
				FloatColumnar floatColumnar = FloatColumnar.empty();
				for (int i : dicIndexs) {
					floatColumnar.addFloat(service.getFloatGroupValueByDicIndex(i));
				}
				return floatColumnar;
			case Long:
				LongColumnar longColumnar = LongColumnar.empty();
				for (int i : dicIndexs) {
					longColumnar.addLong(service.getLongGroupValueByDicIndex(i));
				}
				return longColumnar;
			case Double:
				DoubleColumnar doubleColumnar = DoubleColumnar.empty();
				for (int i : dicIndexs) {
					doubleColumnar.addDouble(service.getDoubleGroupValueByDicIndex(i));
				}
				return doubleColumnar;
			case String:
				StringColumnar stringColumnar = StringColumnar.empty();
				for (int i : dicIndexs) {
					stringColumnar.addString((String) service.getGroupValueByDicIndex(i));
				}
				return stringColumnar;
			case Date:
				DateColumnar dateColumnar = DateColumnar.empty();
				for (int i : dicIndexs) {
					dateColumnar.addDate((Date) service.getGroupValueByDicIndex(i));
				}
				return dateColumnar;
			case Time:
				TimeColumnar timeColumnar = TimeColumnar.empty();
				for (int i : dicIndexs) {
					timeColumnar.addTime((Time) service.getGroupValueByDicIndex(i));
				}
				return timeColumnar;
			case Timestamp:
				TimestampColumnar timestampColumnar = TimestampColumnar.empty();
				for (int i : dicIndexs) {
					timestampColumnar.addTimestamp((Timestamp) service.getGroupValueByDicIndex(i));
				}
				return timestampColumnar;
			default:
				throw new DSIllegalTypeException(service.getType());
		}
	}

	/**
	 * Builds the column at group position index from the matching component of each
	 * ObjectGroupKey, in the order of the keys array. Each value is converted through CastUtils
	 * according to the service's type, and the result is always sequential, never
	 * dictionary-encoded.
	 */
	public static Columnar getGroupColumnar(ColReadService[] services, ObjectGroupKey[] keys, int index) {
		// The type comes from services[index], so the services and the key components must share
		// the same group order.
		switch (services[index].getType()) {
			case Bool:
				BoolColumnar boolColumnar = BoolColumnar.empty();
				for (ObjectGroupKey key : keys) {
					boolColumnar.addBool(CastUtils.toBoolean(key.get(index)));
				}
				return boolColumnar;
			case Int:
				IntColumnar intColumnar = IntColumnar.empty();
				for (ObjectGroupKey key : keys) {
					intColumnar.addInt(CastUtils.toInt(key.get(index)));
				}
				return intColumnar;
			case Float:
				FloatColumnar floatColumnar = FloatColumnar.empty();
				for (ObjectGroupKey key : keys) {
					floatColumnar.addFloat(CastUtils.toFloat(key.get(index)));
				}
				return floatColumnar;
			case Long:
				LongColumnar longColumnar = LongColumnar.empty();
				for (ObjectGroupKey key : keys) {
					longColumnar.addLong(CastUtils.toLong(key.get(index)));
				}
				return longColumnar;
			case Double:
				DoubleColumnar doubleColumnar = DoubleColumnar.empty();
				for (ObjectGroupKey key : keys) {
					doubleColumnar.addDouble(CastUtils.toDouble(key.get(index)));
				}
				return doubleColumnar;
			case String:
				StringColumnar stringColumnar = StringColumnar.empty();
				for (ObjectGroupKey key : keys) {
					stringColumnar.addString(CastUtils.toString(key.get(index)));
				}
				return stringColumnar;
			case Date:
				DateColumnar dateColumnar = DateColumnar.empty();
				for (ObjectGroupKey key : keys) {
					dateColumnar.addDate(CastUtils.toDate(key.get(index)));
				}
				return dateColumnar;
			case Time:
				TimeColumnar timeColumnar = TimeColumnar.empty();
				for (ObjectGroupKey key : keys) {
					timeColumnar.addTime(CastUtils.toTime(key.get(index)));
				}
				return timeColumnar;
			case Timestamp:
				TimestampColumnar timestampColumnar = TimestampColumnar.empty();
				for (ObjectGroupKey key : keys) {
					timestampColumnar.addTimestamp(CastUtils.toTimestamp(key.get(index)));
				}
				return timestampColumnar;
			default:
				throw new DSIllegalTypeException(services[index].getType());
		}
	}
}
