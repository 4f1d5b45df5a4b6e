/*
 * Stand-in for the commercial JIDE docking framework's DockableFrameEvent: tells a listener which
 * docked frame changed.
 */
package com.jidesoft.docking.event;

import com.jidesoft.docking.DockableFrame;

import java.util.EventObject;

/**
 * Event about a dockable frame; the frame is the source.
 */
public class DockableFrameEvent extends EventObject {

    public DockableFrameEvent(DockableFrame frame) {
        super(frame);
    }

    public DockableFrame getDockableFrame() {
        return (DockableFrame) getSource();
    }
}
