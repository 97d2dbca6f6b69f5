package com.solberix.burger.api.bean.configuration.formula;
//SKELETON
public class FormulaInfoBean {
}
