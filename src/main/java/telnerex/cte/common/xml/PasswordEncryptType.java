package telnerex.cte.common.xml;

/**
 * Encryption schemes the server applies to stored passwords, with the number
 * that names each one in requests.
 */
public enum PasswordEncryptType {
    CVPASSWORD_ENCRYPTION_VER3(3);

    private final int enumValue;

    PasswordEncryptType(int enumValue) {
        this.enumValue = enumValue;
    }

    public int getEnumValue() {
        return enumValue;
    }
}
