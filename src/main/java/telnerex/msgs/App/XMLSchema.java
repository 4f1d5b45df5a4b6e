package telnerex.msgs.App;

import java.util.ArrayList;
import java.util.List;

/**
 * Schema tree of a workflow input, output or variable. Each node names an element, its type as
 * QName
 * text ("{namespace}local", "" for a node made of its children), the Java class the type stands
 * for,
 * and the hints an input form shows it with (display name, control type, alignment, options with
 * their
 * labels, limits, default value). The copy constructor copies the whole tree, so a copy can be
 * renamed
 * or changed without touching the original.
 */
public class XMLSchema implements java.io.Serializable {
    private String name;
    private String type;
    private String className;
    private String inputType;
    private List<XMLSchema> children;
    private boolean required;
    private boolean listType;
    private boolean attribute;
    private String documentation;
    private boolean readOnly;
    private boolean hidden;
    private boolean searchable;
    private String displayName;
    private InputControlType controlType;
    private boolean controlHidden;
    private ControlAlignment alignment;
    private List<String> options;
    private List<String> labelsForOptions;
    private String defaultValue;
    private String minimumValue;
    private String maximumValue;
    private List<XMLSchema> recursiveTypes;

    public XMLSchema() {
    }

    /**
     * Deep copy: children and recursive types are copied in turn, the lists are new lists.
     */
    public XMLSchema(XMLSchema other) {
        name = other.name;
        type = other.type;
        className = other.className;
        inputType = other.inputType;
        required = other.required;
        listType = other.listType;
        attribute = other.attribute;
        documentation = other.documentation;
        readOnly = other.readOnly;
        hidden = other.hidden;
        searchable = other.searchable;
        displayName = other.displayName;
        controlType = other.controlType;
        controlHidden = other.controlHidden;
        alignment = other.alignment;
        defaultValue = other.defaultValue;
        minimumValue = other.minimumValue;
        maximumValue = other.maximumValue;
        if (other.children != null) {
            children = new ArrayList<XMLSchema>();
            for (XMLSchema child : other.children) {
                children.add(new XMLSchema(child));
            }
        }
        if (other.recursiveTypes != null) {
            recursiveTypes = new ArrayList<XMLSchema>();
            for (XMLSchema recursiveType : other.recursiveTypes) {
                recursiveTypes.add(new XMLSchema(recursiveType));
            }
        }
        if (other.options != null) {
            options = new ArrayList<String>(other.options);
        }
        if (other.labelsForOptions != null) {
            labelsForOptions = new ArrayList<String>(other.labelsForOptions);
        }
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * QName text of the type, "" for a node made of its children.
     */
    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getClassName() {
        return className == null ? "" : className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * Kind of input the type stands for; for an entity type, the class name of the entity.
     */
    public String getInputType() {
        return inputType == null ? "" : inputType;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    public List<XMLSchema> getChildren() {
        if (children == null) {
            children = new ArrayList<XMLSchema>();
        }
        return children;
    }

    public boolean getRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean getListType() {
        return listType;
    }

    public void setListType(boolean listType) {
        this.listType = listType;
    }

    /**
     * True when the node is an XML attribute of its parent rather than a child element.
     */
    public boolean getAttribute() {
        return attribute;
    }

    public void setAttribute(boolean attribute) {
        this.attribute = attribute;
    }

    public String getDocumentation() {
        return documentation == null ? "" : documentation;
    }

    public void setDocumentation(String documentation) {
        this.documentation = documentation;
    }

    public boolean getReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public boolean getHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean getSearchable() {
        return searchable;
    }

    public void setSearchable(boolean searchable) {
        this.searchable = searchable;
    }

    public String getDisplayName() {
        return displayName == null ? "" : displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Null when no control type was chosen.
     */
    public InputControlType getControlType() {
        return controlType;
    }

    public void setControlType(InputControlType controlType) {
        this.controlType = controlType;
    }

    public boolean getControlHidden() {
        return controlHidden;
    }

    public void setControlHidden(boolean controlHidden) {
        this.controlHidden = controlHidden;
    }

    /**
     * Null when no alignment was chosen.
     */
    public ControlAlignment getAlignment() {
        return alignment;
    }

    public void setAlignment(ControlAlignment alignment) {
        this.alignment = alignment;
    }

    public List<String> getOptions() {
        if (options == null) {
            options = new ArrayList<String>();
        }
        return options;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    /**
     * Labels shown for the options, in the same order.
     */
    public List<String> getLabelsForOptions() {
        if (labelsForOptions == null) {
            labelsForOptions = new ArrayList<String>();
        }
        return labelsForOptions;
    }

    /**
     * Null when the schema has no default value.
     */
    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getMinimumValue() {
        return minimumValue == null ? "" : minimumValue;
    }

    public void setMinimumValue(String minimumValue) {
        this.minimumValue = minimumValue;
    }

    public String getMaximumValue() {
        return maximumValue == null ? "" : maximumValue;
    }

    public void setMaximumValue(String maximumValue) {
        this.maximumValue = maximumValue;
    }

    /**
     * Schemas of the types that contain themselves: they are not expanded in the tree, and a
     * child of one of them is created on request.
     */
    public List<XMLSchema> getRecursiveTypes() {
        if (recursiveTypes == null) {
            recursiveTypes = new ArrayList<XMLSchema>();
        }
        return recursiveTypes;
    }

    public void setRecursiveTypes(List<XMLSchema> recursiveTypes) {
        this.recursiveTypes = recursiveTypes;
    }
}
