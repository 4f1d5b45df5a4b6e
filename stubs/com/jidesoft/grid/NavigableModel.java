/*
 * Stand-in for the commercial JIDE grid's NavigableModel: a table model that tells which cells the
 * Tab keys may move to.
 */
package com.jidesoft.grid;

/**
 * A table model that restricts keyboard navigation (Tab and Shift+Tab) to some cells.
 */
public interface NavigableModel {

    boolean isNavigableAt(int row, int column);

    boolean isNavigationOn();
}
