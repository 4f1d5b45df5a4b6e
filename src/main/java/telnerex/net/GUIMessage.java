package telnerex.net;

import java.util.ArrayList;
import java.util.List;

/**
 * A reply of the GUI server: its type and its items. The types and item types the console reads are
 * named below. Each item holds its values one after the other, as java.io.DataOutput writes them
 * (an int as four bytes, a string as modified UTF-8 after its length); {@link GUIMessageIterator}
 * reads them back.
 */
public class GUIMessage {
    /**
     * Type of a reply that only acknowledges the request.
     */
    public static final int ACKNOWLEDGE = 8;
    /**
     * Type of a reply that carries items.
     */
    public static final int REPLY = 9;
    /**
     * Item: the response id (int, 0 when the request went through) and its text (string).
     */
    public static final int RESPONSE_ITEM = 2051;
    /**
     * Item: the lock handle (int, 0 when the lock is refused), the time the lock was taken (int,
     * seconds), the user's capabilities on the object (int) and the name of the user holding the
     * lock (string).
     */
    public static final int LOCK_ITEM = 2666;

    private int type;
    private List<GUIMessageItem> items;

    public GUIMessage() {
    }

    public GUIMessage(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<GUIMessageItem> getItems() {
        if (items == null) {
            items = new ArrayList<GUIMessageItem>();
        }
        return items;
    }

    public void setItems(List<GUIMessageItem> items) {
        this.items = items;
    }
}
