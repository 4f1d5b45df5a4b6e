/*
 * Stand-in for the commercial JIDE docking framework's DockableFrame: a titled panel that a
 * DockingManager docks beside its workspace, floats in a window of its own, maximizes or hides.
 */
package com.jidesoft.docking;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

/**
 * A panel with a title bar (icon, title and the available buttons) above a content pane. Like a
 * JInternalFrame, add, remove and setLayout go to the content pane. The frame is identified by its
 * key; its place (side, size, shown, floating) is kept here and changed by its DockingManager.
 * The icon shows in the title bar when UIManager's "DockableFrameTitlePane.showIcon" is true.
 */
public class DockableFrame extends JPanel {

    public static final int BUTTON_CLOSE = 1;

    public static final int BUTTON_FLOATING = 4;

    public static final int BUTTON_MAXIMIZE = 8;

    private final String key;

    private final Icon frameIcon;

    private String title;

    private String tabTitle;

    /**
     * The stub offers only close, float and maximize buttons. JIDE's DockableFrame also has an
     * auto-hide button (BUTTON_AUTOHIDE), which this stub neither defines nor draws.
     */
    private int availableButtons = BUTTON_CLOSE | BUTTON_FLOATING | BUTTON_MAXIMIZE;

    private boolean showContextMenu = true;

    private final JPanel titleBar = new JPanel(new BorderLayout());

    private final JLabel titleLabel = new JLabel();

