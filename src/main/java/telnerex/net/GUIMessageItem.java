package telnerex.net;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * One item of a {@link GUIMessage}: its type and its values, written one after the other as
 * java.io.DataOutput writes them.
 */
public class GUIMessageItem {
    private int itemType;
    private byte[] data;

    public GUIMessageItem() {
    }

    /**
     * @param itemType the item type
     * @param values the values in their order: Integer values as ints, the others as strings
     */
    public GUIMessageItem(int itemType, Object... values) {
        this.itemType = itemType;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            for (Object value : values) {
                if (value instanceof Integer) {
                    out.writeInt((Integer) value);
                } else {
                    out.writeUTF(String.valueOf(value));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        this.data = bytes.toByteArray();
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public byte[] getData() {
        return data == null ? new byte[0] : data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
