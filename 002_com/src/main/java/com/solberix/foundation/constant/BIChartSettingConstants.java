/*
 * Gathers chart-setting constants into nested static holder classes, grouped by chart concern:
 * axis sharing, styles, chart and gauge kinds, attribute keys, and the default size, label,
 * tooltip, text, symbol, colour, line and gauge-maximum settings. Nothing holds state or runs
 * logic, and callers read fields by their full nested path. Every field except SYMBOLS is a
 * compile-time constant, so javac inlines its value into the classes that read it, and changing
 * one requires recompiling those readers.
 */
package com.solberix.foundation.constant;

public class BIChartSettingConstants {
    public static final class CHART {
        public static final class SHARE_VALUE_AXIS {
            /**
             * Axis sides are string codes, "0" for left and "1" for right, so they are compared
             * with equals against strings, not as ints.
             */
            public static final String LEFT = "0";
            public static final String RIGHT = "1";
        }

        /**
         * The value "all" is also used by LABEL.SHOW_WAY.ALL, so a raw string alone does not tell
         * which setting it came from.
         */
        public static final String GEOGRAPHIC_ALL = "all";
        public static final String SELECTED_NONE = "none";

        public static final class MEASURE_TO_GEOMS {
            /**
             * Codes start at 1 rather than 0, so a zero int never matches any of the three.
             */
            public static final int NONE = 1;
            public static final int H_AXIS = 2;
            public static final int V_AXIS = 3;
        }

        /**
         * A separate LINE_TYPE class also sits under ATTR.LINE with other values, so references
         * must be qualified to pick the right one.
         */
        public static final class LINE_TYPE {
            public static final String SOLID = "solid";
            public static final String DASHED = "dashed";
        }

        public static final class TREND_FIT {
            public static final String EXP = "exp";
            public static final String LINEAR = "linear";
            public static final String LOG = "log";
            public static final String POLY = "poly";
        }

        public static final class IMAGE_DATA_FILL_TYPE {
            public static final String STACK = "stack";
            public static final String ADAPTIVE = "adaptive";
            public static final String CENTER = "center";
        }

        public static final class STYLE {
            public static final class BACKGROUND {

                public static final String AUTO = "auto";
                public static final String IMAGE = "image";
                public static final String COLOR = "color";
                public static final String GIS = "gis";
            }

            /**
             * Values are camelCase strings such as fitWidth, and comparisons must match that case
             * exactly.
             */
            public static final class ADAPTIVE {
                public static final String STANDARD = "standard";
                public static final String FIT = "fit";
                public static final String FIT_WIDTH = "fitWidth";
                public static final String FIT_HEIGHT = "fitHeight";
            }
        }

        public static final class ATTR {
            /**
             * Twelve chart kinds; AUTO shares the string "auto" with STYLE.BACKGROUND.AUTO and
             * TEXT shares "text" with ATTR_TYPE.TEXT.
             */
            public static final class CHART_TYPE {
                public static final String AUTO = "auto";
                public static final String INTERVAL = "interval";
                public static final String POINT = "point";
                public static final String HEAT_MAP = "heatMap";
                public static final String LINE = "line";
                public static final String AREA = "area";
                public static final String SQUARE = "square";
                public static final String PIE = "pie";
                public static final String  TEXT = "text";
                public static final String MAP = "map";
                public static final String FUNNEL = "funnel";
                public static final String GAUGE = "gauge";
            }
            //仪表盘样式
            public static final class GAUGE_TYPE {
                /**
                 * The string values, not the field names, are what get compared, and they are
                 * camelCase, for example vThermometerGauge.
                 */
                public static final String RING_GAUGE="ringGauge";//圆环图
                public static final String SLOT_GAUGE="slotGauge";//细槽图
                public static final String POINT_GAUGE="pointGauge";//指针图
                public static final String SEMI_POINT_GAUGE="semiPointGauge";//半圆指针
                public static final String V_THERMOMENTOR_GAUGE="vThermometerGauge";//纵向温度计
                public static final String H_THERMOMENTOR_GAUGE="hThermometerGauge";//横向温度计
            }
            //图表抽屉
            public static final class ATTR_TYPE {

