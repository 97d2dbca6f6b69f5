/*
 * Turns raw widget values into display strings, covering magnitude scaling, percentages,
 * scientific notation and date-group formatting. formatNumber scales the number by a divisor
 * chosen from the settings' number level, then picks a DecimalFormat pattern from the decimal
 * digit count and separator flag. It formats through a cached, cloned DecimalFormat and then
 * restores a missing leading zero. The date helpers pass the dimension's group to
 * DateDimensionGroupProcessVisitor, with a style read from the settings' dateFormat map. The Excel
 * helpers reuse the same divisor table to produce export patterns and plain doubles.
 */
package com.solberix.dashboard.impl.transform;

import com.solberix.common.api.helper.DataTransformUtils;
import com.solberix.dashboard.api.bean.widget.dimension.WidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.chart.DimensionSettingsBean;
import com.solberix.dashboard.api.bean.widget.field.WidgetBeanField;
import com.solberix.dashboard.api.widget.AbstractDimensionAndTarget;
import com.solberix.dashboard.api.widget.AbstractTableWidget;
import com.solberix.dashboard.api.widget.FineDimensionAndTarget;
import com.solberix.dashboard.api.widget.dimension.FineDimension;
import com.solberix.dashboard.api.widget.helper.TableWidgetUtils;
import com.solberix.dashboard.api.widget.targets.FineTarget;
import com.solberix.dashboard.impl.widget.DimensionHelper;
import com.solberix.dashboard.impl.widget.dimension.FineDimensionImpl;
import com.solberix.dashboard.impl.widget.visitor.DateDimensionGroupProcessVisitor;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.solberix.utils.data.DateUtils;
import com.solberix.utils.data.NullUtils;
import com.solberix.utils.date.FineDateFormat;
import com.solberix.utils.date.FineDateStyleFormat;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Map;
import java.util.Optional;

public class FineDataTransformUtils {


	/**
	 * Magnified values strictly between minus and plus this bound are written in scientific
	 * notation when decimal digits is -1.
	 */
	public static final double SCIENTIFIC_RANGE = 0.01;
	private static final String e = "e";
	private static final String E = "E";
	private static final char NEGATIVE_CHAR = '-';
	private static final char POINT_CHAR = '.';
	private static final int DECIMAL_DIVIDE_SCALE = 30;
	/**
	 * Cache of DecimalFormat prototypes keyed by pattern string; getDecimalFormat hands out only
	 * clones of them.
	 */
	private static LazyRemovalCache<String, DecimalFormat> decimalFormatCache = new LazyRemovalCache<>(50, 300000L);

	/**
	 * A null target gets plain number output. Otherwise the widget bean matching the target is
	 * looked up: type 4 targets take their settings from the widget's measures service, and other
	 * targets use their own settings from TableWidgetUtils.
	 */
	public static String getFormatTargetValue(Number value, FineTarget fineTarget, AbstractTableWidget abstractTableWidget) {
		if (fineTarget != null) {
			WidgetDimensionBean widgetDimensionBean = TableWidgetUtils.getWidgetDimensionBeanByTarget(abstractTableWidget.getDimensionBeanList(), fineTarget);
			if (fineTarget.getType() == 4) {
				DimensionSettingsBean settingsBean = abstractTableWidget.getMeasuresService().getTargetSettingsBean(widgetDimensionBean);
				return formatNumber(value, settingsBean);
			}
			return formatNumber(value, TableWidgetUtils.getTargetSetting((AbstractDimensionAndTarget) fineTarget));
		}
		return DataTransformUtils.getNumberString(value);
	}

	/**
	 * For date dimensions the visitor formats the value by group type and style, and if it yields
	 * nothing the value is formatted generically, as for non-date dimensions.
	 */
	public static Object dimensionDataFormat(FineDimension fineDimension, Object value) {
		if (NullUtils.isValueNull(value)) {
			return "";
		} else if (DimensionHelper.isDateDimension(fineDimension)) {
			return fineDimension.getGroup().accept(new DateDimensionGroupProcessVisitor<Object>(dimensionTypeGroup -> {
				FineDateFormat dateFormat = FineDateFormat.parseFormat(dimensionTypeGroup.getType());
				FineDateStyleFormat dateStyleFormat = FineDateStyleFormat.parseFormat(getDateStyleFormatType(fineDimension.getDimensionSettingsBean()));
				return DateUtils.formatDateGroup(dateFormat, dateStyleFormat, value);
			})).orElse(DataTransformUtils.formatData(value));
		}
		return DataTransformUtils.formatData(value);
	}

