/*
 * Lets the user pick one StepCell by name from an auto-completing combo box. The constructor wraps
 * each step in a UniqueNameWrapper, sorts the wrappers by unique name and lays out the combo with
 * OK and Cancel buttons. Pressing Enter in the editor or clicking OK accepts the choice only if
 * the combo holds a wrapper, and records it. Callers read isOkClicked and getSelectedCell once the
 * dialog closes.
 */
package telnerex.workflow;

import com.jidesoft.swing.AutoCompletionComboBox;

import telnerex.cte.component.LayoutUtils;
import telnerex.cte.component.dock.IContext;
import telnerex.dialog.PDialog;
import telnerex.workflow.cell.StepCell;

import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class SearchActivityDialog
    extends PDialog
{		
	private AutoCompletionComboBox comboBox = null;
	private StepCell selectedCell;
	boolean okClicked = false;
	
	/**
	 * Pairs a step with the text the combo box shows for it; ordering uses toString, which each
	 * subclass defines.
	 */
	private class SearchWrapper implements Comparable<SearchWrapper>{
		private StepCell step;
		private SearchWrapper(StepCell step) {
			this.step = step;
		}
		
		public StepCell getCell(){
			return this.step;
		}
		
		/* (non-Javadoc)
		 * @see java.lang.Comparable#compareTo(java.lang.Object)
		 */
		@Override
		public int compareTo(SearchWrapper o) {
			// Ordering is case-sensitive String.compareTo, so "Zeta" sorts before "alpha".
			return this.toString().compareTo(o.toString());
		}
	}

	/**
	 * Shows the cell's own toString rather than its unique name.
	 */
	private class DisplayNameWrapper extends SearchWrapper{
		
		private DisplayNameWrapper(StepCell step) {
			super(step);
		}

		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		@Override
		public String toString() {
			return this.getCell().toString();
		}
		
	}
	
	/**
	 * The wrapper getOptions actually uses, so options are shown and matched by unique name.
	 */
	private class UniqueNameWrapper extends SearchWrapper{
		
		private UniqueNameWrapper(StepCell step) {
			super(step);
		}

		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		@Override
		public String toString() {
			return this.getCell().getUniqueName();
		}
		
	}
	public SearchActivityDialog(List<StepCell> options, IContext context)
    {
        super(context);

        setTitle(WorkflowStringBank.SearchActivity.getI18n());
        
        comboBox = new AutoCompletionComboBox(getOptions(options));
        // With strict mode off, the editor accepts text that matches no option, so the selected
        // item can be a plain String and not a wrapper.
        comboBox.setStrict(false);
        // The dialog opens with nothing selected, so pressing OK straight away shows the
        // SelectionRequired message.
        comboBox.setSelectedItem(null);
        
        comboBox.getEditor().getEditorComponent().addKeyListener(new KeyAdapter() {
        	public void keyPressed(KeyEvent ke){
        		if(ke.getKeyCode() == KeyEvent.VK_ENTER){
        			// Enter goes through the same validation as the OK button and passes a null
        			// event.
        			okButtonActionPerformed(null);
        		}
        	}
        });
        
        JPanel mainPanel = new JPanel(new GridBagLayout());
        // Clears the content pane the base dialog built, so only this panel and its own button row
        // are shown.
        getContentPane().removeAll();
        getContentPane().add(mainPanel);
        
        JPanel buttonPanel = new JPanel(new FlowLayout());
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        helpButton.setVisible(false);
        
        LayoutUtils.addRow(mainPanel, new JLabel(WorkflowStringBank.Activity.getI18n()), comboBox);
        // An empty label row used as spacing above the buttons.
        LayoutUtils.addRow(mainPanel, new JLabel(""));
        LayoutUtils.addRow(mainPanel, buttonPanel);
        pack();
    }
    
	private Object[] getOptions(List<StepCell> steps) {
		List<SearchWrapper> wrappers = new ArrayList<SearchWrapper>();
		for(StepCell step : steps){
			wrappers.add(new UniqueNameWrapper(step));
		}
		
		// Sorting relies on SearchWrapper.compareTo, which compares the unique names.
		Collections.sort(wrappers);
		return wrappers.toArray();
	}

	public void okButtonActionPerformed(ActionEvent arg0) {
        // The instanceof test also fails for null, so both an empty box and free text that matches
        // no option are rejected with a message and the dialog stays open.
        if(comboBox.getSelectedItem() instanceof SearchWrapper) {
        	this.okClicked = true;
        	this.selectedCell = ((SearchWrapper)comboBox.getSelectedItem()).getCell();
            super.okButtonActionPerformed(arg0);
        } else {
            JOptionPane.showMessageDialog(this, WorkflowStringBank.SelectionRequired.getI18n());
        }
    }
	
	/**
	 * This stays false after Cancel or after a rejected OK, and getSelectedCell then returns null.
	 */
	public boolean isOkClicked(){
		return this.okClicked;
	}
	
	public StepCell getSelectedCell(){
		return this.selectedCell;
	}
	
	public void cancelButtonActionPerformed(ActionEvent arg0) {
        super.cancelButtonActionPerformed(arg0);
    }
}
