/*
 * Entity that supplies its own rows, either streamed through a RowIterator or all at once as a
 * DataModel.
 */
package com.solberix.api.criterion.entity;

import com.solberix.api.model.DataModel;
import com.solberix.api.model.RowIterator;

/**
 * An entity that can hand out its rows itself, one by one or as a whole data model.
 */
public interface SourceEntity extends Entity {

    RowIterator getRowIterator();

    DataModel getDataModel();
}
