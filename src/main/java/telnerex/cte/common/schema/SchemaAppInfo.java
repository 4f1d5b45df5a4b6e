package telnerex.cte.common.schema;

import java.util.ArrayList;
import java.util.List;

import org.jdom2.Element;

/**
 * The xs:appinfo of an annotation, holding how a workflow input form shows the value: read-only,
 * visible, searchable, display name, control type, control alignment, whether the control is
 * hidden, and the options offered. Each hint is a child element named after it; a hint with its
 * default value (false, visible, empty) is left out.
 */
public class SchemaAppInfo {

    private final SchemaAnnotation annotation;

    SchemaAppInfo(SchemaAnnotation annotation) {
        this.annotation = annotation;
    }

    public void setReadOnly(boolean readOnly) {
        setText("readOnly", readOnly ? "true" : "");
    }

    public boolean isReadOnly() {
        return Boolean.parseBoolean(getText("readOnly"));
    }

    public void setVisible(boolean visible) {
        setText("visible", visible ? "" : "false");
    }

    public boolean isVisible() {
        return !getText("visible").equals("false");
    }

    public void setSearchable(boolean searchable) {
        setText("searchable", searchable ? "true" : "");
    }

    public boolean isSearchable() {
        return Boolean.parseBoolean(getText("searchable"));
    }

    public void setControlHidden(boolean controlHidden) {
        setText("controlHidden", controlHidden ? "true" : "");
    }

    public boolean isControlHidden() {
        return Boolean.parseBoolean(getText("controlHidden"));
    }

    public void setDisplayName(String displayName) {
        setText("displayName", displayName);
    }

    public String getDisplayName() {
        return getText("displayName");
    }

    /**
     * @param controlType the name of an input control type, e.g. DROPDOWN
     */
    public void setControlType(String controlType) {
        setText("controlType", controlType);
    }

    public String getControlType() {
        return getText("controlType");
    }

    public void setControlAlignment(String controlAlignment) {
        setText("controlAlignment", controlAlignment);
    }

    public String getControlAlignment() {
        return getText("controlAlignment");
    }

    /**
     * Writes the options as option children of an options element.
     */
    public void setOptions(List<String> options) {
        remove("options");
        if (options.size() > 0) {
            Element list = new Element("options");
            for (String option : options) {
                list.addContent(new Element("option").setText(option));
            }
            annotation.getChild("appinfo", true).addContent(list);
        }
    }

    public List<String> getOptions() {
        List<String> options = new ArrayList<String>();
        Element appInfo = annotation.getChild("appinfo", false);
        Element list = appInfo == null ? null : appInfo.getChild("options");
        if (list != null) {
            for (Element option : list.getChildren("option")) {
                options.add(option.getText());
            }
        }
        return options;
    }

    private void setText(String name, String value) {
        remove(name);
        if (value.length() > 0) {
            annotation.getChild("appinfo", true).addContent(new Element(name).setText(value));
        }
    }

    private String getText(String name) {
        Element appInfo = annotation.getChild("appinfo", false);
        Element hint = appInfo == null ? null : appInfo.getChild(name);
        return hint == null ? "" : hint.getText();
    }

    private void remove(String name) {
        Element appInfo = annotation.getChild("appinfo", false);
        if (appInfo != null) {
            appInfo.removeChild(name);
            if (appInfo.getChildren().isEmpty()) {
                annotation.removeChild("appinfo");
            }
        }
    }
}
