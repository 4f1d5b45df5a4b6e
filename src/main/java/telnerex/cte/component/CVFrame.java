package telnerex.cte.component;

import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Window;

/**
 * Finds the console frame that dialogs and choosers are placed on: the frame of the active window, or
 * else the first frame shown.
 */
public class CVFrame {

    private CVFrame() {
    }

    /**
     * @return the frame of the active window, else the first visible frame, else null.
     */
    public static Frame getInstance() {
        Window window = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        while (window != null && !(window instanceof Frame)) {
            window = window.getOwner();
        }
        if (window != null) {
            return (Frame) window;
        }
        for (Frame frame : Frame.getFrames()) {
            if (frame.isVisible()) {
                return frame;
            }
        }
        return null;
    }
}
