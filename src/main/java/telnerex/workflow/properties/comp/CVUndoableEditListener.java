/*
 * Extends Swing's undoable-edit listener so that a caller can clear one document's recorded edit
 * history.
 */
package telnerex.workflow.properties.comp;

import javax.swing.event.UndoableEditListener;
import javax.swing.text.Document;

public interface CVUndoableEditListener extends UndoableEditListener {
	void discardAllEdits(Document doc);
}
