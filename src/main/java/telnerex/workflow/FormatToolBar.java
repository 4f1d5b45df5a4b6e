/*
 * Builds the graph editor's formatting toolbar. It holds font family and size combos, bold and
 * italic, alignment, colour, delete, undo/redo and a zoom combo. The font combos write style
 * values to the graph's selected cells through setCellStyles. Zoom works in both directions.
 * scaleTracker listens to the view's scale events and writes the current percentage into the zoom
 * combo, raising ignoreZoomChange so that zoomAction does not zoom again. A zoom value the user
 * picks or types becomes either a zoom policy or a clamped scale.
 */
package telnerex.workflow;

import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.swing.util.mxGraphActions;
import com.mxgraph.util.mxConstants;
import com.mxgraph.util.mxEventObject;
import com.mxgraph.util.mxEventSource;
import com.mxgraph.view.mxGraph;
import com.mxgraph.view.mxGraphView;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;

public class FormatToolBar extends JToolBar
{
	// Set while the zoom combo is being updated from the view's scale
	private boolean ignoreZoomChange = false;

	public FormatToolBar(final CVGraphEditor editor)
	{
		super(JToolBar.HORIZONTAL);
		setBackground(Color.white);
		this.editor = editor;
		
		setFloatable(false);

		GraphicsEnvironment localGraphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
		List<Object> availableFonts = new ArrayList<Object>();
		// The "-" entry splits the preferred fonts from the system font list, and the font
		// listener ignores it.
		availableFonts.addAll(Arrays.asList("Tahoma", "Verdana", "Times New Roman", "Garamond","Courier New", "-"));
		availableFonts.addAll(Arrays.asList(localGraphicsEnvironment.getAvailableFontFamilyNames()));
		final JComboBox fontCombo = new JComboBox(availableFonts.toArray());
		
		fontCombo.setEditable(true);
		fontCombo.setMinimumSize(new Dimension(120, 0));
		fontCombo.setPreferredSize(new Dimension(120, 0));
		fontCombo.setMaximumSize(new Dimension(120, 100));
		this.add(fontCombo);

		fontCombo.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				String fontzz = fontCombo.getSelectedItem().toString();
				if (fontzz != null && !fontzz.equals("-"))
				{
					mxGraph graph = editor.getGraphComponent().getGraph();
					graph.setCellStyles(mxConstants.STYLE_FONTFAMILY, fontzz);
				}
			}
		});

		// The size combo shows these point sizes; sizes[4] below is the entry built from the fifth
		// argument, 12.
		final GraphFontSize[] sizes = GraphFontSize.buildArray(6, 8, 9, 10, 12, 14, 18, 24, 30, 36, 48, 60);

		final JComboBox sizeCombo = new JComboBox(sizes);
		
		sizeCombo.setEditable(true);
		sizeCombo.setMinimumSize(new Dimension(65, 0));
		sizeCombo.setPreferredSize(new Dimension(65, 0));
		sizeCombo.setMaximumSize(new Dimension(65, 100));
		// The default is selected before the listener is attached, so it does not restyle any
		// cells.
		sizeCombo.setSelectedItem(sizes[4]);
		
		
		this.add(sizeCombo);

		sizeCombo.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				mxGraph graph = editor.getGraphComponent().getGraph();
				
				GraphFontSize selectedItem = (GraphFontSize)sizeCombo.getSelectedItem();
				graph.setCellStyles(mxConstants.STYLE_FONTSIZE, selectedItem.getSize().toString());
			}
		});
		
		this.addSeparator();

		this.addIcon(WorkflowStringBank.Bold.getI18n(), new EditorActions.FontStyleAction(Font.BOLD), "jgraphx/bold.gif");
		this.addIcon(WorkflowStringBank.Italic.getI18n(), new EditorActions.FontStyleAction(Font.ITALIC), "jgraphx/italic.gif");

		this.addSeparator();

		this.addIcon(WorkflowStringBank.Left.getI18n(), new EditorActions.KeyValueAction(mxConstants.STYLE_ALIGN, mxConstants.ALIGN_LEFT), "jgraphx/left.gif");
		this.addIcon(WorkflowStringBank.Center.getI18n(), new EditorActions.KeyValueAction(mxConstants.STYLE_ALIGN, mxConstants.ALIGN_CENTER),
				"jgraphx/center.gif");
		this.addIcon(WorkflowStringBank.Right.getI18n(), new EditorActions.KeyValueAction(mxConstants.STYLE_ALIGN, mxConstants.ALIGN_RIGHT), "jgraphx/right.gif");

		this.addSeparator();

		this.addIcon(WorkflowStringBank.Font.getI18n(), new EditorActions.ColorAction(WorkflowStringBank.Font.getI18n(), mxConstants.STYLE_FONTCOLOR), "jgraphx/fontcolor.gif");
		this.addIcon(WorkflowStringBank.Stroke.getI18n(), new EditorActions.ColorAction(WorkflowStringBank.Stroke.getI18n(), mxConstants.STYLE_STROKECOLOR), "jgraphx/linecolor.gif");
		this.addIcon(WorkflowStringBank.Fill.getI18n(), new EditorActions.ColorAction(WorkflowStringBank.Fill.getI18n(), mxConstants.STYLE_FILLCOLOR), "jgraphx/fillcolor.gif");

		this.addSeparator();
		this.addIcon(WorkflowStringBank.Delete.getI18n(), mxGraphActions.getDeleteAction(), "jgraphx/delete.gif");

		this.addSeparator();
		this.addIcon(WorkflowStringBank.Undo.getI18n(), new EditorActions.HistoryAction(true), "jgraphx/undo.gif");
		this.addIcon(WorkflowStringBank.Redo.getI18n(), new EditorActions.HistoryAction(false), "jgraphx/redo.gif");

		this.addSeparator();
		zoomCombo = new JComboBox(new Object[] { "400%","200%","150%","100%","75%","50%",
				WorkflowStringBank.Page.getI18n(), WorkflowStringBank.Width.getI18n(),WorkflowStringBank.ActualSize.getI18n()});
		zoomCombo.setEditable(true);
		zoomCombo.setMinimumSize(new Dimension(75, 0));
		zoomCombo.setPreferredSize(new Dimension(75, 0));
		zoomCombo.setMaximumSize(new Dimension(75, 25));
		zoomCombo.setMaximumRowCount(9);
		this.add(zoomCombo);
		
		// Both events carry scale changes, so the combo follows zooms made directly in the diagram
		// as well as those made from the combo.
		editor.getGraphComponent().getGraph().getView().addListener("scale", scaleTracker);
		editor.getGraphComponent().getGraph().getView().addListener("scaleAndTranslate", scaleTracker);

		// Sets the scale and updates the combo box view accordingly
		scaleTracker.invoke(editor.getGraphComponent().getGraph().getView(), null);

		// This listener is attached only after the initial sync, so the starting value does not
		// trigger a zoom.
		zoomCombo.addActionListener(zoomAction);
	}

	private final CVGraphEditor editor;
	private final JComboBox zoomCombo;

	private void addIcon(String name, Action action, String path)
	{
		// editor.bind supplies the toolbar component for the action, and it gets a white
		// background to match the toolbar.
		this.add(editor.bind(name, name, action, path)).setBackground(Color.white);
	}

	/**
	 * Field initialisers run before the constructor body, so this listener and zoomAction already
	 * exist when the constructor registers them.
	 */
	private final mxEventSource.mxIEventListener scaleTracker = new mxEventSource.mxIEventListener()
	{
		public void invoke(Object sender, mxEventObject evt)
		{
			mxGraphView view = (mxGraphView) sender;
			
			// setSelectedItem fires the combo's action listeners, so the flag is raised first; the
			// finally block clears it even if the update throws.
			ignoreZoomChange = true;

			try
			{
				// A scale of 1.5 shows "150%", and 0.333 rounds to "33%".
				zoomCombo.setSelectedItem((int) Math.round(100 * view.getScale()) + "%");
			}
			finally
			{
				ignoreZoomChange = false;
			}
		}
	};

	private final ActionListener zoomAction = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			
			mxGraphComponent graphComponent = editor.getGraphComponent();
			
			// Zoomcombo is changed when the scale is changed in the diagram
			// but the change is ignored here
			if (!ignoreZoomChange)
			{
				String zoom = zoomCombo.getSelectedItem().toString();
				
				// The combo's text is compared against the same localized labels that were used to
				// fill it.
				if (zoom.equals(WorkflowStringBank.Page.getI18n()))
				{
					graphComponent.setPageVisible(true);
					graphComponent.setZoomPolicy(mxGraphComponent.ZOOM_POLICY_PAGE);
				}
				else if (zoom.equals(WorkflowStringBank.Width.getI18n()))
				{
					graphComponent.setPageVisible(true);
					graphComponent.setZoomPolicy(mxGraphComponent.ZOOM_POLICY_WIDTH);
				}
				else if (zoom.equals(WorkflowStringBank.ActualSize.getI18n()))
				{
					graphComponent.zoomActual();
				}
				else
				{
					try
					{
						zoom = zoom.replace("%", "");
						// "250%" gives 2.5. A typed "0.5" gives 0.005, which is raised to 0.01,
						// and "2000" gives 20, which is capped at 16. Text that does not parse
						// ends up in the message dialog below.
						double scale = Math.min(16, Math.max(0.01, Double.parseDouble(zoom) / 100));
						// The component's own center-zoom setting is passed through unchanged.
						graphComponent.zoomTo(scale, graphComponent.isCenterZoom());
					}
					catch (Exception ex)
					{
						JOptionPane.showMessageDialog(editor, ex.getMessage());
					}
				}
			}
		}
	};

}
