/*
 * Property type for storage-policy entities, based on the storage devices that DevicesNode reports
 * for the context. The editor lists one entity per storage device. fromValue turns a typed name
 * into a full entity by matching it against the same devices. Validity is checked against
 * getAllDevices, while the editor and fromValue use getStorageDevices. Values go to and from JDom
 * nodes through StoragePolicyEntityWrapper.
 */
package telnerex.workflow.properties.type;

import telnerex.cte.component.dock.IContext;
import telnerex.mediamanagement.treenode.DeviceNode;
import telnerex.mediamanagement.treenode.DevicesNode;
import telnerex.msgs.CvEntities.EntityType;
import telnerex.msgs.CvEntities.StoragePolicyEntity;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.node.JDomNode;
import telnerex.workflow.properties.comp.CVCellEditor;
import telnerex.workflow.properties.comp.SchemaPropertyRow;
import telnerex.workflow.properties.comp.StoragePolicyEntityWrapper;
import telnerex.workflow.properties.editors.CVDefaultCellEditor;
import telnerex.workflow.properties.editors.CVDefaultCellEditorModel;

import java.util.Vector;

import javax.xml.namespace.QName;

public class StoragePolicyEntityType extends CVEntityType {

    public StoragePolicyEntityType(IContext context) {
        super(context);
    }

    @Override
    public StoragePolicyEntityType copy() {
        return new StoragePolicyEntityType(getContext());
    }

    /**
     * A value is valid when it equals the name of any device, ignoring case and without trimming.
     * For example, "sp1" is accepted when a device is named "SP1".
     */
    @Override
    public boolean valid(String value) {

        // The double cast through a raw Vector reinterprets the element type, so each element must
        // actually be a DeviceNode.
        for (DeviceNode deviceNode : (Vector<DeviceNode>) (Vector) DevicesNode.instance(getContext()).getAllDevices()) {
            if (deviceNode.getIdNameItem().getName().equalsIgnoreCase(value)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public String getInvalidMessage() {
        return WorkflowStringBank.Invalid_Value.getI18n();
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public Class getJavaType() {
        return StoragePolicyEntity.class;
    }

    @Override
    public boolean isGeneric() {
        return false;
    }

    @Override
    public QName getType() {
        return new QName(StoragePolicyEntity.class.getPackage().getName(), StoragePolicyEntity.class.getSimpleName());
    }

    @Override
    public CVCellEditor getEditor(SchemaPropertyRow row) {
        // Builds fresh entities from each storage device's id and name, each tagged as
        // STORAGE_POLICY_ENTITY.
        Vector vector = new Vector();
        for (DeviceNode n : (Vector<DeviceNode>) (Vector) DevicesNode.instance(getContext()).getStorageDevices()) {
            StoragePolicyEntity storagePolicyEntity = new StoragePolicyEntity();
            storagePolicyEntity.setStoragePolicyId(n.getIdNameItem().getId());
            storagePolicyEntity.setStoragePolicyName(n.getIdNameItem().getName());
            storagePolicyEntity.set_type_(EntityType.STORAGE_POLICY_ENTITY);
            vector.add(new StoragePolicyEntityWrapper(storagePolicyEntity));
        }
        return new CVDefaultCellEditor(row, row.getSchemaTree(), new CVDefaultCellEditorModel(vector, row.getOptionals()), getContext(), row.getParentComponent());
    }

    @Override
    public Object toPropertyValue(JDomNode node) {
        return StoragePolicyEntityWrapper.parse(node).toString();
    }

    @Override
    public Object fromValue(Object value) {
        if (String.valueOf(value).matches("(?i)(xpath:|java:|groovy:|js:|jython:|csdb:|\\{)\\{[\\S\\s]*(}}|}|}:java|}:groovy|}:js|}:jython)")) return String.valueOf(value);
        StoragePolicyEntityWrapper storagePolicyEntityWrapper = null;

        if (value instanceof StoragePolicyEntityWrapper) {
            storagePolicyEntityWrapper = (StoragePolicyEntityWrapper) value;
        } else {
            StoragePolicyEntity storagePolicyEntity = new StoragePolicyEntity();
            storagePolicyEntity.setStoragePolicyName(String.valueOf(value));
            storagePolicyEntityWrapper = new StoragePolicyEntityWrapper(storagePolicyEntity);

            // The loop does not stop at the first hit, so when several devices match, the last one
            // wins. For example, "sp1" against a device "SP1" with id 5 ends with name "SP1" and
            // id 5. An unmatched name stays as typed and no id is set.
            for (DeviceNode deviceNode : (Vector<DeviceNode>) (Vector) DevicesNode.instance(getContext()).getStorageDevices()) {
                if (deviceNode.getIdNameItem().getName().equalsIgnoreCase(storagePolicyEntityWrapper.getEntity().getStoragePolicyName())) {
                    storagePolicyEntityWrapper.getEntity().setStoragePolicyName(deviceNode.getIdNameItem().getName());
                    storagePolicyEntityWrapper.getEntity().setStoragePolicyId(deviceNode.getIdNameItem().getId());
                }
            }
        }
        return storagePolicyEntityWrapper.toNode();
    }
}
