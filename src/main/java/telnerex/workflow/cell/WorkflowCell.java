/*
 * Base graph cell for workflow diagrams that adds start and complete scripts, a one-time style
 * backup and a comparison partner to the mxGraph cell. diff checks scripts and general properties
 * against another cell and keeps that cell for getDiffComponent. getProcessCell climbs to the
 * root, setStyle drops image entries that parse as URLs before storing, and clone gives the copy
 * its own script objects.
 */
package telnerex.workflow.cell;

import com.mxgraph.model.mxCell;
import com.mxgraph.model.mxGeometry;
import com.mxgraph.model.mxICell;

import telnerex.cte.common.workflow.ProcessStatus;
import telnerex.msgs.Workflow.ScriptDefinition;
import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.Util;
import telnerex.workflow.properties.comp.CVAbstractProperty;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public abstract class WorkflowCell extends mxCell implements WorkflowComponent {

   private String     defaultStyle;

   private ProcessStatus     status;

   /**
    * Starts non-null, so the script getters return an object until a setter stores null.
    */
   private ScriptDefinition onStartScript = new ScriptDefinition();

   private ScriptDefinition onCompleteScript = new ScriptDefinition();


   private String savedStyle;


   //Diff view
   private WorkflowComponent diff;


   public WorkflowCell(Object value, mxGeometry geometry, String style) {
      super(value, geometry, style);
      defaultStyle = style;
   }

   public WorkflowCell() {
      super();
   }

   @Override
   public String toString() {
      return String.valueOf(getValue());
   }

   @Override
   public final WorkflowComponent getDiffComponent() {
      return diff;
   }

   /**
    * Returns true at the first difference found, checking start script text, then complete script
    * text, then the general property lists, which are built only when both scripts match.
    */
   public boolean diff(WorkflowCell cell , CVGraphEditor editor){
      diff = cell;

      //Screen the business properties
      if(!getOnStartScript().getScript().equals(cell.getOnStartScript().getScript())){
         return true;
      }

      if(!getOnCompleteScript().getScript().equals(cell.getOnCompleteScript().getScript())){
         return true;
      }

      List<CVAbstractProperty> general = getGeneralProperties(editor , null);
      List<CVAbstractProperty> diffProperties = cell.getGeneralProperties(editor , null);

      if(!Util.isPropertyMatch(general , diffProperties)){
         return true;
      }

      return false;
   }

   /**
    * The root is returned only when it is a ProcessCell, so a cell whose root is of another type
    * gives null, and a parentless ProcessCell returns itself.
    */
   public ProcessCell getProcessCell(){
      mxICell cell = this;

      while (cell.getParent()!=null){
         cell = cell.getParent();
      }

      if(cell instanceof ProcessCell){
         return (ProcessCell)cell;
      }

      return null;
   }

   public void backupStyle(){
      // Only the first call saves, so getBackupStyle keeps the style from before any later change.
      if(savedStyle == null) {
         savedStyle = getStyle();
      }
   }

   public String getBackupStyle(){
      return savedStyle;
   }

   @Override
   public ScriptDefinition getOnStartScript() {
      return onStartScript;
   }

   @Override
   public ScriptDefinition getOnCompleteScript() {
      return onCompleteScript;
   }

   @Override
   public void setOnStartScript(ScriptDefinition script) {
      this.onStartScript = script;
   }

   @Override
   public void setOnCompleteScript(ScriptDefinition script) {
      this.onCompleteScript = script;
   }


   @Override
   public void  setStyle(String style) {
      // Null or empty styles reach the superclass unfiltered. Otherwise,
      // fillColor=red;image=file:a.png;shape=box becomes fillColor=red;shape=box, while
      // image=a.png stays because new URL throws MalformedURLException when there is no protocol.
      if(style != null && style.length() > 0){

         StringBuilder builder = new StringBuilder();
         String[] styleElements = style.split(";");
         for(int i=0;i<styleElements.length;i++){
            String styleElement = styleElements[i];
            if(styleElement.trim().toLowerCase().startsWith("image=")){
               String url = styleElement.substring("image=".length());
               // image entries holding a valid URL are skipped
               try {
                  new URL(url);
                  continue;
               } catch (MalformedURLException e) {
               }
            }

            if(builder.length() > 0) {
               // Checking the last character collapses empty entries: a;;b is stored as a;b.
               if(builder.charAt(builder.length()-1) != ';'){
                  builder.append(";");
               }
            }
            builder.append(styleElement);
         }
         style = builder.toString();
      }
      super.setStyle(style);
   }

   @Override
   public Object clone() throws CloneNotSupportedException {
      // super.clone copies field references, so both scripts are replaced with new
      // ScriptDefinition objects and the clone does not share them with the original.
      WorkflowCell cell = (WorkflowCell) super.clone();
      cell.onCompleteScript = new ScriptDefinition(this.onCompleteScript);
      cell.onStartScript = new ScriptDefinition(this.onStartScript);
      return cell;
   }

   public boolean isDecision() {
      return false;
   }

   @Override
   public boolean isDebugOutputsEditable() {
      return true;
   }
}
