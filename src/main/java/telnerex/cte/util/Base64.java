package telnerex.cte.util;

/**
 * Base64 encoding of binary content (images, files) kept as text in XML.
 */
public class Base64 {

    /**
     * @param bytes Base64 text
     * @return the decoded bytes, or null when the text is not Base64
     */
    public static byte[] decode(byte[] bytes) {
        try {
            return java.util.Base64.getDecoder().decode(bytes);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * @param bytes the bytes
     * @return their Base64 text
     */
    public static String encodeToString(byte[] bytes) {
        return java.util.Base64.getEncoder().encodeToString(bytes);
    }
}
