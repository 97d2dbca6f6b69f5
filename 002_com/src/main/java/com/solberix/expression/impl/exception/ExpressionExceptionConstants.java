/*
 * Central table of expression error codes and localized messages, split into two nested classes
 * that initialize independently. ErrorCode holds fixed numeric strings. ErrorMessage looks up each
 * message through the locale provider when that class is first initialized. Several message fields
 * share a name with a code. The remaining messages describe parameter and operator type rules and
 * have no code here.
 */
package com.solberix.expression.impl.exception;

import com.fr.locale.InterProviderFactory;

public class ExpressionExceptionConstants {
    /**
     * Holds only string literals, so these are compile-time constants copied into every class that
     * reads them. Changing a value means recompiling those classes. Reading a code never triggers
     * ErrorMessage's locale lookups.
     */
    public static class ErrorCode {

        /**
         * Syntax-level codes run from 61500011 to 61500016 in declaration order; the semantic
         * codes declared below start at 61500001.
         */
        public static final String SYNTAX_ERROR = "61500011";//表达式语法错误,不能正确地解析表达式(function(){})
        public static final String MISS_RIGHT_BRACES = "61500012";//缺少右大括号或多了一个左大括号
        public static final String UNRECOGNIZED_SYMBOL = "61500013";//不能识别的符号
        public static final String ENDLESS_STRING = "61500014";//无尽的字符串
        public static final String CHAR_ERROR = "61500015";//单引号的使用错误 formulaChecker
        /**
         * Has no description comment; ErrorMessage declares a field with the same name.
         */
        public static final String OTHER = "61500016";


        public static final String COMMON_FORMULA_ERROR = "61500001";//公式有误
        /**
         * This name appears in ErrorMessage only with the _VAR and _FUN suffixes, as two separate
         * message keys.
         */
        public static final String DIS_AGGRESSIVE_FUNCTION_HAS_FIELD_WITH_DETAIL_FILTER = "61500002";//非聚合的分析函数参数不能包含有detail级别过滤器的字段或公式
        public static final String AGGRESSIVE_FIELD_STANDING_BESIDES_DIS_AGGRESSIVE_FIELD = "61500003";//非聚合的分析函数参数不能有聚合字段或公式
        public static final String AGGRESSIVE_FIELD_IN_DEFAULT_AGGRESSIVE_FUNCTION = "61500004";//默认聚合函数中不能重复使用聚合
        public static final String DEFAULT_AGGRESSIVE_FUNCTION_NOT_WITH_ONLY_ONE_CHILD = "61500005";//默认聚合函数参数只能有一个
        public static final String RAPID_CALCULATE_FUNCTION_PARAM_AGG_OR_CONSTANT = "61500006";//混合聚合函数的深入计算参数不能是聚合或常量
        /**
         * This code and COMMON_FORMULA_ERROR have no field of the same name in ErrorMessage.
         */
        public static final String RAPID_CALCULATE_FUNCTION_WITH_NOT_AGGRESSIVE_PARAM = "61500007";//混合聚合函数没有第二个非聚合参数
        public static final String DETAIL_EXPRESSION_HAS_PARAM = "61500008";//动态分组下钻动态分组元素含有参数
        public static final String DETAIL_EXPRESSION_DIMENSION_NOT_AGGFUNCTION = "61500009";//动态分组下钻维管状态非聚合函数
        /**
         * All sixteen codes are distinct: 61500001 through 61500016 are each used exactly once.
         */
        public static final String DETAIL_EXPRESSION_RESULT_HAS_AGGFUNCTION = "61500010";//使用动态分组 下钻 分组结果出现聚合函数

    }

