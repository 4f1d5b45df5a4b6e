/*
 * Stand-in for the commercial JIDE grid's ExpandableCell: the cell of the tree column, which shows
 * the row's name and whether the row can be edited.
 */
package com.jidesoft.grid;

/**
 * The tree-column cell of a row: the name shown there and the row's editable state.
 */
public interface ExpandableCell {

    String getName();

    String getDisplayName();

    boolean isEditable();
}
