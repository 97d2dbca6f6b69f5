/*
 * Static entry points for the widget, dimension, target and filter builders. Each method returns a
 * builder built with its no-argument constructor. Nothing is cached or shared, so two calls never
 * hand out the same builder instance.
 */
package com.solberix.base.api.widget.builder;

public class WidgetBuilder {
	
	/*************************************************Widget Builder********************************************/
	
	/**
	 *创建一个交叉列表Widget Builder
	 */
	public static CrossWidgetBuilder cross() {
		return new CrossWidgetBuilder();
	}
	
	/**
	 * 创建一个明细表ｗｉｄｇｅｔｂｕｉｌｄｅｒ
	 */
	public static DetailWidgetBuilder detail() {
		return new DetailWidgetBuilder();
	}
	
	/**
	 * 创建一个分组表ｗｉｄｇｅｔｂｕｉｌｄｅｒ
	 */
	public static GroupWidgetBuilder group() {
		// The returned GroupWidgetBuilder starts with empty dimension, filter and target lists and
		// pageType Constants.Null.INT.
		return new GroupWidgetBuilder();
	}
	
	/*************************************************Dimension Builder*****************************************/
	
	public static CommonDimensionBuilder commonDimension() {
		return new CommonDimensionBuilder();
	}
	
	public static DateDimensionBuilder dateDimension() {
		return new DateDimensionBuilder();
	}
	
	public static FormulaDimensionBuilder formulaDimension() {
		return new FormulaDimensionBuilder();
	}
	
	/*************************************************Target Builder********************************************/
	
	public static CommonTargetBuilder commonTarget() {
		return new  CommonTargetBuilder();
	}
	
	public static FormulaTargetBuilder formulaTarget() {
		return new FormulaTargetBuilder();
	}
	
	public static CalculateTargetBuilder calculateTarget() {
		return new CalculateTargetBuilder();
	}
	
	public static FilterBuilder filter() {
		return new FilterBuilder();
	}
}
