/*
 * Tree node for editing an input schema, pairing an XMLSchema with the JDomNode that holds its
 * value. Most accessors read or write the schema directly, while type-dependent queries go to a
 * CVType from PropertyTypeMap. setValue converts and checks input before writing it to the element
 * and records a message in lastError when it rejects the input; getValue reads the value back.
 * Child removal and import update the Swing tree, the schema and the element tree.
 */
package telnerex.workflow.properties.comp;

import telnerex.cte.common.schema.util.SchemaEncoder;
import telnerex.cte.common.schema.util.SchemaUtils;
import telnerex.msgs.App.ControlAlignment;
import telnerex.msgs.App.InputControlType;
import telnerex.msgs.App.XMLSchema;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.node.ElementNode;
import telnerex.workflow.node.JDomNode;
import telnerex.workflow.properties.type.CVType;
import telnerex.workflow.properties.type.PropertyTypeMap;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.xml.namespace.QName;

import org.jdom2.Element;

/**
 * UI Facing input property node.
 */
public class InputTreeNode extends DefaultMutableTreeNode implements SchemaNode {
    private XMLSchema schema;
    private final JDomNode node;    
    /**
     * Cached by refreshSchema and used by the delegating capability methods, whereas
     * getPropertyType looks the type up again on every call.
     */
    private CVType propertyType;
    /**
     * Holds the reason for the most recent rejection by setValue; a later successful call does not
     * reset it.
     */
    private String lastError = WorkflowStringBank.Unknown.getI18n();
    public InputTreeNode(XMLSchema s, JDomNode n) {
        schema = s;
        node = n;
        refreshSchema();
    }    
    public void refreshSchema() {
        propertyType = PropertyTypeMap.getInstance().getCVType(schema);
        
    }
    /**
     * Returns this node's position in the parent's schema child list, matched by schema equality,
     * not its Swing child position. Gives -1 at the root or when the schema is not found. The
     * parent must be an InputTreeNode.
     */
    public int getIndex(){
        if(this.getParent() != null){
            InputTreeNode t = (InputTreeNode)this.getParent();
            for(int i=0;i<t.schema.getChildren().size();i++){                
                if(t.schema.getChildren().get(i).equals(schema)){
                    return i;
                }
            }
            return -1;
        }else{
            return -1;
        }
    }
    /**
     * Linear search over the Swing children by schema equality; returns null when none matches.
     */
    public InputTreeNode getChild(XMLSchema schema){        
        for (int i = 0; i < getChildCount(); i++) {
            InputTreeNode inputProperty = (InputTreeNode) getChildAt(i);
            if (inputProperty.schema.equals(schema)) {
                return inputProperty;
            }
            
        }
        return null;
    }
    
    /**
     * Walks up the parents to the root and then reverses the list, so [leaf, parent, root] becomes
     * the path root, parent, leaf.
     */
    public TreePath getTreePath(){
        List<Object> l = new ArrayList<Object>();
        TreeNode n = this;
        while(n != null){
            l.add(n);
            n = n.getParent();
        }
        Collections.reverse(l);
        return new TreePath(l.toArray());        
    }
    
    /**
     * Following methods delegate to the property type.
     */
    public boolean isPossibleValues() {
        // Without a property type, every capability query answers no or empty.
        if (propertyType == null) {
            return false;
        }
        return propertyType.isPossibleValues();
    }

    public boolean isAllowDefaultValue() {
        if (propertyType == null) {
            return false;
        }
        return propertyType.isAllowDefaultValue();
    }

    public InputControlType getDefaultControlType() {
        if (propertyType == null) {
            return null;
        }
        return propertyType.getDefaultControlType();
    }

    public InputControlType[] getControlTypes() {
        if (propertyType == null) {
            return new InputControlType[0];
        }
        // The controls offered depend on isTypeOptions, which also counts options defined on the
        // schema.
        return propertyType.getControlTypes(isTypeOptions());
    }

    public boolean valid(String val) {
        if (propertyType == null) {
            return false;
        }
        return propertyType.valid(val);
    }

    /**
     * Returns false without writing when the value is rejected and leaves the reason in
     * getLastError. A typed value is stored if it is an expression, valid for the type and the
     * schema options, or empty. An untyped value is stored only if it is empty or an expression,
     * so abc fails with AcceptOnlyExpression while {{x}} is stored.
     */
    public boolean setValue(Object v) {
        
        if(v instanceof PopupValue){
            return false;
        }else{            
            CVType targetType;
            if(getPropertyType() != null){
                targetType = getPropertyType();
            }else{
                targetType = PropertyTypeMap.getInstance().getStringType();
            }
            // The incoming value is turned into a string before conversion.
            Object value = targetType.fromValue(String.valueOf(v));
            if(value instanceof JDomNode){
                node.removeContent();
                node.appendChildren(((JDomNode)value));
            }else {
                String val = String.valueOf(value);
                if (getPropertyType() != null) {
                    final String REGEX = "(?i)(xpath:|java:|js:|jython:|csdb:|\\{)\\{[\\S\\s]*(}}|}|}:java|}:js|}:jython)";
                    if (val.matches(REGEX)) {
                        node.setValue(val);
                    } else {
                        if (getPropertyType().valid(val, schema.getOptions(), (String[]) null)) {
                            node.setValue(val);
                        } else if (val.length() == 0) {
                            node.setValue(val);
                        } else {
                            // Uses the type's own message and falls back to the generic
                            // invalid-value text.
                            String invalidMessage = getPropertyType().getInvalidMessage();
                            lastError = invalidMessage != null ? invalidMessage
                                    : WorkflowStringBank.Invalid_Value.getI18n();
                            return false;
                        }
                    }
                } else if (val.length() == 0) {
                    node.setValue(val);
                } else {
                    final String REGEX = "(?i)(xpath:|java:|js:|jython:|csdb:|\\{)\\{[\\S\\s]*(}}|}|}:java|}:js|}:jython)";
                    if (val.matches(REGEX)) {
                        node.setValue(val);
                    } else {
                        lastError = WorkflowStringBank.AcceptOnlyExpression.getI18n();
                        return false;
                    }
                }
            }
            return true;            
        }        
    }
    public Object getValue() {
        // A null element reads as an empty string, not null.
        if(node.isNull()){
            return "";
        }else{
            final String REGEX = "(?i)(xpath:|java:|js:|jython:|csdb:|\\{)\\{[\\S\\s]*(}}|}|}:java|}:js|}:jython)";
            // Expression text is returned as it is and is never passed to the property type.
            if (node.getValue().matches(REGEX)) {                
                return node.getValue();
            } else if (getPropertyType() != null) {
                return getPropertyType().toPropertyValue(node);
            } else {
                return node.getValue();
            }            
        }        
    }
    @Override
    public String toString() {
        return schema.getName();
    }
    public SchemaNode createChild(XMLSchema s, JDomNode n, SchemaTreeNode p, String[] optionals, Component frame) {
        return new InputTreeNode(s, n);
    }

