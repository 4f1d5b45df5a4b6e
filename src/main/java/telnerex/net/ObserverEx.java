package telnerex.net;

import java.util.Observable;

/**
 * Receives the replies of the GUI server (see {@link GUIServerObject}): each reply comes as a
 * {@link GUIMessageIterator} over its items.
 */
public interface ObserverEx {
    /**
     * @param o the source of the reply, null when there is none
     * @param arg the reply, a {@link GUIMessageIterator}
     */
    void update(Observable o, Object arg);
}
