/*
 * Contract for workflow diagram elements. It extends the mxGraph cell interface and Serializable,
 * and adds what the editor needs to show and edit an element: a property list, property panes,
 * names, a description, an icon and an image. It also covers the owning ProcessCell, a diff
 * partner, and the start and complete scripts.
 */
package telnerex.workflow.cell;

import com.mxgraph.model.mxICell;

import telnerex.msgs.Workflow.ScriptDefinition;
import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.properties.comp.CVAbstractProperty;
import telnerex.workflow.properties.panes.PropertyPane;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.List;

import javax.swing.ImageIcon;

public interface WorkflowComponent extends mxICell, Serializable {


   /**
    * WorkflowCell.diff calls this with a null parent when it only compares two elements.
    */
   List<CVAbstractProperty> getGeneralProperties(CVGraphEditor editor , Component parent);

   PropertyPane[] getProperyPanes(CVGraphEditor editor , PropertyChangeListener listener , Component parent);

   String getName();

   String getDisplayName();

   String getDescription();

   void setDisplayName(String name);

   void setDescription(String description);

   ImageIcon getImageIcon();

   BufferedImage getImage();

   ProcessCell getProcessCell();

   boolean isDebugOutputsEditable();

   WorkflowComponent getDiffComponent();

   ScriptDefinition getOnStartScript();

   ScriptDefinition getOnCompleteScript();

   void setOnStartScript(ScriptDefinition script);

   void setOnCompleteScript(ScriptDefinition script);
}
