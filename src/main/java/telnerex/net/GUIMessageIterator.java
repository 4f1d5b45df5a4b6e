package telnerex.net;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

/**
 * Reads a reply of the GUI server item by item: {@link #next()} moves to the next item, whose values
 * are then read in their order.
 */
public class GUIMessageIterator {
    private final GUIMessage message;
    private int currentItemNo = 0;
    private GUIMessageItem item;
    private DataInputStream in;

    public GUIMessageIterator(GUIMessage message) {
        this.message = message;
    }

    /**
     * @return the type of the reply, e.g. {@link GUIMessage#REPLY}
     */
    public int getType() {
        return message.getType();
    }

    /**
     * Moves to the next item.
     *
     * @return false when there is none left
     */
    public boolean next() {
        List<GUIMessageItem> items = message.getItems();
        if (currentItemNo >= items.size()) {
            return false;
        }
        item = items.get(currentItemNo++);
        in = new DataInputStream(new ByteArrayInputStream(item.getData()));
        return true;
    }

    public int getItemType() {
        return item.getItemType();
    }

    /**
     * @return the size in bytes of the current item's values
     */
    public int getItemSize() {
        return item.getData().length;
    }

    public int readInt() throws IOException {
        return in.readInt();
    }

    public String getUTFString() throws IOException {
        return in.readUTF();
    }

    /**
     * Passes over bytes of the current item.
     */
    public void skip(int bytes) throws IOException {
        in.skipBytes(bytes);
    }

    /**
     * @return the number of the current item, counted from 1 (0 before the first call to next)
     */
    public int getCurrentItemNo() {
        return currentItemNo;
    }

    public int getNoOfItems() {
        return message.getItems().size();
    }
}
