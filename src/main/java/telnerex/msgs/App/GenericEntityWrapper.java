/*
 * Carries one GenericEntity; getEntity creates an empty one on first call when none is held, so it
 * never returns null.
 */
package telnerex.msgs.App;

import telnerex.msgs.CvEntities.GenericEntity;

/**
 * Wraps an entity of any kind.
 */
public class GenericEntityWrapper implements java.io.Serializable {
    private GenericEntity entity;

    public GenericEntityWrapper() {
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
