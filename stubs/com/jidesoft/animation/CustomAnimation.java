/*
 * Stand-in for the commercial JIDE animation's CustomAnimation: the animation a popup plays as it
 * appears or goes away.
 */
package com.jidesoft.animation;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.Timer;

/**
 * An entrance or exit animation of a component. The stand-in plays every effect as a slide: an
 * entrance grows the component from its bottom edge up to its full height, an exit shrinks it back
 * down to nothing; the effect number is ignored.
 */
public class CustomAnimation {

    public static final int TYPE_ENTRANCE = 0;

    public static final int TYPE_EXIT = 1;

    private static final int STEPS = 10;

    private static final int STEP_DELAY = 20;

    private int type = TYPE_ENTRANCE;

    public CustomAnimation() {
    }

    public void setEffect(int effect) {
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Plays the animation on the component, then runs whenDone (may be null). An exit leaves the
     * component at its full bounds again, for whenDone to hide it.
     */
    public void start(Component component, Runnable whenDone) {
        final Rectangle bounds = component.getBounds();
        final int[] step = {0};
        Timer timer = new Timer(STEP_DELAY, null);
        timer.addActionListener(e -> {
            step[0]++;
            int shown = type == TYPE_EXIT ? STEPS - step[0] : step[0];
            int height = bounds.height * shown / STEPS;
            component.setBounds(bounds.x, bounds.y + bounds.height - height, bounds.width, height);
            component.validate();
            if (step[0] == STEPS) {
                timer.stop();
                if (type == TYPE_EXIT) {
                    component.setBounds(bounds);
                }
                if (whenDone != null) {
                    whenDone.run();
                }
            }
        });
        if (type == TYPE_ENTRANCE) {
            component.setBounds(bounds.x, bounds.y + bounds.height, bounds.width, 0);
        }
        timer.start();
    }
}
