/*
 * Stand-in for the commercial JIDE grid's TreeTable: a JideTable over a PropertyTableModel whose
 * first column shows the rows as a tree that expands and collapses.
 */
package com.jidesoft.grid;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

/**
 * A table whose first column indents each row by its depth in the property tree and shows an
 * expand/collapse box in front of rows with children. A press on that box expands or collapses the
 * row. getRowAt gives the property of a row. Works on a PropertyTableModel; with any other model it
 * is a plain JideTable.
 */
public class TreeTable extends JideTable {

    private static final int INDENT = 16;

    private boolean showTreeLines = true;

    private boolean showLeafNodeTreeLines = true;

    private boolean selectRowWhenToggling;

    private final TreeCell treeCell = new TreeCell();

    public TreeTable() {
    }

    public void setShowTreeLines(boolean showTreeLines) {
        this.showTreeLines = showTreeLines;
        repaint();
    }

    public void setShowLeafNodeTreeLines(boolean showLeafNodeTreeLines) {
        this.showLeafNodeTreeLines = showLeafNodeTreeLines;
        repaint();
    }

    /**
     * Whether expanding or collapsing a row also selects it; otherwise the selection stays on the
     * row it was on.
     */
    public void setSelectRowWhenToggling(boolean selectRowWhenToggling) {
        this.selectRowWhenToggling = selectRowWhenToggling;
    }

    /**
     * The property shown in the given row, or null when there is no such row (or the model is not
     * a PropertyTableModel).
     */
    public Row getRowAt(int row) {
        if (getModel() instanceof PropertyTableModel) {
            return ((PropertyTableModel) getModel()).getRowAt(row);
        }
        return null;
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component component = super.prepareRenderer(renderer, row, column);
        if (column != 0 || !(getModel() instanceof PropertyTableModel)) {
            return component;
        }
        PropertyTableModel model = (PropertyTableModel) getModel();
        Property property = model.getRowAt(row);
        treeCell.setCell(component, model.getDepthAt(row), property.hasChildren(), property.isExpanded());
        return treeCell;
    }

    @Override
    protected void processMouseEvent(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_PRESSED && SwingUtilities.isLeftMouseButton(e)
                && getModel() instanceof PropertyTableModel) {
            int row = rowAtPoint(e.getPoint());
            if (row >= 0 && columnAtPoint(e.getPoint()) == 0) {
                PropertyTableModel model = (PropertyTableModel) getModel();
                int depth = model.getDepthAt(row);
                int x = e.getX() - getCellRect(row, 0, false).x;
                if (model.getRowAt(row).hasChildren() && x >= depth * INDENT && x < (depth + 1) * INDENT) {
                    toggleRow(row);
                    e.consume();
                    return;
                }
            }
        }
        super.processMouseEvent(e);
    }

    /**
     * Expands a collapsed row or collapses an expanded one, then selects the row (when set to) or
     * the row that was selected before.
     */
    private void toggleRow(int row) {
        if (isEditing() && !getCellEditor().stopCellEditing()) {
            getCellEditor().cancelCellEditing();
        }
        PropertyTableModel model = (PropertyTableModel) getModel();
        Property property = model.getRowAt(row);
        Property selected = model.getRowAt(getSelectedRow());
        property.setExpanded(!property.isExpanded());
        model.refresh();
        Property toSelect = selectRowWhenToggling ? property : selected;
        for (int i = 0; i < model.getRowCount(); i++) {
            if (model.getRowAt(i) == toSelect) {
                setRowSelectionInterval(i, i);
                break;
            }
        }
    }

    /**
     * The first-column cell: the renderer's component behind the indentation and expand box.
     */
    private class TreeCell extends JPanel {

        private final Handle handle = new Handle();

        private int depth;

        private boolean hasChildren;

        private boolean expanded;

        TreeCell() {
            super(new BorderLayout());
            handle.setOpaque(false);
        }

        void setCell(Component component, int depth, boolean hasChildren, boolean expanded) {
            this.depth = depth;
            this.hasChildren = hasChildren;
            this.expanded = expanded;
            removeAll();
            handle.setPreferredSize(new Dimension((depth + 1) * INDENT, 0));
            add(handle, BorderLayout.WEST);
            add(component, BorderLayout.CENTER);
            setBackground(component.getBackground());
            handle.setForeground(component.getForeground());
        }

        private class Handle extends JComponent {

            @Override
            protected void paintComponent(Graphics g) {
                Graphics2D g2 = (Graphics2D) g.create();
                g2.setColor(getForeground());
                int middle = getHeight() / 2;
                int box = depth * INDENT + INDENT / 2;
                if (showTreeLines && depth > 0 && (hasChildren || showLeafNodeTreeLines)) {
                    int parentX = (depth - 1) * INDENT + INDENT / 2;
                    g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[] {1, 1}, 0));
                    g2.drawLine(parentX, 0, parentX, middle);
                    g2.drawLine(parentX, middle, box - 5, middle);
                    g2.setStroke(new BasicStroke());
                }
                if (hasChildren) {
                    Rectangle r = new Rectangle(box - 4, middle - 4, 8, 8);
                    g2.drawRect(r.x, r.y, r.width, r.height);
                    g2.drawLine(r.x + 2, middle, r.x + r.width - 2, middle);
                    if (!expanded) {
                        g2.drawLine(box, r.y + 2, box, r.y + r.height - 2);
                    }
                }
                g2.dispose();
            }
        }
    }
}
