/*
 * Stand-in for the commercial JIDE grid's ExpandableRow: a row with child rows that it shows or
 * hides under itself.
 */
package com.jidesoft.grid;

import java.util.List;

/**
 * A row of a tree table that may hold child rows and be expanded or collapsed.
 */
public interface ExpandableRow extends Row {

    ExpandableRow getParent();

    List getChildren();

    boolean hasChildren();

    boolean isExpanded();

    void setExpanded(boolean expanded);

    int getLevel();
}
