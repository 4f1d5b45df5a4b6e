/*
 * Stand-in for the commercial JIDE docking framework's DockableFrameListener: what a docking
 * manager tells about its frames.
 */
package com.jidesoft.docking.event;

import java.util.EventListener;

/**
 * Listener of the changes of a docking manager's frames. The stand-in docking manager reports a
 * frame added, shown, hidden, floating, docked, maximized and restored; it has no auto-hide, tabs,
 * activation, moving, removing or transfer of frames, so it reports none of those.
 */
public interface DockableFrameListener extends EventListener {

    void dockableFrameActivated(DockableFrameEvent e);

    void dockableFrameAdded(DockableFrameEvent e);

    void dockableFrameAutohidden(DockableFrameEvent e);

    void dockableFrameAutohideShowing(DockableFrameEvent e);

    void dockableFrameDeactivated(DockableFrameEvent e);

    void dockableFrameDocked(DockableFrameEvent e);

    void dockableFrameFloating(DockableFrameEvent e);

    void dockableFrameHidden(DockableFrameEvent e);

    void dockableFrameMaximized(DockableFrameEvent e);

    void dockableFrameMoved(DockableFrameEvent e);

    void dockableFrameRemoved(DockableFrameEvent e);

    void dockableFrameRestored(DockableFrameEvent e);

    void dockableFrameShown(DockableFrameEvent e);

    void dockableFrameTabHidden(DockableFrameEvent e);

    void dockableFrameTabShown(DockableFrameEvent e);

    void dockableFrameTransferred(DockableFrameEvent e);
}
