package telnerex.workflow;

import com.mxgraph.util.mxCellRenderer;
import com.mxgraph.util.mxConstants;
import com.mxgraph.util.mxUtils;
import com.mxgraph.view.mxGraph;

import telnerex.components.Utilities;
import telnerex.controlpanel.userprefs.UserPreferences;
import telnerex.cte.help.HelpManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Actions of the workflow editor's tool bars, menus and keys. They are bound through
 * CVGraphEditor.bind, which sends them the graph component as the event's source: each one finds
 * its editor from there.
 */
public class EditorActions {

    /**
     * @return the editor holding the graph component that is the source of the event
     */
    static CVGraphEditor getEditor(ActionEvent e) {
        return (CVGraphEditor) SwingUtilities.getAncestorOfClass(CVGraphEditor.class, (Component) e.getSource());
    }

    /**
     * Opens the activity packages of the server; the palette is reloaded when they were changed.
     */
    public static void showPackageManagement(CVGraphEditor editor) {
        PackageManagement dialog = new PackageManagement(editor.getContext(), editor.getEditorFrame());
        dialog.setVisible(true);
        if (dialog.isTasksPerformed()) {
            editor.refreshActivities();
        }
    }

    /**
     * Opens the web services of the server; the palette is reloaded when they were changed.
     */
    public static void showWebServiceManagement(CVGraphEditor editor) {
        WebServiceManagement dialog = new WebServiceManagement(editor.getContext(), editor.getEditorFrame());
        dialog.setVisible(true);
        if (dialog.isTasksPerformed()) {
            editor.refreshActivities();
        }
    }

    /**
     * Saves the picture of the workflow in a PNG file chosen by the user.
     */
    public static class SaveImageAction extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            CVGraphEditor editor = getEditor(e);
            CVGraphComponent graphComponent = editor.getGraphComponent();
            String extension = "." + WorkflowConstants.IMAGE_EXTENSION;

            CVFileChooser chooser = new CVFileChooser(WorkflowConstants.IMAGE_EXTENSION);
            chooser.setSelectedFile(new File(editor.getProcessCell().getName() + extension));
            if (chooser.showSaveDialog(editor.getEditorFrame()) != JFileChooser.APPROVE_OPTION) {
                return;
            }
            File file = chooser.getSelectedFile();
            if (file.getName().length() == extension.length()) {
                Utilities.showErrorMessage(editor.getEditorFrame(), WorkflowStringBank.Image_name_cannot_be_empty.getI18n());
                return;
            }

            BufferedImage image = mxCellRenderer.createBufferedImage(graphComponent.getGraph(), null, 1,
                    graphComponent.getBackground(), graphComponent.isAntiAlias(), null, graphComponent.getCanvas());
            try {
                if (image != null && ImageIO.write(image, WorkflowConstants.IMAGE_EXTENSION, file)) {
                    JOptionPane.showMessageDialog(editor.getEditorFrame(), WorkflowStringBank.Image_saved.getI18n());
                    return;
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            Utilities.showErrorMessage(editor.getEditorFrame(), WorkflowStringBank.Image_could_not_be_saved.getI18n());
        }
    }

    /**
     * Asks whether the graph shows its grid and rulers, and the editor's other preferences: the
     * comment dialogs of save and deploy, the deployment indicator, and what a new activity or
     * transition does on its own. Keeps the answers in the user's preferences and applies them.
     */
    public static class ShowGraphOptionsAction extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            CVGraphEditor editor = getEditor(e);
            JCheckBox grid = new JCheckBox(WorkflowStringBank.ShowGrid.getI18n(),
                    UserPreferences.instance().isWorkflowGraphGridVisible());
            JCheckBox ruler = new JCheckBox(WorkflowStringBank.ShowRuler.getI18n(),
                    UserPreferences.instance().isWorkflowGraphRulerVisible());
            JCheckBox versionComment = new JCheckBox(WorkflowStringBank.VersionCommentMessage.getI18n(),
                    UserPreferences.instance().isWorkflowVersionComment());
            JCheckBox deployComment = new JCheckBox(WorkflowStringBank.DeployCommentMessage.getI18n(),
                    UserPreferences.instance().isWorkflowDeployComment());
            JCheckBox deploymentIndicator = new JCheckBox(WorkflowStringBank.DeploymentIndicatorMessage.getI18n(),
                    UserPreferences.instance().isWorkflowDeploymentIndicator());
            JCheckBox autoConnect = new JCheckBox(WorkflowStringBank.AutoConnect.getI18n(),
                    UserPreferences.instance().isWorkflowAutoConnect());
            JCheckBox autoInputs = new JCheckBox(WorkflowStringBank.AutoAssignInputs.getI18n(),
                    UserPreferences.instance().isWorkflowAutoInputs());
            JCheckBox autoCreateInputs = new JCheckBox(WorkflowStringBank.AutoCreateInputs.getI18n(),
                    UserPreferences.instance().isWorkflowAutoCreateInputs());
            JCheckBox autoCreateVariables = new JCheckBox(WorkflowStringBank.AutoCreateVariables.getI18n(),
                    UserPreferences.instance().isWorkflowAutoCreateVariables());