    /**
     * Every field here is filled by a getLocText call during class initialization, in declaration
     * order, so the first access to any message runs all the lookups at once. If any lookup
     * throws, the class fails with ExceptionInInitializerError and later uses fail with
     * NoClassDefFoundError. Because the fields are final, each keeps the text returned at that
     * moment.
     */
    public static class ErrorMessage {
        //  错误提示
        public static final String SYNTAX_ERROR = getLocText("BI-Expression_syntax_error");//表达式语法错误,不能正确地解析表达式(function(){})
        /**
         * This field and the next four reuse the names of the syntax codes in ErrorCode, so a code
         * constant and its text can be paired by name.
         */
        public static final String MISS_RIGHT_BRACES = getLocText("BI-Expression_miss_right_brace");//缺少右大括号或多了一个左大括号
        public static final String UNRECOGNIZED_SYMBOL = getLocText("BI-Expression_unrecognized_symbol");//不能识别的符号
        public static final String ENDLESS_STRING = getLocText("BI-Expression_endless_string");//无尽的字符串
        public static final String CHAR_ERROR = getLocText("BI-Expression_char_error");//单引号的使用错误 formulaChecker
        /**
         * Same name as ErrorCode.OTHER; its key follows the usual pattern of BI-Expression_ plus
         * the lower-cased field name.
         */
        public static final String OTHER = getLocText("BI-Expression_other");

        /**
         * This field and the next share the name stem of code 61500002, and each has its own key
         * ending in _var or _fun, so the caller picks one of the two texts.
         */
        public static final String DIS_AGGRESSIVE_FUNCTION_HAS_FIELD_WITH_DETAIL_FILTER_VAR = getLocText("BI-Expression_dis_aggressive_function_has_field_with_detail_filter_var");//非聚合的分析函数参数不能包含有detail级别过滤器的字段或公式
        public static final String DIS_AGGRESSIVE_FUNCTION_HAS_FIELD_WITH_DETAIL_FILTER_FUN = getLocText("BI-Expression_dis_aggressive_function_has_field_with_detail_filter_fun");//非聚合的分析函数参数不能包含有detail级别过滤器的字段或公式
        /**
         * Shares its name with code 61500003; the next two fields likewise match codes 61500004
         * and 61500005.
         */
        public static final String AGGRESSIVE_FIELD_STANDING_BESIDES_DIS_AGGRESSIVE_FIELD = getLocText("BI-Expression_aggressive_field_standing_besides_dis_aggressive_field");//非聚合的分析函数参数不能包含有聚合函数或公式
        public static final String AGGRESSIVE_FIELD_IN_DEFAULT_AGGRESSIVE_FUNCTION = getLocText("BI-Expression_aggressive_field_in_default_aggressive_function");//默认聚合函数中不能重复使用聚合
        public static final String DEFAULT_AGGRESSIVE_FUNCTION_NOT_WITH_ONLY_ONE_CHILD = getLocText("BI-Expression_default_aggressive_function_not_with_only_one_child");//默认聚合函数参数只能有一个
        public static final String RAPID_CALCULATE_FUNCTION_PARAM_AGG_OR_CONSTANT = getLocText("BI-Expression_rapid_calculate_function_param_agg_or_constant");//混合聚合函数的深入计算参数不能是聚合或常量
        /**
         * Together with the two fields below, covers codes 61500008 to 61500010 by name.
         */
        public static final String DETAIL_EXPRESSION_HAS_PARAM = getLocText("BI-Expression_detail_expression_has_param");//动态分组下钻动态分组元素含有参数
        public static final String DETAIL_EXPRESSION_DIMENSION_NOT_AGGFUNCTION = getLocText("BI-Expression_detail_expression_dimension_not_aggfunction");//动态分组下钻维管状态的汇总方式只能是自动
        /**
         * Last field whose name matches an ErrorCode; the fields after it describe parameter and
         * operator type rules and have no code constant.
         */
        public static final String DETAIL_EXPRESSION_RESULT_HAS_AGGFUNCTION = getLocText("BI-Expression_detail_expression_result_has_aggfunction");//使用动态分组 下钻 分组结果不能有汇总方式


        //时间维度相关运算   类型: TYPE_BEFORE, TYPE_AFTER, LAST_DAY_OF_MONTH, FIRST_DAY_OF_MONTH, LAST_DAY_OF_YEAR, THIS_DAY_OF_LAST_YEAR, TYPE_INTERVAL
        public static final String DATE_DIMENSION = getLocText("BI-Expression_date_dimension");

        // 排序的类型: ASC 升序, DESC 降序, CUSTOM 自定义排序
        public static final String ORDER_TYPE = getLocText("BI-Expression_order_type");

