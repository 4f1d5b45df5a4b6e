/*
 * Keeps the catalogue of property types offered by the workflow property editor and derives two
 * lists of XML schemas from it. The constructor creates one instance of each type, all sharing the
 * given context, and stores them in `types` in the order written. For each type that is generic or
 * external, it builds a schema from the type's Java class, wraps it, and adds it to ALL_TYPES, and
 * also to GENERIC_TYPES when the type is generic. It then appends NameValue and DataRow schemas to
 * ALL_TYPES. getCVType later maps a schema back to a type, first by class name and then by type
 * QName.
 */
package telnerex.workflow.properties.type;

import telnerex.cte.common.schema.util.SchemaUtils;
import telnerex.cte.component.dock.IContext;
import telnerex.msgs.App.XMLSchema;
import telnerex.workflow.properties.comp.XMLSchemaWrapper;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import workflow.types.NameValue;
import workflow.types.data.DataRow;

public class PropertyTypeMap {


    /**
     * Process-wide slot for a shared map. The constructor does not fill it, so getInstance returns
     * null until some caller has passed a map to setInstance.
     */
    private static PropertyTypeMap instance;

    public static PropertyTypeMap getInstance() {
        return instance;
    }

    public static void setInstance(PropertyTypeMap instance) {
        PropertyTypeMap.instance = instance;
    }

    /**
     * Holds every type in the order of the constructor's array. getCVType scans this list from the
     * front, so when two types could match the same schema, the earlier one wins.
     */
    private final List<CVType> types = new ArrayList<CVType>();
    /**
     * Wrapped schemas of generic types only, in the same relative order as `types`.
     */
    private final List<XMLSchemaWrapper> GENERIC_TYPES = new ArrayList<XMLSchemaWrapper>();
    /**
     * Wrapped schemas of generic and external types, followed by the NameValue and DataRow
     * schemas, which are always added last.
     */
    private final List<XMLSchemaWrapper> ALL_TYPES = new ArrayList<XMLSchemaWrapper>();
    /**
     * A CVString held apart from `types` and never handed out directly; getStringType gives each
     * caller its own copy.
     */
    private final CVString stringType;
    public PropertyTypeMap(IContext context) {
        stringType = new CVString(context);
        CVType[] t = new CVType[]{
                new CVString(context),
                new CVInteger(context),
                new CVUnsignedInt(context),
                new CVAnySimpleType(context),
                new CVAnyURI(context),
                new CVBase64Binary(context),
                new CVBoolean(context),
                new CVByte(context),
                new CVDate(context),
                new CVDateTime(context),
                new CVDecimal(context),
                new CVDouble(context),
                new CVDuration(context),
                new CVFloat(context),
                new CVGDay(context),
                new CVGMonth(context),
                new CVGMonthDay(context),
                new CVGYear(context),
                new CVGYearMonth(context),
                new CVHexBinary(context),
                new CVTypeSelectorType(context),
                new CVInt(context),
                new CVLong(context),
                new CVNegativeInteger(context),
                new CVNonNegativeInteger(context),
                new CVNonPositiveInteger(context),
                new CVNormalizedString(context),
                new CVAnyType(context),
                new CVPositiveInteger(context),
                new CVTime(context),
                new CVToken(context),
                new CVShort(context),
                new CVUnsignedByte(context),
                new CVUnsignedLong(context),
                new CVUnsignedShort(context),
                new CVEncryptedString(context),
                new ClientEntityType(context),
                new CVXml(context),
                new UserEntityType(context),
                new LibraryEntityType(context),
                new CredentialEntityType(context),
                new ClientGroupEntityType(context),
                new StoragePolicyEntityType(context),
                new SchedulePolicyEntityType(context),
                new UserGroupEntityType(context),
                new MediaAgentEntityType(context),
                new CommCellEntityType(context),
                new CVBinaryType(context),
                new CVFileType(context),
                new WorkflowEntityType(context)
        };
        for(CVType type : t){
            types.add(type);
            if(type.isGeneric() || type.isExternal()){
                // One schema object per type. When a type is both generic and listed, the wrappers
                // in ALL_TYPES and GENERIC_TYPES both wrap this same object, so a change made
                // through one list is visible through the other.
                final XMLSchema schema = SchemaUtils.getSchema(type.getJavaType());
                // Only types that supply a default control type override it; the others keep
                // whatever control type the built schema already carries.
                if(type.getDefaultControlType()!=null){
                    schema.setControlType(type.getDefaultControlType());
                }
                ALL_TYPES.add(new XMLSchemaWrapper(schema));
                if(type.isGeneric()){
                    GENERIC_TYPES.add(new XMLSchemaWrapper(schema));
                }
            }

        }


        // Added after the loop, so these two are always the last two entries of ALL_TYPES and
        // never appear in GENERIC_TYPES.
        ALL_TYPES.add(new XMLSchemaWrapper(buildNameValueSchema()));
        ALL_TYPES.add(new XMLSchemaWrapper(SchemaUtils.getSchema(DataRow.class)));
    }

    /**
     * Starts from the NameValue schema, then appends two String child schemas renamed to "name"
     * and "value", in that order.
     */
    private XMLSchema buildNameValueSchema(){
        final XMLSchema schema = SchemaUtils.getSchema(NameValue.class);
        final XMLSchema nc = SchemaUtils.getSchema(String.class);
        nc.setName("name");
        schema.getChildren().add(nc);
        final XMLSchema vc = SchemaUtils.getSchema(String.class);
        vc.setName("value");
        schema.getChildren().add(vc);
        return schema;
    }

    /**
     * Uses two passes and returns null if neither finds a match. Pass one compares each type's
     * Java class name with the schema's class name, and is skipped when that name is empty. Pass
     * two parses the schema's type with QName.valueOf and compares it with each type's getType().
     * On a match it writes the type's class name back into the schema, so a later call on that
     * schema succeeds in pass one. For example, class name "" with type
     * "{<package>}SchedulePolicyEntity" falls through to pass two and resolves to
     * SchedulePolicyEntityType.
     */
    public CVType getCVType(final XMLSchema schema){

        for(CVType type : types){
            if(type.getJavaType()!=null && schema.getClassName().length()>0 && type.getJavaType().getName().equals(schema.getClassName())){
                return type;
            }
        }
        final QName typeQName = QName.valueOf(schema.getType());
        for(CVType type : types){
            if(type.getType().equals(typeQName)){
                schema.setClassName(type.getJavaType().getName());
                return type;
            }
        }
        return null;
    }


    /**
     * Returns a new array, so changes a caller makes to the result do not affect the registered
     * list.
     */
    public CVType[] getTypes(){
        return types.toArray(new CVType[0]);
    }

    /**
     * Returns the live list, not a copy, so callers share and can change it.
     */
    public List<XMLSchemaWrapper> getGenericTypes() {
        return GENERIC_TYPES;
    }

    public List<XMLSchemaWrapper> getAllTypes() {
        return ALL_TYPES;
    }

    /**
     * Copied on every call, so changes a caller makes to the returned type never reach the stored
     * instance.
     */
    public CVString getStringType(){
        return (CVString) stringType.copy();
    }

    /**
     * Builds a schema for the class directly, without checking whether a registered type exists
     * for it.
     */
    public XMLSchema getGenericSchema(Class c){
        return SchemaUtils.getSchema(c);
    }


}