                public static final String COLOR = "color";
                public static final String LABEL = "label";
                public static final String TOOLTIP = "tooltip";
                public static final String SIZE = "size";
                public static final String SYMBOL = "symbol";
                public static final String GRANULARITY = "granularity";
                public static final String LINE_CONNECT = "lineConnect";
                public static final String PIE_ANGLE = "pieAngle";
                /**
                 * This String key shares its simple name with the nested class
                 * ATTR.GAUGE_MAX_VALUE, so code outside ATTR_TYPE must qualify which one it means.
                 */
                public static final String GAUGE_POINT_NUMBER="gaugePointNumber";
                public static final String GAUGE_MAX_VALUE="gaugeMaxValue";

                public static final String TEXT = "text";
            }

            public static final class SIZE_DEFAULT_VALUE {
                /**
                 * Size sliders run from 0 to 100; UNDEFINED at -1 lies below that range, so it
                 * cannot be mistaken for a slider position.
                 */
                public static final int SLIDER_MIN = 0;
                public static final int SLIDER_MAX = 100;

                public static final class LINE_WIDTH {
                    /**
                     * EMPTY_DIMS_PX at 3 is far thinner than NOT_EMPTY_DIMS_PX at 20.
                     */
                    public static final int EMPTY_DIMS_PX = 3;
                    public static final int NOT_EMPTY_DIMS_PX = 20;
                }

                public static final int UNDEFINED = -1;

                /**
                 * Fields ending in PERCENT hold fractions of 1, for example 0.7 for seventy
                 * percent, while fields ending in PX hold whole pixel counts.
                 */
                public static final double ENTIRE_VALUE = 0.5d;

                public static final double INTERVAL_WIDTH_PERCENT = 0.7d;
                /**
                 * When overlapped, interval width drops from 0.7 to 0.4, that is from 70 to 40
                 * percent.
                 */
                public static final double INTERVAL_OVERLAPPED_WIDTH_PERCENT = 0.4d;
                public static final int INTERVAL_WIDTH_PX = 30;
                public static final int INTERVAL_ROUND_RADIUS_PX = 0;

                public static final int POINT_RADIUS_NON_FIELD_PX = 11;//无实际意义的默认大小
                public static final int POINT_RADIUS_FORCE_BUBBLE_PX = 60;//强制气泡图的大小
                public static final int POINT_RADIUS_OTHER_PX = 40;//其他图表类型的大小


                public static final int HEAT_RADIUS_PX = 40;

                public static final double SQUARE_WIDTH_PERCENT = 0.7d;
                public static final int SQUARE_WIDTH_PX = 30;
                /**
                 * Square and pie both default to a 0.7 width or radius fraction, but their inner
                 * radius fractions differ, 0.5 for square and 0.75 for pie.
                 */
                public static final double SQUARE_INNER_RADIUS_PERCENT = 0.5d;

                public static final boolean CONVERT_MULTIPIE = false;
                public static final double PIE_RADIUS_PERCENT = 0.7d;
                public static final int PIE_RADIUS_PX = 40;
                public static final boolean PIE_SAME_RADIUS = true;
                public static final double PIE_INNER_RADIUS_PERCENT = 0.75d;


                public static final int TEXT_SIZE_PX = 50;

                /**
                 * Funnel has two width fractions, 1 and 0.7, so the second is 70 percent of the
                 * first.
                 */
                public static final double FUNNEL_WIDTH_PERCENT_1 = 1d;
                public static final double FUNNEL_WIDTH_PERCENT_2 = 0.7d;
                public static final int FUNNEL_WIDTH_PX = 40;

                public static final double GAUGE_RADIUS_PERCENT = 0.7d;
                public static final int GAUGE_RADIUS_PX = 100;
            }

            public static final class LABEL {
                public static final boolean MODIFIED = false;
                public static final boolean VALID = true;
                public static final boolean ALLOWD_OVERLAP = false;
                public static final String CONTENT = "";

                public static final class ADJUST {
                    /**
                     * The field ADJUST has the same name as its class, so it is read as
                     * LABEL.ADJUST.ADJUST.
                     */
                    public static final String ADJUST = "adjust";
                    public static final String HIDE = "hide";
                }

                public static final class SHOW_WAY {
                    public static final String ALL = "all";
                    public static final String EXTREME = "extreme";
                }

                public static final class POSITION {
                    public static final String OUTSIDE = "outside";
                    public static final String INSIDE = "inside";
                    public static final String TOP = "top";
                    public static final String BOTTOM = "bottom";
                    public static final String CENTER = "center";
                }
            }

