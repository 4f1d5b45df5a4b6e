package telnerex.msgs.App;

/**
 * Asks the server to encrypt a password with the given encryption type.
 */
public class ReEncryptPasswordReq implements java.io.Serializable {
    private byte[] password;
    private int newEncType;

    public ReEncryptPasswordReq() {
    }

    public byte[] getPassword() {
        return password;
    }

    public void setPassword(byte[] password) {
        this.password = password;
    }

    public void setNewEncType(int newEncType) {
        this.newEncType = newEncType;
    }
}