	/**
	 * Casts to FineDimensionImpl, so callers must pass that implementation; if the visitor yields
	 * nothing the raw value is kept, and a null result becomes an empty string.
	 */
	public static String formatDateGroup(FineDimensionAndTarget fineDimension, Object value) {
		FineDimensionImpl dateDimension = (FineDimensionImpl) fineDimension;
		Object result = dateDimension.getGroup().accept(new DateDimensionGroupProcessVisitor<Object>(dimensionTypeGroup -> {
			FineDateFormat dateFormat = FineDateFormat.parseFormat(dimensionTypeGroup.getType());
			FineDateStyleFormat dateStyleFormat = FineDateStyleFormat.parseFormat(getDateStyleFormatType(dateDimension.getDimensionSettingsBean()));
			return DateUtils.formatDateGroup(dateFormat, dateStyleFormat, value);
		})).orElse(value);
		return !NullUtils.isNull(result) ? result.toString() : "";
	}

	/**
	 * Same as formatDateGroup but returns the result object itself, so an unformatted value keeps
	 * its original type for export.
	 */
	public static Object formatExcelDateGroup(FineDimensionAndTarget fineDimension, Object value) {
		FineDimensionImpl dateDimension = (FineDimensionImpl) fineDimension;
		Object result = dateDimension.getGroup().accept(new DateDimensionGroupProcessVisitor<Object>(dimensionTypeGroup -> {
			FineDateFormat dateFormat = FineDateFormat.parseFormat(dimensionTypeGroup.getType());
			FineDateStyleFormat dateStyleFormat = FineDateStyleFormat.parseFormat(getDateStyleFormatType(dateDimension.getDimensionSettingsBean()));
			return DateUtils.formatDateGroup(dateFormat, dateStyleFormat, value);
		})).orElse(value);
		return !NullUtils.isNull(result) ? result : "";
	}

	/**
	 * Reads the style under the key "type", returning 0 when the bean or map is missing, the map
	 * is empty or the key is absent.
	 */
	private static int getDateStyleFormatType(DimensionSettingsBean dimensionSettingsBean) {
		if (dimensionSettingsBean == null) {
			return 0;
		}
		Map<String, Integer> dateFormat = dimensionSettingsBean.getDateFormat();
		if (dateFormat == null || dateFormat.isEmpty()) {
			return 0;
		}
		if (!dateFormat.containsKey("type")) {
			return 0;
		}
		return dateFormat.get("type");
	}

	public static String formatDetailWidgetData(Object value, FineDimensionAndTarget fineDimension) {
		if (NullUtils.isValueNull(value) || CompareUtils.isEqualValue(value, "")) {
			return "";
		}
		switch (fineDimension.getType()) {
			//普通数字
			case 2: {
				return formatNumber((Number) value, ((AbstractDimensionAndTarget) fineDimension).getDimensionSettingsBean());
			}
			case 3: {
				return formatDateGroup(fineDimension, value);
			}
			case 5:
			// Types 5 and 9 dispatch again on the bound field's type; without a bound field the
			// value is formatted generically.
			case 9: {
				WidgetBeanField widgetBeanField = fineDimension.getWidgetBeanField();
				if (widgetBeanField == null) {
					return DataTransformUtils.formatData(value);
				} else {
					switch (widgetBeanField.getType()) {
						case 32:
							return formatNumber((Number) value, ((AbstractDimensionAndTarget) fineDimension).getDimensionSettingsBean());
						case 48:
						case 103:
						case 105:
							return formatDateGroup(fineDimension, value);
						// A non-Number value under field type 97 falls through to the default
						// branch and is formatted generically.
						case 97:
							if (value instanceof Number) {
								return formatNumber((Number) value, ((AbstractDimensionAndTarget) fineDimension).getDimensionSettingsBean());
							}
						default:
							return DataTransformUtils.formatData(value);
					}
				}
			}
			default: {
				return DataTransformUtils.formatData(value);
			}
		}
	}

