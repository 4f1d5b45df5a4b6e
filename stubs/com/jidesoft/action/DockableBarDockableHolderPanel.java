/*
 * Stand-in for the commercial JIDE action framework's DockableBarDockableHolderPanel: the panel in
 * which a DockingManager lays out its workspace and dockable frames.
 */
package com.jidesoft.action;

import com.jidesoft.docking.DockingManager;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Panel holding a docking manager's arrangement of workspace and frames.
 */
public class DockableBarDockableHolderPanel extends JPanel {

    private final DockingManager dockingManager;

    public DockableBarDockableHolderPanel() {
        super(new BorderLayout());
        dockingManager = new DockingManager(this);
    }

    public DockingManager getDockingManager() {
        return dockingManager;
    }
}