            public static final class TOOLTIP {
                public static final boolean MODIFIED = false;
                public static final boolean SHARED_VALID = false;
                public static final boolean SHARED = false;
                public static final String CONTENT = "";
                public static final String BORDER_COLOR = "";
            }


            public static final class TEXT {
                public static final boolean MODIFIED = false;
                public static final String CONTENT = "";
            }

            public static final class SYMBOL {
                /**
                 * The default selection equals the first entry of SYMBOLS.
                 */
                public static final String SELECTED_SYMBOL = "geometry_1";
                /**
                 * Ten ids, geometry_1 through geometry_10; unlike the other fields this array is
                 * not a compile-time constant, and final fixes only the reference, so a write to
                 * an element is seen by every reader.
                 */
                public static final String[] SYMBOLS = new String[]{
                        "geometry_1", "geometry_2", "geometry_3", "geometry_4", "geometry_5",
                        "geometry_6", "geometry_7", "geometry_8", "geometry_9", "geometry_10"
                };

                public static final class TYPE {
                    public static final String GEOMETRIC = "geometric";
                    public static final String TREND = "trend";
                    public static final String DETERMINE = "determine";
                    public static final String LIGHT = "light";
                }

                public static final class MEASURE {
                    /**
                     * Same default as COLOR.MEASURE.AUTO_INTERVAL, both true.
                     */
                    public static final boolean AUTO_INTERVAL = true;

                }

            }

            public static final class COLOR {
                public static final int INTERVAL_NUMBER = 5;
                /**
                 * The default true here equals GRADIENT.OPEN below; a boolean field and a nested
                 * class share the name GRADIENT within COLOR.
                 */
                public static final boolean GRADIENT = true;
                public static final int OPACITY = 1;

                public static final class GRADIENT_TYPE {
                    public static final String STEP = "step";
                    public static final String CONTINUOUS = "continuous";
                }

                public static final class GRADIENT {
                    public static final boolean CLOSE = false;
                    public static final boolean OPEN = true;
                }

                public static final class OVERLAY_EFFECT {
                    /**
                     * The two overlay modes are encoded as a boolean, false for normal and true
                     * for highlight.
                     */
                    public static final boolean NORMAL = false;
                    public static final boolean HIGHLIGHT = true;
                }

                public static final class GAUGE {
                    public static final String POINT_COLOR="";
                    public static final String TICK_COLOR="";
                    public static final String TICK_SLOT_COLOR="";
                    public static final String HUB_COLOR="";
                    public static final String HUB_BACKGROUBD_COLOR="";
                    public static final String BACKGROUND_COLOR="";
                }

                public static final class MEASURE {

                    public static final String NAME = "schema1";
                    /**
                     * The COLOR qualifier is needed because inside MEASURE the bare name
                     * GRADIENT_TYPE would mean this very String field, not the nested class;
                     * qualified, the value resolves to "continuous".
                     */
                    public static final String GRADIENT_TYPE = COLOR.GRADIENT_TYPE.CONTINUOUS;
                    public static final boolean AUTO_INTERVAL = true;
                    public static final int COUNT_OF_FIVE = 5;
                    public static final int COUNT_OF_TWO = 2;
                }
            }
            public static final class LINE {
                public static final class LINE_TYPE {
                    public static final boolean VALID = true;

                    public static final String NORMAL = "normal";
                    public static final String STEP = "step";
                    public static final String CURVE = "curve";
                }

                public static final class CONVERT_TO_RDAAR {
                    public static final boolean VALID = false;
                    public static final boolean SELECTED = false;
                }
            }
            //仪表盘
            public static final class GAUGE_MAX_VALUE{
                /**
                 * Both AUTO flags in this group default to true, and NO_FIELD_MAX_VALUE is the
                 * double 100.0.
                 */
                public static final boolean AUTO=true;
                public static final double NO_FIELD_MAX_VALUE=100;

                public static final class SCALE{
                    /**
                     * AUTO and CUSTOMIZE hold opposite defaults, true and false, so by default
                     * scaling is automatic and not customized.
                     */
                    public static final boolean AUTO=true;
                    public static final boolean CUSTOMIZE=false;
                }
            }
        }
    }
}
