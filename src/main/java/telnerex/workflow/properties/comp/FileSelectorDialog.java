/*
 * Wraps a JFileChooser as a property popup editor. Making it visible opens a modal open dialog and
 * loads the chosen files' contents into Binary objects. In single-selection mode the result comes
 * from getValue; in multi-selection mode it comes from getSelectedFiles.
 */
package telnerex.workflow.properties.comp;

import telnerex.workflow.Util;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;

import workflow.types.Binary;

public class FileSelectorDialog implements PropertyPopupEditor {
	private JFileChooser fileChooser = new JFileChooser();
	/**
	 * Set to true only on approval; cancelling leaves it and the results unchanged.
	 */
	private boolean okClicked = false;
	private Component comp;
	/**
	 * Single-selection result, reused and overwritten on each approved selection.
	 */
	private Binary binary = new Binary();
	/**
	 * Multi-selection results; each approved dialog appends to this same list.
	 */
	private List<Binary> selectedObjects = new ArrayList<Binary>();
	public FileSelectorDialog() {
		fileChooser.setMultiSelectionEnabled(false);
	}
	
	public FileSelectorDialog(Component comp) {
		this();
		this.comp = comp;
	}
	/**
	 * Sets the selection mode directly instead of chaining to the no-argument constructor, which
	 * would force single selection.
	 */
	public FileSelectorDialog(Component comp,boolean multiSelectionEnabled) {		
		fileChooser.setMultiSelectionEnabled(multiSelectionEnabled);
		this.comp = comp;
	}	
	@Override
	public boolean isOkClicked() {
		return okClicked;
	}	
	@Override
	public Object getValue() {
		return binary;
	}	
	public List<Binary> getSelectedFiles() {
		return selectedObjects;
	}	
	@Override
	public void setVisible(boolean visible) {
		if(visible){
			// showOpenDialog blocks until the user closes the chooser, with comp as the parent.
			if(fileChooser.showOpenDialog(comp) == JFileChooser.APPROVE_OPTION){
				okClicked =true;
				if(fileChooser.isMultiSelectionEnabled()){
					// empty files are skipped
					for(File file:fileChooser.getSelectedFiles()){
						if(file.length() != 0){
							Binary obj = new Binary();
							obj.setName(file.getName());
							try {
								// If reading fails, the trace is printed and the Binary is still
								// added with its name but without bytes.
								obj.setBytes(Util.getBytes(new FileInputStream(file)));
							} catch (Exception e) {
								e.printStackTrace();
							}
							selectedObjects.add(obj);
						}
					}
				}else{
					if(fileChooser.getSelectedFile() != null){
						binary.setName(fileChooser.getSelectedFile().getName());
						try {
							binary.setBytes(Util.getBytes(new FileInputStream(fileChooser.getSelectedFile())));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}else{
			// Hiding only calls setVisible(false) on the chooser.
			fileChooser.setVisible(false);
		}
	}	
	@Override
	public void setLocationRelativeTo(Component component) {
		comp = component;
	}
}
