package telnerex.schedule;

import telnerex.msgs.CvEntities.GenericEntity;

/**
 * Request of the server for the schedule policies of the CommCell that apply to an entity (an
 * empty entity for all of them). The reply is a {@link GetSchedulePoliciesResponse}.
 */
public class GetSchedulePoliciesRequest {
    private GenericEntity entity;

    public GetSchedulePoliciesRequest() {
    }

    public GenericEntity getEntity() {
        if (entity == null) {
            entity = new GenericEntity();
        }
        return entity;
    }

    public void setEntity(GenericEntity entity) {
        this.entity = entity;
    }
}