        // 是否分组汇总: 1 是, 0 否
        public static final String IS_GROUP = getLocText("BI-Expression_is_group");

        // 计算方式: OBJECT, FORMULA  ||===type="formula"|| 就是这样的
        public static final String CAL_TYPE = getLocText("BI-Expression_cal_type");

        //加运算符中的数字，时间类型  OPERATOR_ADD_NUMBER_DATE
        public static final String OPERATOR_PLUS = getLocText("BI-Expression_operator_plus");

        //减运算符中的数字，时间类型  OPERATOR_SUB_NUMBER_DATE
        public static final String OPERATOR_SUB_NUMBER_DATE = getLocText("BI-Expression_operator_sub_number_date");

        //减运算符中的文本，时间类型
        public static final String OPERATOR_SUB_TEXT = getLocText("BI-Expression_operator_sub_text");

        // 多个参数运算符 只能都是数字
        public static final String OPERATOR_ALL_NUMBER = getLocText("BI-Expression_operator_all_number");

        // 多个参数运算符 逻辑相等或不等,所有参数同一类型 OPERATOR_ALL_SAME
        public static final String OPERATOR_ALL_SAME = getLocText("BI-Expression_operator_all_same");

        // 与或函数的所有参数只能是数字或者逻辑类型,其他类型判定为false FUNCTION_AND_OR_ALL_NUllBOOLEAN_NUMBER
        public static final String LOGIC_AND_OR = getLocText("BI-Expression_logic_and_or");

        // if 第一个参数只能是逻辑类型 FUNCTION_IF_ONE_PARAM_BOOL
        public static final String LOGIC_IF_ONE_PARAM_BOOL = getLocText("BI-Expression_logic_if_one_param_bool");

        //if 后两个参数类型必须一样，不能是数组 IF_SWITCH_RESULT_SAME,
        public static final String LOGIC_IF_SWITCH_RESULT_SAME = getLocText("BI-Expression_logic_if_switch_result_same");

        //if 至少3个参数 FUNCTION_IF_THREE_PARAM
        public static final String LOGIC_IF_THREE_PARAM = getLocText("BI-Expression_logic_if_three_param");

        //IF FUNCION_SWITCH_NUMBER_TWO
        public static final String LOGIC_SWITCH_LE_THREE_PARAM = getLocText("BI-Expression_logic_switch_le_three_param");

        // nvl 参数类型必须一样 FUNCTION_NVL_PARAM_SAME
        public static final String NVL_PARAM_SAME = getLocText("BI-Expression_nvl_param_same");

        //逻辑比较运算符
        public static final String LOGIC_OPERATOR_TOW_BOOL = getLocText("BI-Expression_logic_operator_tow_bool");

        //none_param 不能有参数
        public static final String PARAM_NONE = getLocText("BI-Expression_param_none");

        //number_param 只能数字
        public static final String PARAM_NUMBER = getLocText("BI-Expression_param_number");

        //numberA_param 第一个参数是数字，第二个参数是文本或数字
        public static final String PAARAM_NUMBERA_DAEFAULT = getLocText("BI-Expression_param_numbera_default");

        //text_param 只能是文本
        public static final String PARAM_TEXT = getLocText("BI-Expression_param_text");

        //two_number_param 两个参数都必须是数字
        public static final String PARAM_TWO_NUMBER = getLocText("BI-Expression_param_two_number");

        //three_number_param 三个数都必须是数字
        public static final String PARAM_THREE_NUMBER = getLocText("BI-Expression_param_three_number");

        //four_number_param 四个参数都必须是数字
        public static final String PARAM_FOUR_NUMBER = getLocText("BI-Expression_param_four_number");

        //text_number_number_param 第一个是正则，第二三个使用int类型(LoadMoneyChineseOrNumber参数一定可以是任意类型的)
        public static final String PARAM_TEXT_NUMBER_NUMBER = getLocText("BI-Expression_param_text_number_number");

        // two_text_param 第一个参数都是文本，第二个参数是文本或数字
        public static final String PARAM_TWO_TEXT = getLocText("BI-Expression_param_two_text");

        //text_number_param 第一个参数必须是文本，第二个参数必须是数字
        public static final String PARAM_TEXT_NUMBER = getLocText("BI-Expression_param_text_number");