    /**
     * Removes the child from the schema by name and from the element tree; the Swing child list is
     * not changed here.
     */
    public void remove(MutableTreeNode child) {
        InputTreeNode c = (InputTreeNode)child;
        SchemaUtils.removeChild(schema, c.schema.getName());
        node.removeChild(c.node);
    }

    /**
     * Touches only the Swing tree, not the schema or the element.
     */
    public Object addChild(SchemaNode child) {
        InputTreeNode c = (InputTreeNode)child;
        super.add(c);
        return c;
    }

    /**
     * Writes the schema to a new element and wraps it. PropertyEncoder fills the element from the
     * schema, and then the element and the Swing child are attached. The schema is not added to
     * this node's schema children.
     */
    public SchemaNode importSchema(XMLSchema schema) {
        Element e = SchemaEncoder.write(schema);
        ElementNode n = new ElementNode(e);
        InputTreeNode c = new InputTreeNode(schema, n);
        PropertyEncoder.encode(c, schema, n);
        node.appendChild(n);
        super.add(c);
        return c;
    }
    public CVType getPropertyType() {
        return PropertyTypeMap.getInstance().getCVType(schema);        
    }
    public boolean isSearchable() {
        return schema.getSearchable();
    }
    public void setSearchable(boolean value){
        schema.setSearchable(value);
    }
    public String getDisplayName() {
        return schema.getDisplayName();
    }
    public void setDisplayName(String value){
        schema.setDisplayName(value);
    }
    public String getDocumentation() {
        return schema.getDocumentation();
    }
    public void setDocumentation(String value){
        schema.setDocumentation(value);
    }
    public boolean isTypeOptions() {
        if(propertyType != null){
            // Options count if the schema lists any or the type reports its own.
            return schema.getOptions().size() > 0 || propertyType.isTypeOptions();
        }else{
            return schema.getOptions().size() > 0;
        }        
    }
    public boolean isPropertyTypeOptions() {        
        if(propertyType != null){
            return propertyType.isTypeOptions();
        }else{
            return false;
        }        
    }
    public List<String> getOptions() {
        // Options supplied by the type are used only when the schema defines none.
        if(schema.getOptions().size() == 0 && propertyType != null && propertyType.getOverrideOptions() != null){
            return propertyType.getOverrideOptions();
        }else{
            return schema.getOptions(); 
        }
    }
    public List<String> getLabelsForOptions() {        
        return schema.getLabelsForOptions();
    }
    public QName getType() {
        // An empty type string means no declared type and gives null instead of a QName.
        if(schema.getType().length() > 0){
            return QName.valueOf(schema.getType());
        }else{
            return null;
        }
    }
    public boolean isRequired() {
        return schema.getRequired();
    }
    public void setRequired(boolean v){
        this.schema.setRequired(v);
    }    
    public boolean isReadOnly() {
        return schema.getReadOnly();
    }    
    public void setReadOnly(boolean v){
        this.schema.setReadOnly(v);
    }
    public boolean isListType() {
        return schema.getListType();
    }
    public void setListType(boolean b){
        schema.setListType(b);        
    }
    public InputControlType getControlType() {
        return schema.getControlType();
    }
    public void setControlType(InputControlType v){
        // Null is ignored, so the current control type is kept.
        if(v != null){
            schema.setControlType(v);
        }        
    }
    public String getLastError() {
        return lastError;
    }
    public XMLSchema getSchema() {
        return schema;
    }
    /**
     * Does not call refreshSchema, so the cached propertyType still reflects the previous schema
     * until refreshSchema runs.
     */
    public void setSchema(XMLSchema v){
        schema = v;
    }
    public JDomNode getNode() {
        return node;
    }
    public String getMinimumValue() {
        return schema.getMinimumValue();
    }    
    public void setMinimumValue(String val){
        schema.setMinimumValue(val);
    }    
    public String getMaximumValue() {        
        return schema.getMaximumValue();
    }    
    public void setMaximumValue(String val){
        schema.setMaximumValue(val);
    }
    public ControlAlignment getControlAlignment() {        
        return schema.getAlignment();
    }    
    public void setControlAligment(ControlAlignment val){
        // Null leaves the alignment unchanged.
        if(val != null){
            schema.setAlignment(val);    
        }        
    }    
    public boolean isControlHidden() {        
        return schema.getControlHidden();
    }    
    public void setControlHidden(boolean val){
        schema.setControlHidden(val);
    }       
}
