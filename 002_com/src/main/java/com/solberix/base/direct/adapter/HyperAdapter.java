/*
 * Contract that turns a widget into a HyperCriteria, with its session, its source tables and extra
 * criteria settings.
 */
package com.solberix.base.direct.adapter;

import com.solberix.base.api.Session;
import com.solberix.base.api.widget.Widget;
import com.solberix.base.direct.api.property.CriteriaProperty;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;

import java.util.List;

public interface HyperAdapter {

    HyperCriteria getCriteria();

    Session getDirectSession();

    Widget getWidget();

    List<String> getTables();

    CriteriaProperty getCriteriaProperty();

}
