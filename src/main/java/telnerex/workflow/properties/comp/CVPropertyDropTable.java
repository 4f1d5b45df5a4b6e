/*
 * Swing property table that accepts drag-and-drop or paste into the selected property's value. The
 * inner handler accepts transfers that offer plain text or the expression flavor. On import, an
 * expression is unwrapped through importExpression, any other payload is read as a string and
 * stored as is, and the table then repaints.
 */
package telnerex.workflow.properties.comp;

import telnerex.cte.component.workflow.ExpressionValue;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

public class CVPropertyDropTable extends CVPropertyTable {
	public CVPropertyDropTable() {
		setTransferHandler(new CVPropertyTableTransferHandler());	
	}
	
	/**
	 * Stores the expression text, not the ExpressionValue itself, in the currently selected row.
	 */
	protected void importExpression(ExpressionValue value) {
		this.getSelectedProperty().setValue(value.getExpression());
	}
	
	class CVPropertyTableTransferHandler extends TransferHandler {
		public boolean canImport(JComponent c, DataFlavor[] flavors) { 
			for (int i = 0; i < flavors.length; i ++) {
				// Accepts as soon as any offered flavor is text or expression; for example, a
				// transfer offering only a file list is rejected.
				if (!DataFlavor.stringFlavor.equals(flavors[i]) && !SchemaTreeNode.EXPRESSION_DATA_FLAVOR.equals(flavors[i])) {
					continue;
				}
				return true;
			}
			return false;
		}

		@Override
		public boolean canImport(TransferHandler.TransferSupport support) {
			return canImport((JComponent)support.getComponent(), support.getDataFlavors());
		}

		public int getSourceActions(JComponent c) { 
			return COPY_OR_MOVE;
		}

		public boolean importData(JComponent c, Transferable t) { 
			CVPropertyTable table = (CVPropertyTable)c;
			
			try {
				if (t.isDataFlavorSupported(SchemaTreeNode.EXPRESSION_DATA_FLAVOR)) {
					importExpression((ExpressionValue)t.getTransferData(SchemaTreeNode.EXPRESSION_DATA_FLAVOR));
				} else {
					// assume string
					table.getSelectedProperty()
							.setValue(t.getTransferData(DataFlavor.stringFlavor));
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			table.updateUI();
			
			return true;	
		}

		@Override
		public boolean importData(TransferHandler.TransferSupport support) {
			return importData((JComponent)support.getComponent(), support.getTransferable()); 
		}
	}
	
}