    private final JPanel buttonBar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 1, 0));

    private final JPanel contentPane = new JPanel(new BorderLayout());

    private boolean contentPaneChecking;

    DockingManager dockingManager;

    boolean shown;

    String side = BorderLayout.EAST;

    int size = 250;

    boolean floating;

    Rectangle floatingBounds;

    JDialog floatingDialog;

    public DockableFrame(String key, Icon icon) {
        super(new BorderLayout());
        this.key = key;
        this.frameIcon = icon;
        this.title = key;
        titleLabel.setText(key);
        titleLabel.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        titleBar.setBackground(UIManager.getColor("InternalFrame.inactiveTitleBackground"));
        titleBar.add(titleLabel, BorderLayout.CENTER);
        buttonBar.setOpaque(false);
        titleBar.add(buttonBar, BorderLayout.EAST);
        titleBar.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                showMenu(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                showMenu(e);
            }
        });
        contentPane.setOpaque(false);
        add(titleBar, BorderLayout.NORTH);
        add(contentPane, BorderLayout.CENTER);
        contentPaneChecking = true;
        updateTitleBar();
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        titleLabel.setText(title);
        if (floatingDialog != null) {
            floatingDialog.setTitle(getTabTitle());
        }
    }

    /**
     * The short title, used for the window of the floating frame; the title when none is set.
     */
    public String getTabTitle() {
        return tabTitle != null ? tabTitle : title;
    }

    public void setTabTitle(String tabTitle) {
        this.tabTitle = tabTitle;
        if (floatingDialog != null) {
            floatingDialog.setTitle(getTabTitle());
        }
    }

    /**
     * The title-bar buttons, an OR of BUTTON_CLOSE, BUTTON_FLOATING and BUTTON_MAXIMIZE.
     */
    public void setAvailableButtons(int availableButtons) {
        this.availableButtons = availableButtons;
        updateTitleBar();
    }

    /**
     * Whether a right click on the title bar opens a menu with the actions of the available buttons.
     */
    public void setShowContextMenu(boolean showContextMenu) {
        this.showContextMenu = showContextMenu;
    }

    public boolean isDocked() {
        return !floating;
    }

    public Container getContentPane() {
        return contentPane;
    }

    @Override
    protected void addImpl(Component comp, Object constraints, int index) {
        if (contentPaneChecking) {
            contentPane.add(comp, constraints, index);
        } else {
            super.addImpl(comp, constraints, index);
        }
    }

    @Override
    public void remove(Component comp) {
        if (contentPaneChecking && comp.getParent() == contentPane) {
            contentPane.remove(comp);
        } else {
            super.remove(comp);
        }
    }

    @Override
    public void setLayout(LayoutManager layout) {
        if (contentPaneChecking) {
            contentPane.setLayout(layout);
        } else {
            super.setLayout(layout);
        }
    }

    /**
     * Puts the icon (when the look and feel asks for it) and the buttons for the available actions
     * and the present state into the title bar.
     */
    void updateTitleBar() {
        titleLabel.setIcon(UIManager.getBoolean("DockableFrameTitlePane.showIcon") ? frameIcon : null);
        buttonBar.removeAll();
        if ((availableButtons & BUTTON_FLOATING) != 0) {
            buttonBar.add(titleButton(new Glyph(floating ? Glyph.DOCK : Glyph.FLOAT), floatText(),
                    () -> dockingManager.toggleState(key, true)));
        }
        if ((availableButtons & BUTTON_MAXIMIZE) != 0 && !floating) {
            buttonBar.add(titleButton(new Glyph(isMaximized() ? Glyph.RESTORE : Glyph.MAXIMIZE), maximizeText(),
                    () -> dockingManager.toggleMaximized(this)));
        }
        if ((availableButtons & BUTTON_CLOSE) != 0) {
            buttonBar.add(titleButton(new Glyph(Glyph.CLOSE), "Hide", () -> dockingManager.hideFrame(key)));
        }
        titleBar.revalidate();
        titleBar.repaint();
    }

    private boolean isMaximized() {
        return dockingManager != null && dockingManager.maximized == this;
    }

    private String floatText() {
        return floating ? "Dock" : "Float";
    }

    private String maximizeText() {
        return isMaximized() ? "Restore" : "Maximize";
    }

    private JButton titleButton(Icon icon, String tip, Runnable action) {
        JButton button = new JButton(icon);
        button.setToolTipText(tip);
        button.setFocusable(false);
        button.setContentAreaFilled(false);
        button.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        button.addActionListener(e -> action.run());
        return button;
    }

    private void showMenu(MouseEvent e) {
        if (!showContextMenu || !e.isPopupTrigger() || dockingManager == null) {
            return;
        }
        JPopupMenu menu = new JPopupMenu();
        if ((availableButtons & BUTTON_FLOATING) != 0) {
            menu.add(floatText()).addActionListener(a -> dockingManager.toggleState(key, true));
        }
        if ((availableButtons & BUTTON_MAXIMIZE) != 0 && !floating) {
            menu.add(maximizeText()).addActionListener(a -> dockingManager.toggleMaximized(this));
        }
        if ((availableButtons & BUTTON_CLOSE) != 0) {
            menu.add("Hide").addActionListener(a -> dockingManager.hideFrame(key));
        }
        if (menu.getComponentCount() > 0) {
            menu.show(titleBar, e.getX(), e.getY());
        }
    }

    /**
     * The small drawings on the title-bar buttons.
     */
    private static class Glyph implements Icon {

        static final int CLOSE = 0;

        static final int MAXIMIZE = 1;

        static final int RESTORE = 2;

        static final int FLOAT = 3;

        static final int DOCK = 4;

        private final int kind;

        Glyph(int kind) {
            this.kind = kind;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            g.setColor(c.isEnabled() ? Color.darkGray : Color.gray);
            switch (kind) {
            case CLOSE:
                g.drawLine(x + 2, y + 2, x + 8, y + 8);
                g.drawLine(x + 8, y + 2, x + 2, y + 8);
                break;
            case MAXIMIZE:
                g.drawRect(x + 1, y + 1, 8, 8);
                g.drawLine(x + 1, y + 2, x + 9, y + 2);
                break;
            case RESTORE:
                g.drawRect(x + 3, y + 1, 6, 5);
                g.drawRect(x + 1, y + 4, 6, 5);
                break;
            case FLOAT:
                g.drawRect(x + 1, y + 4, 5, 5);
                g.drawLine(x + 5, y + 5, x + 9, y + 1);
                g.drawLine(x + 6, y + 1, x + 9, y + 1);
                g.drawLine(x + 9, y + 1, x + 9, y + 4);
                break;
            default:
                g.drawRect(x + 1, y + 1, 8, 8);
                g.fillRect(x + 1, y + 7, 9, 3);
                break;
            }
        }

        @Override
        public int getIconWidth() {
            return 11;
        }

        @Override
        public int getIconHeight() {
            return 11;
        }
    }
}