	/**
	 * Example: with style 0, 2 decimal digits, level 2 and separators on, 25000 is divided by
	 * 10000 to 2.5 and printed by "#,###.00" as "2.50". Style 3 forces level 5, so 0.25 divided by
	 * 0.01 becomes 25, which with 1 decimal digit prints "25.0%".
	 */
	public static String formatNumber(Number num, DimensionSettingsBean dimensionV3Bean) {
		if (NullUtils.isValueNull(num)) {
			return "";
		}
		if (null == dimensionV3Bean) {
			return DataTransformUtils.getNumberString(num);
		}
		// Infinite and NaN values are handled before any BigDecimal work, since BigDecimal.valueOf
		// rejects them with NumberFormatException.
		double number = num.doubleValue();
		if (Double.POSITIVE_INFINITY == number) {
			return "\u221e";
		}
		if (Double.NEGATIVE_INFINITY == number) {
			return "-\u221e";
		}
		if (Double.isNaN(number)) {
			return "NaN";
		}
		int formatGroup = dimensionV3Bean.getNumLevel();
		int decimalDigits;
		String percentFix = "";
		switch (dimensionV3Bean.getFormatStyle()) {
			// Style 1 sets decimal digits to -1, which selects the "#.##" or "#,###.##" pattern
			// and enables the scientific branch below; the settings' number level still applies.
			case 1:
				decimalDigits = -1;
				break;
			case 3:
				formatGroup = 5;
				decimalDigits = dimensionV3Bean.getFormatDecimal();
				percentFix = "%";
				break;
			default:
				decimalDigits = dimensionV3Bean.getFormatDecimal();
				break;
		}
		BigDecimal magnifyNum = getMagnifiedNumber(num, formatGroup);
		if (decimalDigits == -1) {
			//如果为科学计数模式
			double magnifyNumDouble = magnifyNum.doubleValue();
			// Example: at level 0 (divisor 1), 0.0005 falls inside the range and prints "5e-4",
			// and 0 prints "0".
			if (magnifyNumDouble < SCIENTIFIC_RANGE && magnifyNumDouble > -SCIENTIFIC_RANGE) {
				//数字在-0.01到0.01之间时使用科学计数
				return convertNumber2Scientific(magnifyNumDouble);
			}
		}
		String formatStr = getFormatPattern(decimalDigits, dimensionV3Bean.isNumSeparators());
		DecimalFormat decimalFormat = getDecimalFormat(formatStr);
		String result = decimalFormat.format(magnifyNum);
		// A pattern such as "#.##" prints 0.5 as ".5", which dealWithPointNumber turns into "0.5"
		// before any percent sign is appended.
		return dealWithPointNumber(result) + percentFix;
	}

	/**
	 * BigDecimal.valueOf goes through the double's shortest decimal string, so 0.1 stays 0.1;
	 * other divisors divide at 30 decimal places with HALF_UP rounding, e.g. level 3 turns 2500000
	 * into 2.5.
	 */
	private static BigDecimal getMagnifiedNumber(Number num, int formatGroup) {
		BigDecimal magnifyNum;
		double magnification = calcMagnify(formatGroup);
		if (1 == magnification) {
			magnifyNum = BigDecimal.valueOf(num.doubleValue());
		} else {
			magnifyNum = BigDecimal.valueOf(num.doubleValue()).divide(BigDecimal.valueOf(magnification), DECIMAL_DIVIDE_SCALE, RoundingMode.HALF_UP);
		}
		return magnifyNum;
	}

	/**
	 * DecimalFormat is mutable and not thread-safe, so each call returns a clone instead of the
	 * shared prototype; a miss builds the format with HALF_UP rounding before storing it.
	 */
	private static DecimalFormat getDecimalFormat(String formatStr) {
		DecimalFormat format = decimalFormatCache.get(formatStr);
		if (format == null) {
			format = new DecimalFormat(formatStr);
			format.setRoundingMode(RoundingMode.HALF_UP);
			decimalFormatCache.add(formatStr, format);
		}
		return (DecimalFormat) format.clone();
	}

	/**
	 * Works on the absolute value and puts the minus sign back at the end. When Double.toString
	 * already uses exponent form, as "5.0E-4" for 0.0005, the mantissa is reformatted with "#.##"
	 * and the exponent text is kept, giving "5e-4".
	 */
	public static String convertNumber2Scientific(double magnifyNumDouble) {
		if (magnifyNumDouble == 0) {
			return "0";
		}
		String formatStr = getFormatPattern(-1, false);
		DecimalFormat decimalFormat = getDecimalFormat(formatStr);
		boolean isNegative = magnifyNumDouble < 0;
		magnifyNumDouble = isNegative ? -magnifyNumDouble : magnifyNumDouble;
		String doubleStr = magnifyNumDouble + "";
		int seIndex = getScientificMarkIndex(doubleStr);
		if (seIndex > -1) {
			String firstPart = doubleStr.substring(0, seIndex);
			String secondPart = doubleStr.substring(seIndex + 1);
			double substringDouble = Double.parseDouble(firstPart);
			return (isNegative ? NEGATIVE_CHAR : "") +
					decimalFormat.format(BigDecimal.valueOf(substringDouble)) +
					e +
					secondPart;
		} else {
			// Otherwise the exponent is floor(log10): 0.005 gives -3, the scaled mantissa 5.0
			// prints as "5", and the result is "5e-3".
			int k = 10;
			int de = (int) Math.floor(Math.log(magnifyNumDouble) / Math.log(k));
			double vo = magnifyNumDouble * Math.pow(k, -de);
			return (isNegative ? NEGATIVE_CHAR : "") + decimalFormat.format(BigDecimal.valueOf(vo)) + e + de;
		}
	}

