/*
 * Wraps one external group entity for the list of users and groups.
 */
package telnerex.msgs.GuiServer;

import telnerex.msgs.CvEntities.ExternalGroupEntity;

/**
 * An external group in a list of users and groups.
 */
public class ExternalGroupCapability implements java.io.Serializable {
    private ExternalGroupEntity externalGroup;

    public ExternalGroupCapability() {
    }

    public ExternalGroupEntity getExternalGroup() {
        // Creates an empty entity on first read, so callers can fill it in place; the getter never
        // returns null.
        if (externalGroup == null) {
            externalGroup = new ExternalGroupEntity();
        }
        return externalGroup;
    }

    public void setExternalGroup(ExternalGroupEntity externalGroup) {
        this.externalGroup = externalGroup;
    }
}
