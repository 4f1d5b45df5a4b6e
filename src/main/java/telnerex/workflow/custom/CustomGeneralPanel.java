package telnerex.workflow.custom;

import com.jidesoft.grid.ContextSensitiveCellRenderer;
import com.jidesoft.grid.DefaultProperty;

import telnerex.cte.component.dock.IContext;
import telnerex.msgs.CvEntities.ActivityEntity;
import telnerex.msgs.CvEntities.ActivitySetEntity;
import telnerex.msgs.Workflow.Activity;
import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.properties.comp.CVAbstractProperty;
import telnerex.workflow.properties.comp.CVCellEditor;
import telnerex.workflow.properties.comp.CVProperty;
import telnerex.workflow.properties.comp.CVPropertyDialog;
import telnerex.workflow.properties.comp.PropertyPopupEditor;
import telnerex.workflow.properties.comp.SchemaTreeNode;
import telnerex.workflow.properties.editors.CVBasicEditor;
import telnerex.workflow.properties.editors.CVDefaultCellEditor;
import telnerex.workflow.properties.editors.CVDefaultCellEditorModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a custom activity's general properties, which are name, description and activity-set
 * group, in a property table. Anonymous CVAbstractProperty instances read and write the name and
 * description fields of this panel, while the group property stores a wrapped ActivitySetEntity.
 * The group choices come from the graph editor's activity sets. Callers call stopEditing to commit
 * a pending cell edit, then read getActivityEntity, getActivityDescription and getActivitySet.
 */
public class CustomGeneralPanel extends JPanel
{
    /**
     * Replaced in the constructor by an editor built over the property list.
     */
    private CVBasicEditor editor = new CVBasicEditor();
    private IContext context;
    private ActivitySetProperty activitySetProperty;
    /**
     * Group choices offered by the editor, built once in the constructor.
     */
    private ActivitySetWrapper[] activitySets;
    /**
     * Current group selection; null means no group.
     */
    private ActivitySetWrapper activitySet;
    private String name;
    private String description;
    private Activity activity;

    public CustomGeneralPanel(final Activity activity, final ActivitySetEntity activitySet, final CVGraphEditor editor)
    {
        super();

        this.setLayout(new BorderLayout());
        this.context = editor.getContext();
        this.activity = activity;
        final List<CVProperty> list = new ArrayList<>();
        // Each anonymous property sends its value to a field of this panel, so table edits update
        // name and description directly.
        CVProperty prop = new CVAbstractProperty(WorkflowStringBank.Name.getI18n(), true, context, this) {
            @Override
            public void setLocalValue(String value)
            {
                name = value;
            }

            @Override
            public String getLocalValue()
            {
                return name;
            }
        };
        list.add(prop);
        prop = new CVAbstractProperty(WorkflowStringBank.Description.getI18n(), true, context, this) {
            @Override
            public void setLocalValue(String value)
            {
                description = value;
            }

            @Override
            public String getLocalValue()
            {
                return description;
            }
        };

        list.add(prop);
        // Wraps every activity set from the graph editor so the dropdown shows each set by its
        // name through toString.
        activitySets = new ActivitySetWrapper[editor.getActivitySets().size()];
        for(int i = 0; i < editor.getActivitySets().size(); i++)
        {
            activitySets[i] = new ActivitySetWrapper(editor.getActivitySets().get(i));
        }
        activitySetProperty = new ActivitySetProperty();
        list.add(activitySetProperty);

        name = activity.getActivity().getActivityName();
        description = activity.getDescription();
        // Preselects a group only when a set was passed in with a positive id; otherwise the group
        // stays empty.
        if(activity != null && activitySet != null && activitySet.getActivitySetId() > 0)
        {
            activitySetProperty.setValue(new ActivitySetWrapper(activitySet));
        }
        this.editor = new CVBasicEditor(list);
        add(this.editor);
    }

    /**
     * Builds a new entity with the original activity id and the name as it now stands; description
     * and group come from separate getters.
     */
    public ActivityEntity getActivityEntity()
    {
        final ActivityEntity ae = new ActivityEntity();
        ae.setActivityId(activity.getActivity().getActivityId());
        ae.setActivityName(name);
        return ae;
    }

    public String getActivityDescription()
    {
        return description;
    }

    public ActivitySetEntity getActivitySet()
    {
        return activitySet;
    }

    public void stopEditing()
    {
        // Commits a value still being edited in a cell, so the fields hold it before they are
        // read.
        editor.stopEditing();
    }

    private class ActivitySetProperty extends DefaultProperty implements CVProperty
    {
        private ActivitySetProperty()
        {
            super();
            setName(WorkflowStringBank.Group.getI18n());
            setEditable(true);
            setType(String.class);
        }

        public CVCellEditor getEditor()
        {
            // Each call builds a new model and editor that list the wrapped activity sets.
            CVDefaultCellEditorModel model = new CVDefaultCellEditorModel(activitySets, null);
            return new CVDefaultCellEditor(this, null, model, context, CustomGeneralPanel.this);
        }

        public TableCellRenderer getCellRenderer()
        {
            return new ContextSensitiveCellRenderer(String.class);
        }

        @Override
        public void setValue(Object value)
        {
            // A wrapper is kept as it is, and null or blank text clears the group. Any other text
            // becomes a new wrapper holding only the trimmed name, so " Billing " gives a set
            // named "Billing" with no id set here.
            if(value == null)
            {
                activitySet = null;
            }
            else if(value instanceof ActivitySetWrapper)
            {
                activitySet = (ActivitySetWrapper)value;
            }
            else if(String.valueOf(value).trim().length() == 0)
            {
                activitySet = null;
            }
            else
            {
                activitySet = new ActivitySetWrapper(String.valueOf(value).trim());
            }
            super.setValue(value);
        }

        @Override
        public Object getValue()
        {
            return activitySet;
        }

        @Override
        public void addValueChangeListener(PropertyChangeListener listener)
        {
            //do nothing
        }

        @Override
        public String getTypeName()
        {
            return null;
        }

        @Override
        public Component getParentComponent()
        {
            return null;
        }

        @Override
        public String getComment()
        {
            return null;
        }

        @Override
        public PropertyPopupEditor getPopupEditor(String title, Object initValue, SchemaTreeNode node, IContext context,
                                                  Component parent)
        {
            return CVPropertyDialog.create(title, initValue, node, context, parent);
        }
    }

    /**
     * ActivitySetEntity subclass whose toString returns the set name, so table cells and the
     * dropdown display it.
     */
    private class ActivitySetWrapper extends ActivitySetEntity
    {
        /**
         * Used for group names typed as free text into the table.
         */
        private ActivitySetWrapper(final String name)
        {
            super();
            this.setActivitySetName(name);
        }

        private ActivitySetWrapper(final ActivitySetEntity entity)
        {
            super(entity);
        }

        public String toString()
        {
            return getActivitySetName();
        }
    }
}
