package telnerex.features;

import telnerex.cte.component.CVFrame;
import telnerex.cte.component.dock.AbstractFeature;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

/**
 * Shows the console's features, each in a window of its own titled with the feature's tab title, with
 * a menu per action group of the feature. Closing the window asks the feature (featureClosing) and,
 * once it is closed, tells it (featureClosed).
 */
public class FeatureFactory {

    private static final FeatureFactory factory = new FeatureFactory();

    private final Map<AbstractFeature, JFrame> windows = new HashMap<AbstractFeature, JFrame>();

    private FeatureFactory() {
    }

    public static FeatureFactory getFactory() {
        return factory;
    }

    /**
     * Shows the feature in its window, creating the window the first time.
     *
     * @param feature the feature to show
     * @param bringToFront true to bring the window to the front and give it the focus
     */
    public void showFeature(final AbstractFeature feature, final boolean bringToFront) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    showFeature(feature, bringToFront);
                }
            });
            return;
        }
        JFrame window = windows.get(feature);
        if (window == null) {
            window = createWindow(feature);
            windows.put(feature, window);
            window.setAutoRequestFocus(bringToFront);
            window.setVisible(true);
        } else if (bringToFront) {
            window.setExtendedState(window.getExtendedState() & ~JFrame.ICONIFIED);
            window.toFront();
            window.requestFocus();
        }
    }

    private JFrame createWindow(final AbstractFeature feature) {
        final JFrame window = new JFrame(feature.getTabTitle());
        if (feature.getIcon() instanceof ImageIcon) {
            window.setIconImage(((ImageIcon) feature.getIcon()).getImage());
        }
        Map<String, Action[]> groups = feature.getActionGroups();
        if (groups != null && !groups.isEmpty()) {
            JMenuBar menuBar = new JMenuBar();
            for (Map.Entry<String, Action[]> group : groups.entrySet()) {
                JMenu menu = new JMenu(group.getKey());
                for (Action action : group.getValue()) {
                    menu.add(action);
                }
                menuBar.add(menu);
            }
            window.setJMenuBar(menuBar);
        }
        window.getContentPane().add(feature);
        feature.addPropertyChangeListener(AbstractFeature.TAB_TITLE_PROPERTY, evt -> window.setTitle(feature.getTabTitle()));
        window.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        window.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                if (feature.featureClosing()) {
                    window.dispose();
                }
            }

            @Override
            public void windowClosed(WindowEvent e) {
                windows.remove(feature);
                feature.featureClosed();
            }
        });
        window.pack();
        Dimension size = window.getSize();
        window.setSize(Math.max(size.width, 800), Math.max(size.height, 600));
        window.setLocationRelativeTo(CVFrame.getInstance());
        return window;
    }
}
