/*
 * Keeps a separate Swing UndoManager for each edit source, so undo and redo on one document never
 * touch another's history. Edits arrive through undoableEditHappened, and the Document-keyed
 * methods then look up that document's manager.
 */
package telnerex.workflow.properties.comp;

import java.util.HashMap;
import java.util.Map;

import javax.swing.event.UndoableEditEvent;
import javax.swing.text.Document;
import javax.swing.undo.UndoManager;

public class CVUndoManager implements CVUndoableEditListener {
	/**
	 * Keyed by the event source, which is the document whose edit was reported; a manager is
	 * created lazily on the first edit.
	 */
	private Map<Object, UndoManager> managers = new HashMap<>();
	

	@Override
	public void undoableEditHappened(UndoableEditEvent e) {
		if(!managers.containsKey(e.getSource())){
			managers.put(e.getSource(), new UndoManager());
		}
		managers.get(e.getSource()).undoableEditHappened(e);		
	}

	/**
	 * A document that has never reported an edit has no manager, so undo, redo and discard do
	 * nothing and canUndo/canRedo return false.
	 */
	public void undo(Document doc){
		if(managers.containsKey(doc)){
			managers.get(doc).undo();
		}
	}

	public void redo(Document doc){
		if(managers.containsKey(doc)){
		managers.get(doc).redo();}
	}

	public boolean canUndo(Document doc){
		if(managers.containsKey(doc)){
		return managers.get(doc).canUndo();}
		return false;
	}

	public boolean canRedo(Document doc){
		if(managers.containsKey(doc)){
		return managers.get(doc).canRedo();}
		return false;
	}

	@Override
	public void  discardAllEdits(Document doc){
		if(managers.containsKey(doc)){
		managers.get(doc).discardAllEdits();}
	}
}
