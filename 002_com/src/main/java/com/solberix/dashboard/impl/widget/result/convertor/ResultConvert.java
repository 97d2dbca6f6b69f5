/*
 * One conversion step from an engine result type S to a preview type T.
 */
package com.solberix.dashboard.impl.widget.result.convertor;

import com.solberix.common.exception.FineEngineException;

/**
 * 把引擎结果转换为前端预览结果
 */
public interface ResultConvert<S, T> {

    T convert(S engineResult) throws FineEngineException;
}