        //TODATE函数  检查参数个数和第一个参数是否是文本或日期
        public static final String PARAM_DATE_TEXT = getLocText("BI-Expression_param_date_text");

        //numbertext_param_default 第一个参数是数字或文本，第二个参数可有可无
        public static final String PARAM_NUMBER_TEXT_DEFAULT = getLocText("BI-Expression_param_number_text_default");

        //text_numberdefault 第一个参数是文本，第二个参数可有可无
        public static final String PARAM_TEXT_NUMBER_DEFAULT = getLocText("BI-Expression_param_text_number_default");

        //default_param_numbera 第一个参数必须是数字，可有可无，必须是数字
        public static final String PARAM_NUMBER_NUMBER_DEFAULT = getLocText("BI-Expression_param_number_number_default");

        //numbernumbertext_param_default (可有可无) number number(可有可无) text
        public static final String PARAM_NUMBER_NUMBER_TEXT_DEFAULT = getLocText("BI-Expression_param_number_number_text_default");

        //text_texttext_param_default  (可有可无) text text number
        public static final String PARAM_TEXT_TEXT_NUMBER_DEFAULT = getLocText("BI-Expression_param_text_text_number_default");

        // 第一个参数一定是日期或者文本
        public static final String PARAM_ONE_DATE_OR_TEXT = getLocText("BI-Expression_param_one_date_or_text");

        //（任意类型值，是否是SIZE，检测是否是数组formula）。   这个用来判断任意类型
        public static final String PARAM_ONE_ANY_TYPE = getLocText("BI-Expression_param_one_any_type");

        // 多个参数任意，任意类型
        public static final String PARAM_MULTI_ANY_TYPE = getLocText("BI-Expression_param_multi_any_type");

        //二个参数中有一个是date_or_text
        public static final String PARAM_DATE_OR_TEXT = getLocText("BI-Expression_param_date_or_text");

        //THIS_TIME_INTERVAL时间转日期的时候用，检测时间格式是否符合要求
        public static final String PARAM_DATE_OR_TEXT_NUMBER = getLocText("BI-Expression_param_date_or_text_number");

        //ONEANY_OR_TWOTEXT 返回的的长度是否等于1。self,(任意类型值，是否是SIZE，检测是否是数组formula);([正则表达式,Brand表的字段名]，是否是SIZE，检测是否是数组formula)
        public static final String PARAM_ONEANY_OR_TOWTEXT = getLocText("BI-Expression_param_oneany_or_towtext");

        //检测第一个参数是否是文本还是日期，检测第二个参数是否文本 self,(日期类型，是否是SIZE，检测是否是数组formula)(正则表达式,Brand表的字段名，是否是SIZE，检测是否是数组formula)  //THIS_TIME_INTERVAL时间转日期的时候用
        public static final String PARAM_TWO_DATE_TEXT_AND_TEXT = getLocText("BI-Expression_param_two_date_text_and_text");

        // 两个表达式依次对应，第一个是文本，第二个是没有的或者数字,第三个是文本   self,(任意类型值，是否是SIZE，检测是否是数组formula)([正则表达式,Brand表的字段名，是否是SIZE，检测是否是数组formula)(Brand表的字段名，是否是SIZE，检测是否是数组formula) //日期转时间格式
        public static final String PARAM_THREE_TEXT_OR_TEXT_TWO_NUMBER_TEXT = getLocText("BI-Expression_param_three_text_or_text_two_number_text");

        /**
         * Its key follows the same pattern as the others; field PAARAM_NUMBERA_DAEFAULT above is
         * spelled differently from its key param_numbera_default, so search by key when tracing a
         * message.
         */
        public static final String PARAM_SECOND_CONSTAN_BETWEEN_ZERO_AND_ONE = getLocText("BI-Expression_param_second_constan_between_zero_and_one");

        /**
         * Asks InterProviderFactory.getProvider for the provider on each call. Because it runs
         * inside static initialization, the provider must be ready before ErrorMessage is first
         * touched.
         */
        private static String getLocText(String text) {
            return InterProviderFactory.getProvider().getLocText(text);
        }

    }

}
