/*
 * Identifies a saved credential by id and name only. A new instance reads as id 0 and an empty
 * name, since getCredentialName turns null into "".
 */
package telnerex.msgs.CvEntities;

/**
 * Names a saved credential.
 */
public class CredentialEntity implements java.io.Serializable {
    private int credentialId;
    private String credentialName;

    public CredentialEntity() {
    }

    public int getCredentialId() {
        return credentialId;
    }

    public void setCredentialId(int credentialId) {
        this.credentialId = credentialId;
    }

    public String getCredentialName() {
        return credentialName == null ? "" : credentialName;
    }

    public void setCredentialName(String credentialName) {
        this.credentialName = credentialName;
    }
}
