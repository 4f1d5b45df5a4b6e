/*
 * Stand-in for the commercial JIDE alert's Alert: a popup (jide-oss JidePopup) that plays an
 * animation as it shows and as it hides.
 */
package com.jidesoft.alert;

import com.jidesoft.animation.CustomAnimation;
import com.jidesoft.popup.JidePopup;

import java.awt.Component;

/**
 * A popup that plays its show animation once its window is up and its hide animation before the
 * window goes away. A hide asked for while the hide animation runs is ignored.
 */
public class Alert extends JidePopup {

    private CustomAnimation showAnimation;

    private CustomAnimation hideAnimation;

    private boolean hiding;

    public Alert() {
    }

    public void setShowAnimation(CustomAnimation showAnimation) {
        this.showAnimation = showAnimation;
    }

    public void setHideAnimation(CustomAnimation hideAnimation) {
        this.hideAnimation = hideAnimation;
    }

    @Override
    protected void showPopupImmediately() {
        super.showPopupImmediately();
        if (showAnimation != null) {
            showAnimation.start(getPopupContainer(), null);
        }
    }

    @Override
    public void hidePopup() {
        if (hideAnimation == null || !isPopupVisible()) {
            super.hidePopup();
        } else if (!hiding) {
            hiding = true;
            hideAnimation.start(getPopupContainer(), () -> {
                hiding = false;
                super.hidePopup();
            });
        }
    }

    /**
     * The window (or, for a lightweight popup, the panel) that holds the popup on the screen.
     */
    private Component getPopupContainer() {
        return _window != null && _window.isShowing() ? _window : _panel;
    }
}
