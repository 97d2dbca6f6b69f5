package com.solberix.burger.etl.impl.processor.oldetl;

import com.solberix.burger.etl.impl.ETLOperatorList;

/**
 * 老数据集算子list
 * 按照普通list对待
 */
public class OldETLOperatorList extends ETLOperatorList {

}
