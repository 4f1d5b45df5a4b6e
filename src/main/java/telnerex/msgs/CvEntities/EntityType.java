package telnerex.msgs.CvEntities;

/**
 * Kind of an entity, carried in the _type_ field of the entities.
 */
public enum EntityType {
    CLIENT_GROUP_ENTITY, LIBRARY_ENTITY, MEDIAAGENT_ENTITY, SCHEDULE_POLICY_ENTITY,
    SMART_FOLDER_ENTITY, STORAGE_POLICY_ENTITY, USER_ENTITY, WORKFLOW_ENTITY
}
