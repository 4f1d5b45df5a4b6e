/*
 * Carries the password bytes the server returned; the getter and setter pass the array itself,
 * without copying it.
 */
package telnerex.msgs.App;

/**
 * The encrypted password.
 */
public class ReEncryptPasswordResp implements java.io.Serializable {
    private byte[] password;

    public ReEncryptPasswordResp() {
    }

    public byte[] getPassword() {
        return password;
    }

    public void setPassword(byte[] password) {
        this.password = password;
    }
}
