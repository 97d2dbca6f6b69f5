package com.solberix.widget.api.cell.formula;

import com.solberix.common.api.vo.formula.FormulaExpressionVO;
import com.solberix.common.api.vo.formula.FormulaFunctionVO;
import com.solberix.common.api.vo.formula.FormulaValidationDTO;

import java.util.List;

/**
 * 公式模块接口类
 */
public interface FormulaWidgetCell {

    /**
     * 从公式中获取所有字段id和名字的集合
     *
     * @param formula 公式，带字段的
     * @return 返回从公式中获取所有字段的名字和id集合 [fieldName1,fieldId1,fieldName2,fieldId2....]
     */
    List<String> getFieldIdsFromFormula(String formula);

    /**
     * 解析快捷公式的集合
     *
     * @param editedContent 被编辑的部分
     * @return 快捷公式
     */
    List<FormulaFunctionVO> parseRapidFormula(String editedContent);

    /**
     * 校验确认公式的结果
     *
     * @param expressionVO
     * @return
     */
    FormulaValidationDTO validateExpression(FormulaExpressionVO expressionVO);

}
