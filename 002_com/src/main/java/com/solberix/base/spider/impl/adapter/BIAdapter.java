/*
 * Contract for turning a widget into a BICriteria, exposing its generator registry, session,
 * involved table ids and extra criteria properties.
 */
package com.solberix.base.spider.impl.adapter;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.base.api.Session;
import com.solberix.base.api.widget.Widget;
import com.solberix.base.spider.api.property.CriteriaProperty;
import com.solberix.base.spider.impl.generator.Generators;

import java.util.List;

public interface BIAdapter {
    BICriteria getCriteria();

    Generators getGenerators();

    Session getDirectSession();

    Widget getWidget();

    List<String> getTables();

    CriteriaProperty getCriteriaProperty();


}
