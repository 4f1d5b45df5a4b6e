/*
 * Dockable panel with two tabs: a read-only log of the graph editor's current debug messages, and
 * a script editor whose toolbar adds an Execute button. The button forwards to the graph editor's
 * debug script action, and its enabled state follows the script editor's editability. reset points
 * the script editor's link dialog at the input tree of a given step cell. The script being edited
 * is a single ScriptDefinition owned by the panel.
 */
package telnerex.workflow;

import com.jidesoft.docking.DockableFrame;
import com.jidesoft.editor.CodeEditor;

import telnerex.cte.component.workflow.ExpressionValue;
import telnerex.cte.component.workflow.LinkDialogHandler;
import telnerex.msgs.Workflow.ScriptDefinition;
import telnerex.sys.image.ImageManager;
import telnerex.workflow.cell.StepCell;
import telnerex.workflow.properties.comp.SchemaSelector;
import telnerex.workflow.properties.editors.ScriptEditorPanel;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JTabbedPane;

public class DebugPanel extends DockableFrame {
	private final CVGraphEditor graphEditor;
	private final JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
	private class DebugEditorPanel extends ScriptEditorPanel {
		protected JButton executeButton;
		@Override
		protected void buildToolBar() {
			super.buildToolBar();
			toolBar.addSeparator();
			// start
			executeButton = toolBar.add(new WorkflowAction(WorkflowStringBank.Execute.getI18n(),
					WorkflowStringBank.Execute.getI18n(), ImageManager.getInstance().getIcon(
							"jgraphx/start.png")) {
				public void actionPerformed(ActionEvent e) {
					graphEditor.debugScriptAction.actionPerformed(e);
				}
			});
			executeButton.setText(WorkflowStringBank.Execute.getI18n());
			executeButton.setHorizontalTextPosition(JButton.RIGHT);
		}
		@Override
		public void setEditable(boolean editable) {
			super.setEditable(editable);
			// Keeps Execute enabled exactly when the script is editable.
			executeButton.setEnabled(editable);
		}
	}
	private final DebugEditorPanel scriptEditor = new DebugEditorPanel();
	private final CodeEditor debugLog = new CodeEditor();
	/**
	 * The script editor is given this instance in the constructor, and getScript returns the same
	 * one.
	 */
	private final ScriptDefinition script = new ScriptDefinition();

	public DebugPanel(String title, Icon icon, CVGraphEditor graphEditor) {
		super(title, icon);
		this.graphEditor = graphEditor;
		scriptEditor.setScript(script);
		scriptEditor.setEditable(false);
		tabbedPane.addTab(WorkflowStringBank.Log.getI18n(), debugLog);
		tabbedPane.addTab(WorkflowStringBank.Script.getI18n(), scriptEditor);
		add(tabbedPane);
	}

	public void refresh() {
		debugLog.setEditable(false);
		if (graphEditor.getDebugMessage() != null) {
			// The debug log list is re-cast to strings, and each entry becomes one line. The caret
			// then moves to the end so the newest line is scrolled into view.
			List<String> logLines = (List<String>) (List) graphEditor.getDebugMessage().getDebugLog();
			StringBuffer sb = new StringBuffer();
			for (String line : logLines) {
				sb.append(line).append('\n');
			}
			debugLog.setText(sb.toString());
			debugLog.setCaretPosition(debugLog.getText().length());
			debugLog.scrollToCaret();
		} else {
			// With no debug message, the log is emptied rather than keeping earlier text.
			debugLog.setText("");
		}
	}

	public void reset(final StepCell cell) {
		LinkDialogHandler dialogHandler = new LinkDialogHandler() {
			@Override
			public ExpressionValue showLinkDialog() {
				// The input tree is rebuilt each time the dialog opens, using the cell that was
				// given to reset.
				return SchemaSelector.getExpressionValue(SchemaSelector.buildInputTree(cell, false),
						graphEditor.getContext(), graphEditor.getEditorFrame());
			}
		};
		scriptEditor.setLinkDialogHandler(dialogHandler);
	}
	
	public void setEditabled(boolean editabled) {
		scriptEditor.setEditable(editabled);
	}

	public void clear() {
		scriptEditor.clear();
		debugLog.setText("");
	}

	public ScriptDefinition getScript() {
		return script;
	}
}
