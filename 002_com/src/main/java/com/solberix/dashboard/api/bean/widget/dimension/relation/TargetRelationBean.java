package com.solberix.dashboard.api.bean.widget.dimension.relation;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * This is a type class : target->target
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TargetRelationBean {


}