	private static int getScientificMarkIndex(String doubleStr) {
		int seIndex = doubleStr.indexOf(e);
		seIndex = seIndex > -1 ? seIndex : doubleStr.indexOf(E);
		return seIndex;
	}

	/**
	 * Adds the zero that '#'-led patterns leave out before the point, and drops the sign from a
	 * negative value that rounds to all zeros.
	 */
	private static String dealWithPointNumber(String result) {
		if (StringUtils.isNotEmpty(result)) {
			//补全小数点前的0
			if (POINT_CHAR == result.charAt(0)) {
				return "0" + result;
			} else if (result.length() > 1 && NEGATIVE_CHAR == result.charAt(0) && POINT_CHAR == result.charAt(1)) {
				if (isZero(result.substring(2))) {
					//-.000->0.000
					return "0" + result.substring(1);
				} else {
					//-.051->-0.051
					return "-0" + result.substring(1);
				}
			}
		}
		return result;
	}

	private static boolean isZero(String result) {
		char[] resultChar = result.toCharArray();
		for (char c : resultChar) {
			if (c != '0') {
				return false;
			}
		}
		return true;
	}

	/**
	 * Maps a number level to its divisor; unlisted levels, 0 and 1 among them, divide by 1 and
	 * leave the number as is.
	 */
	private static double calcMagnify(int formatGroup) {
		double magnification;
		switch (formatGroup) {
			case 6:
				magnification = 1000.0;
				break;
			case 2:
				magnification = 10000.0;
				break;
			case 3:
				//百万倍数是一百万
				magnification = 1E06;
				break;
			case 4:
				//亿倍数是一亿
				magnification = 1E08;
				break;
			case 5:
				//百分比除以0.01，即乘以100
				magnification = 0.01;
				break;
			default:
				magnification = 1.0;
				break;
		}
		return magnification;
	}

	private static String getFormatPattern(int decimalDigits, boolean numSeparators) {
		return formatNumberLevelAndSeparators(decimalDigits, numSeparators);
	}

	/**
	 * 根据decimalDigits和numSeparators 获取格式化模板
	 */
	private static String formatNumberLevelAndSeparators(int decimalDigits, boolean numSeparators) {
		// Example: 2 digits gives "#,###.00" with separators and "#0.00" without; 0 digits gives
		// "#,###" or "#0".
		switch (decimalDigits) {
			case -1:
				return numSeparators ? "#,###.##" : "#.##";

			case 0:
				return numSeparators ? "#,###" : "#0";

			default: {
				StringBuilder pattern1 = new StringBuilder(numSeparators ? "#,###." : "#0.");
				StringBuilder pattern2 = new StringBuilder();
				for (int i = 0; i < decimalDigits; i++) {
					pattern2.append("0");
				}
				pattern1.append(pattern2);
				return pattern1.toString();
			}
		}
	}

	/**
	 * 根据excel的要求，生成数字的格式化字符串
	 */
	public static String formatExcelNumberLevelAndSeparators(int decimalDigits, boolean numSeparators) {
		// The trailing "0.0#" keeps at least one and at most two decimals; 2 digits with
		// separators gives "###############,##0.00".
		switch (decimalDigits) {
			case -1:
				return numSeparators ? "###############,##0.0#" : "################0.0#";

			case 0:
				return numSeparators ? "###############,##0" : "################0";

			default: {
				StringBuilder pattern1 = new StringBuilder(numSeparators ? "###############,##0." : "################0.");
				StringBuilder pattern2 = new StringBuilder();
				for (int i = 0; i < decimalDigits; i++) {
					pattern2.append("0");
				}
				pattern1.append(pattern2);
				return pattern1.toString();
			}
		}
	}

	/**
	 * Same divisor table as getMagnifiedNumber but with plain double division and no rounding
	 * step; level 6 turns 1500 into 1.5.
	 */
	public static double getExcelMagnifiedNumber(Number value, int formatGroup) {
		double magnifyNum;
		double magnification = calcMagnify(formatGroup);
		if (1 == magnification) {
			magnifyNum = value.doubleValue();
		} else {
			magnifyNum = value.doubleValue() / magnification;
		}
		return magnifyNum;
	}
}
