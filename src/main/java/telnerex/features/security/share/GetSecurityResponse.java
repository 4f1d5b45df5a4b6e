package telnerex.features.security.share;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's answer to a {@link GetSecurityRequest}: the users and groups associated with the
 * object, and the names of the roles they can be given.
 */
public class GetSecurityResponse {
    private List<SecurityAssociation> associations;
    private List<String> roles;

    public GetSecurityResponse() {
    }

    public List<SecurityAssociation> getAssociations() {
        if (associations == null) {
            associations = new ArrayList<SecurityAssociation>();
        }
        return associations;
    }

    public void setAssociations(List<SecurityAssociation> associations) {
        this.associations = associations;
    }

    public List<String> getRoles() {
        if (roles == null) {
            roles = new ArrayList<String>();
        }
        return roles;
    }

    public void setRoles(List<String> roles) {
        this.roles = roles;
    }
}