            if (JOptionPane.showConfirmDialog(editor.getEditorFrame(), new Object[] {grid, ruler, versionComment, deployComment,
                    deploymentIndicator, autoConnect, autoInputs, autoCreateInputs, autoCreateVariables},
                    WorkflowStringBank.Options.getI18n(), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
                UserPreferences.instance().setWorkflowGraphGridVisible(grid.isSelected());
                UserPreferences.instance().setWorkflowGraphRulerVisible(ruler.isSelected());
                UserPreferences.instance().setWorkflowVersionComment(versionComment.isSelected());
                UserPreferences.instance().setWorkflowDeployComment(deployComment.isSelected());
                UserPreferences.instance().setWorkflowDeploymentIndicator(deploymentIndicator.isSelected());
                UserPreferences.instance().setWorkflowAutoConnect(autoConnect.isSelected());
                UserPreferences.instance().setWorkflowAutoInputs(autoInputs.isSelected());
                UserPreferences.instance().setWorkflowAutoCreateInputs(autoCreateInputs.isSelected());
                UserPreferences.instance().setWorkflowAutoCreateVariables(autoCreateVariables.isSelected());
                editor.getGraphComponent().refresh();
            }
        }
    }

    /**
     * Shows the help of the workflow editor.
     */
    public static class DisplayHelp extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            HelpManager.getInstance().setCurrentID(CVGraphEditor.class.getSimpleName());
            HelpManager.getInstance().displayHelp();
        }
    }

    /**
     * Turns a font style (Font.BOLD, Font.ITALIC) on or off on the selected cells.
     */
    public static class FontStyleAction extends AbstractAction {
        private final int style;

        public FontStyleAction(int style) {
            this.style = style;
        }

        public void actionPerformed(ActionEvent e) {
            getEditor(e).getGraphComponent().getGraph().toggleCellStyleFlags(mxConstants.STYLE_FONTSTYLE, style);
        }
    }

    /**
     * Sets a style value on the selected cells.
     */
    public static class KeyValueAction extends AbstractAction {
        private final String key;
        private final String value;

        public KeyValueAction(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public void actionPerformed(ActionEvent e) {
            getEditor(e).getGraphComponent().getGraph().setCellStyles(key, value);
        }
    }

    /**
     * Sets a colour of the selected cells, picked by the user.
     */
    public static class ColorAction extends AbstractAction {
        private final String title;
        private final String key;

        public ColorAction(String title, String key) {
            this.title = title;
            this.key = key;
        }

        public void actionPerformed(ActionEvent e) {
            mxGraph graph = getEditor(e).getGraphComponent().getGraph();
            Color color = JColorChooser.showDialog((Component) e.getSource(), title, null);
            if (color != null) {
                graph.setCellStyles(key, mxUtils.hexString(color));
            }
        }
    }

    /**
     * Undoes (or redoes) the last change of the workflow.
     */
    public static class HistoryAction extends AbstractAction {
        private final boolean undo;

        public HistoryAction(boolean undo) {
            this.undo = undo;
        }

        public void actionPerformed(ActionEvent e) {
            if (undo) {
                getEditor(e).getUndoManager().undo();
            } else {
                getEditor(e).getUndoManager().redo();
            }
        }
    }
}
