/*
 * Defines the reader that createCast in Function returns, one implementation for each pair of
 * source type and date function. Each getter comes in two overloads that differ only in the
 * source, a Columnar or a ColReadService, plus a row index, and returns that row's value as
 * boolean, int, float, long, double, String, a java.sql date or time type, or Object.
 */
package com.solberix.spider.db.table.function;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.model.ColReadService;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * 日期函数转换
 *
 */
public interface FunctionCast {
   boolean getBool(Columnar columnar, int row);

   boolean getBool(ColReadService columnar, int row);

   int getInt(Columnar columnar, int row);

   int getInt(ColReadService columnar, int row);

   float getFloat(Columnar columnar, int row);

   float getFloat(ColReadService columnar, int row);

   long getLong(Columnar columnar, int row);

   long getLong(ColReadService columnar, int row);

   double getDouble(Columnar columnar, int row);

   double getDouble(ColReadService columnar, int row);

   String getString(Columnar columnar, int row);

   String getString(ColReadService columnar, int row);

   /**
    * Date, Time and Timestamp here are the java.sql types imported above, not java.util.Date or
    * java.time values.
    */
   Date getDate(Columnar columnar, int row);

   Date getDate(ColReadService columnar, int row);

   Time getTime(Columnar columnar, int row);

   Time getTime(ColReadService columnar, int row);

   Timestamp getTimestamp(Columnar columnar, int row);

   Timestamp getTimestamp(ColReadService columnar, int row);

   Object getObject(Columnar columnar, int row);

   Object getObject(ColReadService columnar, int row);
}
