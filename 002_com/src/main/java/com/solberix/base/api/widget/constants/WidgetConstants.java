/*
 * Groups widget constants into nested holder classes, one per concern, that callers read as static
 * fields; no behaviour lives here.
 */
package com.solberix.base.api.widget.constants;

public class WidgetConstants {
	/**+∞*/
	public static final String POSITIVE_INFINITY = "∞";
	/**-∞*/
	public static final String NEGATIVE_INFINITY = "-∞";
	public static final String NON_SELECT = "_*_";
	
	/**
	 * Codes run from -1 to 5 with no duplicates. SELECT_DATA (3) is declared before ADJUST_DATA
	 * (2), so declaration order is not numeric order.
	 */
	public static final class TREE_REQ_TYPE{
		public static final int ALL_DATA = -1;
		public static final int DEFAULT_DATA = 0;
		public static final int INIT_DATA = 1;
		public static final int SELECT_DATA = 3;
		public static final int ADJUST_DATA = 2;
		public static final int GET_SELECTED_DATA = 4;
		public static final int UNSELECT_DATA = 5;
	}
	/**
	 * Codes run from -1 to 5 in declared order. The value -1 appears both here and in
	 * TREE_REQ_TYPE, so a bare int does not show which set it came from.
	 */
	public static class TABLE_PAGE_OPERATOR{
		public static final int ALL_PAGE = -1;
		public static final int REFRESH = 0;
		public static final int COLUMN_PRE = 1;
		public static final int COLUMN_NEXT =2;
		public static final int ROW_PRE = 3;
		public static final int ROW_NEXT = 4;
		public static final int EXPAND = 5;
	}
	
	public static class METRIC_TYPE {
		public final static int AUTO = 1;
		public final static int COUSTOM = 2;
	}
	
	public static class COMMON {
		/**
		 * date header过期时间
		 */
		public final static long DATE_HEADER_EXPIRES = -10L;
		/**
		 * DEFAULT_ROW_COUNT (5000) and TABLE_DEFAULT_ROW_COUNT (20) are separate values, and
		 * changing one leaves the other as it is.
		 */
		public final static int DEFAULT_ROW_COUNT = 5000;
		public final static int TABLE_DEFAULT_ROW_COUNT = 20;
		
		public final static int STRING_CONTROL_STEP = 100;
	}
	
	public static class PAGE {
		public final static int DEFAULT_PAGE_SIZE = 100;
	}
	public static final class FORMULA_FIELD {

		public static final String FORMULA_DIMENSION = "formulaDimension";

		public static final String FORMULA_TARGET = "formulaTarget";

	}
	
	public static class SUMMARY_TYPE {
		public final static int SUM_SQUARE = 100;
		public final static int NONE_SUMMARY = -1;


	}

	/**
	 * BELONG (1) and INVERSE (2) are the only two codes in this class.
	 */
	public static class FilterBelongType {
		/**
		 * 值所属
		 */
		public static final int BELONG = 1;
		/**
		 * 值不属于
		 */
		public static final int INVERSE = 2;
	}
}
