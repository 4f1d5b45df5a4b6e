package telnerex.cte.component;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * A framed group of components headed by a check box: the components are enabled only while the box is
 * checked. Components and a layout given to the panel go to the framed group below the check box.
 */
public class TogglePanel extends JPanel {

    private final JCheckBox toggle;
    private JPanel content;

    public TogglePanel(JCheckBox toggle) {
        super(new BorderLayout());
        this.toggle = toggle;
        JPanel group = new JPanel();
        group.setBorder(BorderFactory.createEtchedBorder());
        add(toggle, BorderLayout.NORTH);
        add(group, BorderLayout.CENTER);
        content = group;
        toggle.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                enableTree(content, TogglePanel.this.toggle.isSelected());
            }
        });
    }

    @Override
    public void setLayout(LayoutManager layout) {
        if (content == null) {
            super.setLayout(layout);
        } else {
            content.setLayout(layout);
        }
    }

    @Override
    protected void addImpl(Component component, Object constraints, int index) {
        if (content == null) {
            super.addImpl(component, constraints, index);
        } else {
            content.add(component, constraints, index);
            enableTree(component, toggle.isSelected());
        }
    }

    private static void enableTree(Component component, boolean enabled) {
        component.setEnabled(enabled);
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                enableTree(child, enabled);
            }
        }
    }
}
