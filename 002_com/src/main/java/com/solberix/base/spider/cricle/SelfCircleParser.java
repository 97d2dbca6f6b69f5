/*
 * Expands a query for self-circle tables in one pass. It builds a checker from the criteria
 * property's self-circle settings and picks a strategy for the root entity of the base criteria.
 * That one strategy is then used both to rewrite the base criteria and to extend the criteria
 * property with the projections needed for roll-up. The two outputs are returned together in a
 * Result that only this class can construct.
 */
package com.solberix.base.spider.cricle;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.BICriteriaBuilder;
import com.solberix.api.criterion.BaseCriteria;
import com.solberix.base.spider.api.property.CriteriaProperty;
import com.fr.common.annotations.Open;

@Open
public class SelfCircleParser {


    /**
     * 根据自关联属性, 展开BICriteria&CriteriaProperty
     * <p>
     * <p>
     * 展开的结果包含
     * （1)自关联展开条件，如条件 1,展开结果为 1,2,4,8。
     * （2)数据子上卷展开结果
     *
     * @param biCriteria       BICriteria
     * @param criteriaProperty CriteriaProperty
     * @return Result
     */
    public Result parse(BICriteria biCriteria, CriteriaProperty criteriaProperty) {
        // A new checker is built on each call, so each parse sees only the self-circle settings of
        // the property it is given.
        DefaultOriginSelfCircleTableChecker circleTableChecker = new DefaultOriginSelfCircleTableChecker(criteriaProperty.getSelfCircleProperty());
        //展开策略
        SelfCircleExpandStrategy strategy = new SelfCircleExpandStrategyFactory(circleTableChecker).getStrategy(biCriteria.getBaseCriteria().getEntity());
        //展开BICriteria
        BaseCriteria expand = new SelfCircleExpandHelper(biCriteria.getBaseCriteria(), strategy).expand();
        //校验数据状子上卷所需要的原始表投影字段
        CriteriaProperty newCriteriaProperty = new SelfCircleCriteriaProjectionExpander().expand(criteriaProperty, strategy);
        // The builder is seeded from the incoming BICriteria, and only the base criteria is
        // replaced with the expanded one.
        BICriteria newCriteria = new BICriteriaBuilder(biCriteria).setBaseCriteria(expand).build();
        return new Result(newCriteria, newCriteriaProperty);
    }

    public static class Result {
        /**
         * 展开后的BICriteria
         */
        private BICriteria biCriteria;
        /**
         * 匹配的属性
         */
        private CriteriaProperty criteriaProperty;

        /**
         * 私有构造方法，外部不需要使用
         *
         * @param biCriteria       BICriteria
         * @param criteriaProperty CriteriaProperty
         */
        private Result(BICriteria biCriteria, CriteriaProperty criteriaProperty) {
            this.biCriteria = biCriteria;
            this.criteriaProperty = criteriaProperty;
        }

        /**
         * 获取展开后的结果
         *
         * @return BICriteria
         */
        public BICriteria getBiCriteria() {
            return biCriteria;
        }

        /**
         * 获取自关联匹配的属性
         *
         * @return CriteriaProperty
         */
        public CriteriaProperty getCriteriaProperty() {
            return criteriaProperty;
        }
    }
}
