/*
 * Describes how two tables combine: the combine type plus the fields taken from the left and right
 * tables.
 */
package com.solberix.api.criterion.entity;

import com.solberix.api.criterion.field.Field;

import java.util.List;

public interface Combination {

    CombineType getCombineType();

    List<Field> getLeftTableFields();

    List<Field> getRightTableFields();
}
