package telnerex.cte.util;

import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

/**
 * Hexadecimal encoding of binary content (xs:hexBinary).
 */
public class HexBin {

    /**
     * @param bytes hexadecimal text, two digits a byte
     * @return the decoded bytes, or null when the text is not hexadecimal
     */
    public static byte[] decode(byte[] bytes) {
        try {
            return HexFormat.of().parseHex(new String(bytes, StandardCharsets.US_ASCII));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
