/*
 * Stand-in for the commercial JIDE docking framework's DockingManager: keeps a workspace and the
 * dockable frames around it, shows, hides, floats and maximizes them, tells its listeners, and
 * saves and restores where they are.
 */
package com.jidesoft.docking;

import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.docking.event.DockableFrameListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.BiConsumer;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Arranges a holder container: the workspace in the centre, and each shown, docked frame on its
 * side (West, East, North or South) in a split pane, at its size; frames on the same side are
 * stacked. A floating frame has a window of its own, whose close box docks it back; a maximized
 * frame takes the whole holder. Every change of a frame is told to the DockableFrameListeners. The
 * layout (for each frame: shown, side, size, floating and the floating window's bounds) is saved
 * and read as the text of a java.util.Properties, with keys "&lt;frame key&gt;.shown", ".side",
 * ".size", ".floating" and ".bounds" (x,y,width,height).
 */
public class DockingManager {

    /** The sides in the order they wrap the workspace: the last one spans the full height. */
    private static final String[] SIDES = {BorderLayout.SOUTH, BorderLayout.NORTH, BorderLayout.EAST, BorderLayout.WEST};

    private final Container holder;

    private final JPanel workspace = new JPanel(new BorderLayout());

    private final Map<String, DockableFrame> frames = new LinkedHashMap<>();

    private final List<DockableFrameListener> listeners = new ArrayList<>();

    private final Properties layout = new Properties();

    private final List<SideSplit> splits = new ArrayList<>();

    DockableFrame maximized;

    /**
     * A manager arranging the given holder, which must have a BorderLayout. Floating windows opened
     * before the holder is in a window are opened again, owned by that window, once it is.
     */
    public DockingManager(Container holder) {
        this.holder = holder;
        holder.addHierarchyListener(e -> {
            if (SwingUtilities.getWindowAncestor(holder) != null) {
                for (DockableFrame frame : frames.values()) {
                    if (frame.floatingDialog != null && frame.floatingDialog.getOwner() == null) {
                        closeWindow(frame);
                        openWindow(frame);
                    }
                }
            }
        });
        rebuild();
    }

    public Container getWorkspace() {
        return workspace;
    }

    public void addDockableFrameListener(DockableFrameListener listener) {
        listeners.add(listener);
    }

    /**
     * Adds a frame, hidden on the East side unless the layout read last places it.
     */
    public void addFrame(DockableFrame frame) {
        frame.dockingManager = this;
        frames.put(frame.getKey(), frame);
        fire(frame, DockableFrameListener::dockableFrameAdded);
        change(() -> readLayout(frame));
    }

    public DockableFrame getFrame(String key) {
        return frames.get(key);
    }

    public void showFrame(String key) {
        DockableFrame frame = frames.get(key);
        change(() -> frame.shown = true);
    }

    public void hideFrame(String key) {
        DockableFrame frame = frames.get(key);
        change(() -> frame.shown = false);
    }

    /**
     * Floats a docked frame or docks a floating one. With activate, the frame is then brought into
     * view: its window to the front, or, docked, a maximized frame restored.
     */
    public void toggleState(String key, boolean activate) {
        DockableFrame frame = frames.get(key);
        change(() -> {
            frame.floating = !frame.floating;
            if (activate && !frame.floating && maximized != frame) {
                maximized = null;
            }
        });
        if (activate && frame.floatingDialog != null) {
            frame.floatingDialog.toFront();
        }
    }

    /**
     * Maximizes a docked frame over the whole holder, or restores the maximized one.
     */
    void toggleMaximized(DockableFrame frame) {
        change(() -> maximized = maximized == frame ? null : frame);
    }

    /**
     * The present layout, as the bytes of a Properties text. Entries read for frames that were
     * never added are kept.
     */
    public byte[] getLayoutRawData() {
        keepSizes();
        Properties data = new Properties();
        data.putAll(layout);
        for (DockableFrame frame : frames.values()) {
            String key = frame.getKey();
            if (frame.floatingDialog != null) {
                frame.floatingBounds = frame.floatingDialog.getBounds();
            }
            data.setProperty(key + ".shown", String.valueOf(frame.shown));
            data.setProperty(key + ".side", frame.side);
            data.setProperty(key + ".size", String.valueOf(frame.size));
            data.setProperty(key + ".floating", String.valueOf(frame.floating));
            if (frame.floatingBounds != null) {
                Rectangle b = frame.floatingBounds;
                data.setProperty(key + ".bounds", b.x + "," + b.y + "," + b.width + "," + b.height);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            data.store(out, "Dock layout");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /**
     * Reads a layout written by getLayoutRawData and places the frames by it.
     */
    public void setLayoutRawData(byte[] data) {
        layout.clear();
        try {
            layout.load(new ByteArrayInputStream(data));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        change(() -> frames.values().forEach(this::readLayout));
    }

    /**
     * Reads a layout from the stream (which is closed) and places the frames by it.
     */
    public void loadLayoutFrom(InputStream in) {
        try (InputStream stream = in) {
            setLayoutRawData(stream.readAllBytes());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void saveLayoutDataToFile(String fileName) {
        try {
            Files.write(Paths.get(fileName), getLayoutRawData());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void readLayout(DockableFrame frame) {
        String key = frame.getKey();
        frame.shown = Boolean.parseBoolean(layout.getProperty(key + ".shown", String.valueOf(frame.shown)));
        frame.side = layout.getProperty(key + ".side", frame.side);
        frame.size = Integer.parseInt(layout.getProperty(key + ".size", String.valueOf(frame.size)));
        frame.floating = Boolean.parseBoolean(layout.getProperty(key + ".floating", String.valueOf(frame.floating)));
        String bounds = layout.getProperty(key + ".bounds");
        if (bounds != null) {
            String[] b = bounds.split(",");
            frame.floatingBounds = new Rectangle(Integer.parseInt(b[0].trim()), Integer.parseInt(b[1].trim()),
                    Integer.parseInt(b[2].trim()), Integer.parseInt(b[3].trim()));
        }
    }

    /**
     * Runs a change of the frames' states, rearranges the holder and tells the listeners what
     * changed.
     */
    private void change(Runnable change) {
        Map<DockableFrame, Boolean> wasShown = new HashMap<>();
        Map<DockableFrame, Boolean> wasFloating = new HashMap<>();
        for (DockableFrame frame : frames.values()) {
            wasShown.put(frame, frame.shown);
            wasFloating.put(frame, frame.floating);
        }
        DockableFrame wasMaximized = maximized;
        keepSizes();
        change.run();
        if (maximized != null && (!maximized.shown || maximized.floating)) {
            maximized = null;
        }
        rebuild();
        for (DockableFrame frame : frames.values()) {
            if (frame.floating != wasFloating.get(frame)) {
                fire(frame, frame.floating ? DockableFrameListener::dockableFrameFloating
                        : DockableFrameListener::dockableFrameDocked);
            }
            if (frame.shown != wasShown.get(frame)) {
                fire(frame, frame.shown ? DockableFrameListener::dockableFrameShown
                        : DockableFrameListener::dockableFrameHidden);
            }
        }
        if (wasMaximized != maximized) {
            if (wasMaximized != null) {
                fire(wasMaximized, DockableFrameListener::dockableFrameRestored);
            }
            if (maximized != null) {
                fire(maximized, DockableFrameListener::dockableFrameMaximized);
            }
        }
    }

    private void fire(DockableFrame frame, BiConsumer<DockableFrameListener, DockableFrameEvent> callback) {
        DockableFrameEvent event = new DockableFrameEvent(frame);
        for (DockableFrameListener listener : new ArrayList<>(listeners)) {
            callback.accept(listener, event);
        }
    }

    /**
     * Takes the sizes the user gave the sides by dragging their dividers into the frames.
     */
    private void keepSizes() {
        for (SideSplit split : splits) {
            int size = split.getSideSize();
            for (DockableFrame frame : frames.values()) {
                if (frame.shown && !frame.floating && frame.side.equals(split.side)) {
                    frame.size = size;
                }
            }
        }
    }

    private void rebuild() {
        for (DockableFrame frame : frames.values()) {
            if (frame.shown && frame.floating && frame.floatingDialog == null) {
                openWindow(frame);
            } else if ((!frame.shown || !frame.floating) && frame.floatingDialog != null) {
                closeWindow(frame);
            }
        }
        holder.removeAll();
        splits.clear();
        Component centre = workspace;
        if (maximized != null) {
            centre = maximized;
        } else {
            for (String side : SIDES) {
                centre = dock(side, centre);
            }
        }
        holder.add(centre, BorderLayout.CENTER);
        holder.revalidate();
        holder.repaint();
        for (DockableFrame frame : frames.values()) {
            frame.updateTitleBar();
        }
    }

    private Component dock(String side, Component centre) {
        List<DockableFrame> docked = new ArrayList<>();
        for (DockableFrame frame : frames.values()) {
            if (frame.shown && !frame.floating && frame.side.equals(side)) {
                docked.add(frame);
            }
        }
        if (docked.isEmpty()) {
            return centre;
        }
        boolean across = side.equals(BorderLayout.WEST) || side.equals(BorderLayout.EAST);
        Component stack = docked.get(0);
        for (int i = 1; i < docked.size(); i++) {
            JSplitPane pair = new JSplitPane(across ? JSplitPane.VERTICAL_SPLIT : JSplitPane.HORIZONTAL_SPLIT, true,
                    stack, docked.get(i));
            pair.setResizeWeight(0.5);
            pair.setBorder(null);
            stack = pair;
        }
        SideSplit split = new SideSplit(side, docked.get(0).size, stack, centre);
        splits.add(split);
        return split;
    }

    private void openWindow(DockableFrame frame) {
        Dimension size = frame.getWidth() > 0 ? frame.getSize() : frame.getPreferredSize();
        JDialog dialog = new JDialog(SwingUtilities.getWindowAncestor(holder), frame.getTabTitle());
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                toggleState(frame.getKey(), false);
            }
        });
        dialog.getContentPane().add(frame);
        if (frame.floatingBounds != null) {
            dialog.setBounds(frame.floatingBounds);
        } else {
            dialog.setSize(size);
            dialog.setLocationRelativeTo(holder);
        }
        frame.floatingDialog = dialog;
        dialog.setVisible(true);
    }

    private void closeWindow(DockableFrame frame) {
        frame.floatingBounds = frame.floatingDialog.getBounds();
        frame.floatingDialog.getContentPane().remove(frame);
        frame.floatingDialog.dispose();
        frame.floatingDialog = null;
    }

    /**
     * The split pane holding the frames of one side next to what lies inside them. Its divider is
     * placed at the side's size on its first layout.
     */
    private static class SideSplit extends JSplitPane {

        final String side;

        private final int size;

        private final boolean leading;

        private boolean placed;

        SideSplit(String side, int size, Component frames, Component centre) {
            super(side.equals(BorderLayout.WEST) || side.equals(BorderLayout.EAST) ? HORIZONTAL_SPLIT : VERTICAL_SPLIT, true);
            this.side = side;
            this.size = size;
            this.leading = side.equals(BorderLayout.WEST) || side.equals(BorderLayout.NORTH);
            setLeftComponent(leading ? frames : centre);
            setRightComponent(leading ? centre : frames);
            setResizeWeight(leading ? 0 : 1);
            setBorder(null);
        }

        private int extent() {
            return getOrientation() == HORIZONTAL_SPLIT ? getWidth() : getHeight();
        }

        @Override
        public void doLayout() {
            if (!placed && extent() > 0) {
                placed = true;
                setDividerLocation(leading ? size : extent() - size - getDividerSize());
            }
            super.doLayout();
        }

        int getSideSize() {
            if (!placed) {
                return size;
            }
            return leading ? getDividerLocation() : extent() - getDividerLocation() - getDividerSize();
        }
    }
}
