/*
 * Hosts a graph editor in its own top-level Swing window. The static factory builds the editor,
 * decodes the workflow definition into the graph, puts the editor into the frame, and shows the
 * frame maximized before setting the title. A window listener ties frame events to the editor's
 * feature lifecycle.
 */
package telnerex.workflow;

import telnerex.cte.component.dock.IContext;
import telnerex.msgs.CvEntities.WorkflowEntity;
import telnerex.msgs.Workflow.WorkflowDefinition;
import telnerex.sys.RuntimeContext;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public class CVGraphEditorFrame extends CVGraphEditor {
	private final JFrame editorFrame = new JFrame();

	public static CVGraphEditorFrame createEditor(WorkflowDefinition wfDef, WorkflowEntity wf1Entity, int type, int op,
			IContext context) {
		CVGraphEditorFrame editor = new CVGraphEditorFrame(wfDef, wf1Entity, type, op, context);
		editor.decodeGraph(wfDef);
		editor.editorFrame.getContentPane().add(editor);
		// Closing is handled in windowClosing, so the frame is disposed only when featureClosing
		// agrees.
		editor.editorFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		editor.editorFrame.setSize(1200, 800);
		editor.editorFrame.setIconImage(RuntimeContext.instance().getCommCellImage());
		editor.editorFrame.setExtendedState(JFrame.MAXIMIZED_BOTH);
		editor.editorFrame.setVisible(true);
		editor.updateTitle();
		return editor;
	}

	public CVGraphEditorFrame(WorkflowDefinition workflowDef, WorkflowEntity wfEntity, int type, int opMode,
			IContext context) {
		super(wfEntity, type, opMode, context);
		editorFrame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent evt) {
				toolBar.update();
			}

			@Override
			public void windowClosed(WindowEvent evt) {
				// Swing fires windowClosed only after dispose, so featureClosed runs only once a
				// close has been accepted.
				featureClosed();
			}

			@Override
			public void windowClosing(WindowEvent evt) {
				if (featureClosing()) {
					editorFrame.setVisible(false);
					editorFrame.dispose();
				}
			}
		});
	}

	@Override
	public void updateTitle() {
		editorFrame.setTitle(buildTitle());
	}

	@Override
	public Component getEditorFrame() {
		return editorFrame;
	}

}
