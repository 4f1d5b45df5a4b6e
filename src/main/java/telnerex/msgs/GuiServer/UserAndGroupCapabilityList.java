/*
 * Holds three separate lists, for users, user groups and external groups, each a mutable ArrayList
 * created on first access.
 */
package telnerex.msgs.GuiServer;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists of users, user groups and external groups.
 */
public class UserAndGroupCapabilityList implements java.io.Serializable {
    /**
     * These fields have no setters; entries go in by adding to the lists the getters return.
     */
    private List<UserCapability> userCapabilities;
    private List<UserGroupCapability> userGroupCapabilities;
    private List<ExternalGroupCapability> externalGroupCapabilities;

    public UserAndGroupCapabilityList() {
    }

    public List<UserCapability> getUserCapabilities() {
        // The same list is returned on every later call, so one caller's changes are seen by all.
        if (userCapabilities == null) {
            userCapabilities = new ArrayList<UserCapability>();
        }
        return userCapabilities;
    }

    public List<UserGroupCapability> getUserGroupCapabilities() {
        if (userGroupCapabilities == null) {
            userGroupCapabilities = new ArrayList<UserGroupCapability>();
        }
        return userGroupCapabilities;
    }

    public List<ExternalGroupCapability> getExternalGroupCapabilities() {
        if (externalGroupCapabilities == null) {
            externalGroupCapabilities = new ArrayList<ExternalGroupCapability>();
        }
        return externalGroupCapabilities;
    }
}
