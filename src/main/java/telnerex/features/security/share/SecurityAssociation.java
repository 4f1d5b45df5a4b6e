package telnerex.features.security.share;

import telnerex.msgs.CvEntities.ExternalGroupEntity;
import telnerex.msgs.CvEntities.UserEntity;
import telnerex.msgs.CvEntities.UserGroupEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * What one user, user group or external group may do on an object of the CommCell: the numbers
 * of its capabilities, or the role it has. Only one of user, userGroup and externalGroup is set;
 * the others are null.
 */
public class SecurityAssociation {
    private UserEntity user;
    private UserGroupEntity userGroup;
    private ExternalGroupEntity externalGroup;
    private List<Integer> capabilities;
    private String role;

    public SecurityAssociation() {
    }

    public UserEntity getUser() {
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    public UserGroupEntity getUserGroup() {
        return userGroup;
    }

    public void setUserGroup(UserGroupEntity userGroup) {
        this.userGroup = userGroup;
    }

    public ExternalGroupEntity getExternalGroup() {
        return externalGroup;
    }

    public void setExternalGroup(ExternalGroupEntity externalGroup) {
        this.externalGroup = externalGroup;
    }

    public List<Integer> getCapabilities() {
        if (capabilities == null) {
            capabilities = new ArrayList<Integer>();
        }
        return capabilities;
    }

    public void setCapabilities(List<Integer> capabilities) {
        this.capabilities = capabilities;
    }

    public String getRole() {
        return role == null ? "" : role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
