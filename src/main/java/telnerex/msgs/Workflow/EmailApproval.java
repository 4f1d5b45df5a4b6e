/*
 * Serializable mailbox settings: an enable flag, a host, a mailbox, a folder and a password held
 * as bytes. String getters return empty for null; getPassword returns the stored array itself, or
 * null when unset.
 */
package telnerex.msgs.Workflow;

/**
 * Settings of the mailbox that approvals by email are read from.
 */
public class EmailApproval implements java.io.Serializable {
    private boolean isEnabled;
    private String host;
    private String mailbox;
    /**
     * The setter stores the caller's array without copying it, so later changes to that array show
     * here.
     */
    private byte[] password;
    private String folder;

    public EmailApproval() {
    }

    public boolean getIsEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public String getHost() {
        return host == null ? "" : host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getMailbox() {
        return mailbox == null ? "" : mailbox;
    }

    public void setMailbox(String mailbox) {
        this.mailbox = mailbox;
    }

    public byte[] getPassword() {
        return password;
    }

    public void setPassword(byte[] password) {
        this.password = password;
    }

    public String getFolder() {
        return folder == null ? "" : folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }
}
