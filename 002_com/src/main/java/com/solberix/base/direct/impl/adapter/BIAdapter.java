/*
 * Contract for turning one widget into a BICriteria query, exposing its generators, session,
 * widget, the tables it uses and extra criteria properties.
 */
package com.solberix.base.direct.impl.adapter;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.base.api.Session;
import com.solberix.base.api.widget.Widget;
import com.solberix.base.direct.api.property.CriteriaProperty;
import com.solberix.base.direct.impl.generator.Generators;

import java.util.List;

public interface BIAdapter {
    BICriteria getCriteria();

    Generators getGenerators();

    Session getDirectSession();

    Widget getWidget();

    /**
     * 获取当前服务所有使用表信息。
     */
    List<String> getTables();


    /**
     * 获取Criteria附加属性
     */
    CriteriaProperty getCriteriaProperty();
}
