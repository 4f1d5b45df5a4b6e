/*
 * Schema-backed workflow input node that writes edited values into its JDomNode and checks them
 * recursively. setValue converts the incoming value through the node's property type, or the
 * string type when it has none, and then either replaces the element's children or sets its text.
 * An untyped node accepts only empty text or an expression, and enables or disables its children
 * to match. isInputsValid walks down to typed leaves and checks each one with inputsValid.
 */
package telnerex.workflow.properties.comp;

import telnerex.msgs.App.XMLSchema;
import telnerex.workflow.node.JDomNode;
import telnerex.workflow.properties.type.CVType;
import telnerex.workflow.properties.type.PropertyTypeMap;

import java.awt.Component;
import java.util.List;

/**
 * Input property node holder
 *
 */
public class InputPropertyNode extends SchemaPropertyNode {
    public InputPropertyNode(XMLSchema schema, JDomNode node, SchemaTreeNode parent, String[] optionals, final Component frame){
        super(schema, node, parent, optionals, frame);
        
    }
    @Override
    public SchemaNode createChild(XMLSchema schema, JDomNode node, SchemaTreeNode parent, String[] optionals, Component frame) {
        // Keeps the whole subtree of this class, so children follow the same setValue and
        // validation rules.
        return new InputPropertyNode(schema, node, parent, optionals, frame);
    }
    /**
     * Sets the value of the node.
     * 
     * @param v
     */
    @Override
    public void setValue(Object v) {
        // Popup sentinels trigger a selection and are not values, so they are ignored.
        if(v instanceof PopupValue){
            return;
        }else{
            if(isNull()){
                setNull(false);
            } 
            CVType propertyType;
            if(getPropertyType() != null){
                propertyType = getPropertyType();
            }else{
                propertyType = PropertyTypeMap.getInstance().getStringType();
            }
            Object value = propertyType.fromValue(v);            
            // A converted value that is itself a node replaces all existing content of the
            // element.
            if(value instanceof JDomNode){
                node.removeContent();
                node.appendChildren(((JDomNode)value));
            }else if(node != null){
                String val = String.valueOf(value);
                if (getPropertyType() != null) {
                    node.setValue(val);
                } else if ((val == null) || (val.length() == 0)) {                    
                    if (node.getValue().length() > 0) {
                        node.setValue(val);                        
                        enableChildren();
                    }
                } else {
                    // Matches whole values wrapped in braces, such as {{x}} or xpath:{/a}, with an
                    // optional xpath:, java:, js:, jython: or csdb: prefix. Only such expressions
                    // are stored on an untyped node, which then disables its children; plain text
                    // such as abc is ignored.
                    final String REGEX = "(?i)(xpath:|java:|js:|jython:|csdb:|\\{)\\{[\\S\\s]*(}}|}|}:java|}:js|}:jython)";
                    if (val.matches(REGEX)) {
                        node.setValue(val);
                        disableChildren();
                    }
                }                
            }            
        }        
    }
    /**
     * Recursive call that marks the inputs as validated and determines if this node and its children are valid
     * 
     * @return boolean if all node inputs are valid or not.
     */
    @Override
    public boolean isInputsValid() {
        // Set before the checks, so the node counts as validated even when the result is false.
        inputsValidated = true;
        if(getPropertyType() != null){// leaf is reached
            return inputsValid();
        }else if(getChildren() != null){
            // Stops at the first invalid child, so the remaining children are neither visited nor
            // marked as validated.
            for (SchemaPropertyRow prop: (List<SchemaPropertyRow>) (List) getChildren()) {
                if (!prop.isInputsValid()) {
                    return false;
                }
            }
        }
        return true;
    }
    protected boolean inputsValid(){
        if(getPropertyType() != null){
            Object o = getValue();
            // An empty value is valid only when the input is not required.
            if (o == null || String.valueOf(o).length() == 0) {
                return !isRequired();
            } else {
                final String REGEX = "(?i)(xpath:|java:|js:|jython:|csdb:|\\{)\\{[\\S\\s]*(}}|}|}:java|}:js|}:jython)";
                String val = String.valueOf(o);
                // Expressions skip the type check entirely.
                if (val.matches(REGEX)) {
                    return true;
                }
                return getPropertyType().valid(val, getSchema().getOptions(), optionals);
            }
        }
        return true;
    }
}
