/*
 * Pairs a text field with a Browse button for choosing one file or several. Each click opens a new
 * FileSelectorDialog. When the user confirms, every chosen Binary becomes a Root element holding
 * its name and its Base64-encoded bytes, and the names go into the text field, joined by
 * semicolons. getSelectedFileElements returns null until a selection is confirmed, and text set
 * through setDefaultValue never changes those elements.
 */
package telnerex.workflow;

import telnerex.components.StringBank;
import telnerex.components.Utilities;
import telnerex.cte.component.LayoutUtils;
import telnerex.cte.util.Base64;
import telnerex.workflow.properties.comp.FileSelectorDialog;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTextField;

import org.jdom2.Element;

import workflow.types.Binary;

/**
 * File Picker UI Component
 *
 */
public class FilePickerComponent {
	private JTextField fileTf = new JTextField();
	private JButton browseBtn = new JButton(StringBank.BROWSE.getI18n());
	FileSelectorDialog dialog;
	List<Element> binaryElements;
	private boolean isMultiSelectionAllowed;

	public FilePickerComponent(boolean isMultiSelectionAllowed) {
		this.isMultiSelectionAllowed = isMultiSelectionAllowed;
		initComponents();
	}

	private void initComponents() {
		fileTf.setColumns(15);

		browseBtn.setPreferredSize(new Dimension(15, browseBtn
				.getPreferredSize().height));
		browseBtn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				dialog = new FileSelectorDialog(Utilities.getModalActiveWindow(), isMultiSelectionAllowed);
				dialog.setVisible(true);
				// On cancel, the earlier text and elements stay as they were.
				if (!dialog.isOkClicked()) {
					return;
				}
				
				// Each confirmed selection replaces the element list instead of adding to it.
				binaryElements = new ArrayList<Element>();
				StringBuffer sb = new StringBuffer();
				if(isMultiSelectionAllowed){
					for(Binary file : dialog.getSelectedFiles()){
						binaryElements.add(getBinaryElement(file));
						sb.append(file.toString());
						sb.append(";");
					}
				}else{
					binaryElements.add(getBinaryElement((Binary) dialog.getValue()));
					sb.append(dialog.getValue().toString());
				}
				
				// Removes the separator left after the last file: two files a and b give "a;b;",
				// which becomes "a;b".
				if(sb.length()>0 && sb.lastIndexOf(";") == sb.length()-1){
					sb.deleteCharAt(sb.length()-1);
				}
				fileTf.setText(sb.toString());
			}
		});
	}

	public List<JComponent> getUIComponent() {
		LayoutUtils.fillHorizontal(fileTf);
		return Arrays.asList(fileTf, browseBtn);
	}

	/**
	 * Produces, for example, <Root><name>a.txt</name><bytes>…Base64 content…</bytes></Root> for
	 * one Binary.
	 */
	public Element getBinaryElement(Binary value) {
		Element root = new Element("Root");
		Element nameElement = new Element("name");
		Element bytesElement = new Element("bytes");

		root.addContent(nameElement);
		root.addContent(bytesElement);
		
		nameElement.setText(value.getName());
		bytesElement.setText(Base64.encodeToString(value.getBytes()));
		
		return root;
	}

	public List<Element> getSelectedFileElements(){
		return binaryElements;
	}
	
	public String getSelectedFilePath() {
		// In multi-selection mode this is the semicolon-joined text, not a single path.
		return fileTf.getText().trim();
	}

	public void setDefaultValue(String defVal) {
		fileTf.setText(defVal);
	}

	public void setEnabled(boolean isFileTypeEnable) {
		fileTf.setEnabled(isFileTypeEnable);
		browseBtn.setEnabled(isFileTypeEnable);
	}
}
