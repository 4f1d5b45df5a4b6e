/*
 * Edits a form's look-and-feel settings (optional custom width and height, CSS and JavaScript
 * text, form version and page mode) and converts them to and from a FormProperties object. load
 * fills the widgets and remembers the object it was given. getSelectedFormProperties builds a new
 * object from the widgets, carrying over the remembered rules and, when the mode picker is hidden,
 * the remembered page mode; save writes that result to the cell. A toolbar button inserts a
 * variable expression, chosen through a LinkDialogHandler, at the caret of the code editor that
 * last gained focus. A second button, shown only when a web console URL exists, saves and closes
 * the dialog, then opens the web console's form customization page for the workflow.
 */
package telnerex.workflow.properties.editors;

import telnerex.components.BrowserControl;
import telnerex.components.Utilities;
import telnerex.controlpanel.userprefs.UserPreferences;
import telnerex.cte.component.JNumericTextField;
import telnerex.cte.component.JSLabel;
import telnerex.cte.component.LayoutUtils;
import telnerex.cte.component.NumericDocument;
import telnerex.cte.component.TogglePanel;
import telnerex.cte.component.workflow.ExpressionValue;
import telnerex.cte.component.workflow.LinkDialogHandler;
import telnerex.menu.MenuStringBank;
import telnerex.msgs.Workflow.FormProperties;
import telnerex.msgs.Workflow.PageMode;
import telnerex.msgs.Workflow.WebFormVersion;
import telnerex.sys.RuntimeContext;
import telnerex.sys.image.ImageManager;
import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.WorkflowAction;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.cell.InteractionCell;
import telnerex.workflow.cell.PopupMessageCell;
import telnerex.workflow.properties.comp.SchemaSelector;
import telnerex.workflow.properties.panes.DialogProperties;
import telnerex.workflow.properties.panes.PropertyPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

public class FormPropertiesPanel extends JPanel implements PropertyPane {

	/**
	 * The fields start at 465 by 405, and the NumericDocument is built with the bounds 0 and
	 * Integer.MAX_VALUE; their values are written out only while customSize is ticked.
	 */
	private JNumericTextField widthTf = new JNumericTextField("465", new NumericDocument(0L,
			Integer.MAX_VALUE), WorkflowStringBank.pixels.getI18n());
	private JNumericTextField heightTf = new JNumericTextField("405", new NumericDocument(0L,
			Integer.MAX_VALUE), WorkflowStringBank.pixels.getI18n());
	/**
	 * Drives sizePanel, a TogglePanel; load ticks it whenever a width or height is present.
	 */
	private JCheckBox customSize = new JCheckBox(WorkflowStringBank.custom_size.getI18n());

	private JButton customizeForWebButton = new JButton(
			WorkflowStringBank.Additional_customize_for_web.getI18n());

	private JLabel customizeForWebNote = new JLabel(
			WorkflowStringBank.customize_for_web_note.getI18n());

	private CodeEditor cssEditor = new CodeEditor();
	private CodeEditor jsEditor = new CodeEditor();

	/**
	 * Display strings for the version choices; load and getSelectedFormProperties map
	 * WebFormVersion to and from the combo items by equality with these exact strings.
	 */
	private String FORM_VERSION_DEFAULT = WorkflowStringBank.Default.getI18n();
	private String FORM_VERSION_1 = WorkflowStringBank.Version1.getI18n();
	private String FORM_VERSION_2 = WorkflowStringBank.Version2.getI18n();
	private String FORM_VERSION_3 = WorkflowStringBank.Version3.getI18n();

	private JComboBox<String> formVersionDD = new JComboBox<String>(new String[] {
			FORM_VERSION_DEFAULT, FORM_VERSION_1, FORM_VERSION_2, FORM_VERSION_3 });

	/**
	 * Pop-up is listed first, so it is the combo's initial selection and the fallback page mode.
	 */
	private String MODE_POP_UP = WorkflowStringBank.PopUp.getI18n();
	private String MODE_FULL_PAGE = WorkflowStringBank.FullPage.getI18n();

	private JComboBox<String> pageModeDD = new JComboBox<String>(new String[] { MODE_POP_UP,
			MODE_FULL_PAGE });

	/**
	 * Target of performLinkAction, set only by a focus gain while a handler exists; while it is
	 * null the link action does nothing.
	 */
	private CodeEditor selectedEditor = null;
	private JButton linkButton;

	private final JToolBar toolBar = new JToolBar(JToolBar.HORIZONTAL);

	private LinkDialogHandler handler;
	private CVGraphEditor graphEditor;
	/**
	 * Null when built through the one-argument constructor, in which case nothing is loaded
	 * automatically and save cannot be used.
	 */
	private final InteractionCell cell;
	private final PropertyChangeListener changeListener;
	private final Component parent;
	private final boolean showFormVersion;
	/**
	 * Last object passed to load; getSelectedFormProperties takes rules and, in some cases, page
	 * mode from it.
	 */
	private FormProperties formProperties;

	private int workflowId;
	private String activity;

	/**
	 * Without a cell no properties are loaded and no handler is installed, so the caller must call
	 * load and setLinkDialogHandler itself.
	 */
	public FormPropertiesPanel(boolean showFormVersion) {
		this(null, null, showFormVersion, null, null);
	}

	public FormPropertiesPanel(final PopupMessageCell cell, CVGraphEditor graphEditor,
			boolean showFormVersion, final PropertyChangeListener changeListener, Component parent) {
		this.cell = cell;
		this.graphEditor = graphEditor;
		this.changeListener = changeListener;
		this.parent = parent;
		this.showFormVersion = showFormVersion;
		this.setLayout(new BorderLayout());
		initComponents();
		// initComponents has to run first because load writes into the widgets it creates; the
		// handler is installed only when a cell exists, because getDialogHandler builds its tree
		// from the cell.
		if (cell != null) {
			load(new FormProperties(cell.getFormProperties()));
			this.setLinkDialogHandler(getDialogHandler());
		}
	}

	private void initComponents() {
		JPanel contentPane = new JPanel(new GridBagLayout());
		add(toolBar, BorderLayout.NORTH);
		add(contentPane, BorderLayout.CENTER);

		toolBar.setFloatable(false);

		// The button stays disabled until one of the code editors gains focus while a handler is
		// set.
		linkButton = toolBar.add(new WorkflowAction(
				WorkflowStringBank.InsertVariable.getI18n(),
				WorkflowStringBank.InsertVariable.getI18n(), ImageManager.getInstance().getIcon(
						"jgraphx/btnLink.gif")) {

			@Override
			public void actionPerformed(ActionEvent e) {
				performLinkAction(e);
			}
		});
		linkButton.setText(WorkflowStringBank.InsertVariable.getI18n());
		linkButton.setHorizontalTextPosition(SwingConstants.RIGHT);
		linkButton.setEnabled(false);

		// The Form group appears only when showFormVersion is true; the version row also needs
		// Utilities.isShowFormsVersionPicker(), while the mode row does not.
		if (showFormVersion) {
			JPanel generalPanel = new JPanel(new GridBagLayout());
			generalPanel.setBorder(BorderFactory.createTitledBorder("Form"));

			if (showFormVersion && Utilities.isShowFormsVersionPicker()) {
				LayoutUtils.addRow(
						generalPanel,
						new JComponent[] { new JSLabel(WorkflowStringBank.FormVersion_colon.getI18n()), formVersionDD,
								new JLabel() }, true);
			}

			LayoutUtils.addRow(generalPanel, new JComponent[]{new JSLabel(WorkflowStringBank.Mode_colon.getI18n()), pageModeDD,new JLabel()}, true);
			
			LayoutUtils.addRow(contentPane, new JLabel(" "));
			LayoutUtils.fillRemaining(generalPanel, new JLabel(" "));
			LayoutUtils.addRow(contentPane, generalPanel);
		}

		TogglePanel sizePanel = new TogglePanel(customSize);
		sizePanel.setLayout(new GridBagLayout());
		LayoutUtils.addRow(sizePanel, new JComponent[] {
				new JSLabel(WorkflowStringBank.width_colon.getI18n()), widthTf, new JLabel() }, true);
		LayoutUtils.addRow(sizePanel, new JComponent[] {
				new JSLabel(WorkflowStringBank.height_colon.getI18n()), heightTf, new JLabel() }, true);

		LayoutUtils.addRow(contentPane, sizePanel);

		// Hidden until setUNameAndWorkFlowId finds a web console URL; the note below is shown by
		// load only when customization rules exist.
		customizeForWebButton.addActionListener(e -> performCustomizeForWebAction(e));
		LayoutUtils.addRow(contentPane, new JComponent[] { customizeForWebButton, new JLabel() },
				true);
		customizeForWebButton.setVisible(false);

		LayoutUtils.addRow(contentPane, new JComponent[] { customizeForWebNote, new JLabel() }, true);
		customizeForWebNote.setVisible(false);

		cssEditor.setVirtualSpaceAllowed(false);
		jsEditor.setVirtualSpaceAllowed(false);
		// Losing focus does not clear selectedEditor, so the last focused editor stays the
		// insertion target.
		cssEditor.addFocusListener(new FocusListener() {

			@Override
			public void focusLost(FocusEvent e) {
			}

			@Override
			public void focusGained(FocusEvent e) {
				if (handler != null) {
					selectedEditor = cssEditor;
					linkButton.setEnabled(true);
				}
			}
		});

		jsEditor.addFocusListener(new FocusListener() {

			@Override
			public void focusLost(FocusEvent e) {
			}

			@Override
			public void focusGained(FocusEvent e) {
				if (handler != null) {
					selectedEditor = jsEditor;
					linkButton.setEnabled(true);
				}
			}
		});
		JPanel cSpanel = new JPanel(new GridBagLayout());
		cSpanel.setBorder(BorderFactory.createTitledBorder("CSS"));
		// Fixed preferred and minimum sizes keep each editor at least 130 or 150 pixels tall
		// inside the grid.
		cSpanel.setPreferredSize(new Dimension(100, 130));
		cSpanel.setMinimumSize(new Dimension(100, 130));

		LayoutUtils.fillRemaining(cSpanel, cssEditor);
		LayoutUtils.addRow(contentPane, cSpanel);

		JPanel jspanel = new JPanel(new GridBagLayout());
		jspanel.setBorder(BorderFactory.createTitledBorder("JavaScript"));
		jspanel.setPreferredSize(new Dimension(100, 150));
		jspanel.setMinimumSize(new Dimension(100, 150));

		LayoutUtils.fillRemaining(jspanel, jsEditor);
		LayoutUtils.addRow(contentPane, jspanel);
		LayoutUtils.fillRemaining(contentPane);

	}

	public void setLinkDialogHandler(LinkDialogHandler handler) {
		this.handler = handler;

	}

	/**
	 * Acts only when the panel's window is a DialogProperties: it triggers that dialog's OK
	 * handling, then saves the workflow definition through graphEditor.
	 */
	private void saveAndClose() {
		Window window = SwingUtilities.getWindowAncestor(this);
		if (window instanceof DialogProperties) {
			((DialogProperties) window).okButtonActionPerformed(null);
			graphEditor.saveDefinition(false);
		}
	}

	/**
	 * Returns true after saving when the user preference to skip the warning is already set, or
	 * when the user answers OK. In that case a ticked checkbox stores the preference. Any other
	 * answer returns false without saving.
	 */
	private boolean ifSaveAndClose() {

		if (UserPreferences.instance().getcheckCloseLeave()) {
			saveAndClose();
			return true;
		}

		final JCheckBox checkBox = new JCheckBox(
				WorkflowStringBank.DoNotShowWarningMessageAgain.getI18n());
		int response = JOptionPane.showConfirmDialog(this, new Object[] {
				WorkflowStringBank.CloseWindowWarning.getI18n(), checkBox, },
				WorkflowStringBank.Warning.getI18n(), JOptionPane.OK_CANCEL_OPTION);
		if (response == JOptionPane.OK_OPTION) {
			if (checkBox.isSelected()) {
				UserPreferences.instance().setcheckCloseLeave(true);
			}
			saveAndClose();
			return true;
		} else if (response == JOptionPane.CANCEL_OPTION) {
			return false;
		}
		return false;
	}

	/**
	 * The order matters: the dialog is saved and closed before the browser opens, and nothing
	 * happens if the user declines.
	 */
	private void performCustomizeForWebAction(ActionEvent e) {

		if (!ifSaveAndClose())
			return;

		// The id is read from the graph editor, replacing the value given to
		// setUNameAndWorkFlowId; an id of 0 stops here.
		workflowId = graphEditor.getWorkflow().getWorkflowId();
		if (workflowId == 0)
			return;

		String url = RuntimeContext.getWebConsoleURL();
		// Any query and one trailing slash are stripped before the path is added, e.g.
		// base/console/?x=1 becomes base/console, then
		// base/console/forms/customize/?workflowId=42.
		if (url.indexOf("?") > 0) {
			url = url.substring(0, url.indexOf("?"));
		}
		if (url.endsWith("/")) {
			url = url.substring(0, url.length() - 1);
		}
		url += "/forms/customize/?workflowId=" + workflowId;

		if (activity != null) {
			// UTF-8 is a charset every Java platform must support, so the catch is not reached in
			// practice.
			try {
				url += "&activity=" + URLEncoder.encode(activity, "UTF-8");
			} catch (UnsupportedEncodingException ex) {
			}
		}
		BrowserControl.displayURL(url);
		// Sends WINDOW_CLOSING to the frame that owns this panel's window, so that frame's own
		// close handling runs.
		JFrame browserWindow = (JFrame) SwingUtilities.getWindowAncestor(this).getParent();
		browserWindow.dispatchEvent(new WindowEvent(browserWindow, WindowEvent.WINDOW_CLOSING));
	}

	/**
	 * Does nothing without both a handler and a selected editor; a null result from the dialog
	 * inserts nothing, otherwise the expression text is inserted at that editor's caret.
	 */
	public void performLinkAction(ActionEvent e) {
		if (handler != null && selectedEditor != null) {
			final ExpressionValue val = handler.showLinkDialog();

			if (val != null) {
				try {
					selectedEditor.getDocument().insertString(selectedEditor.getCaretPosition(),
							val.getExpression(), null);
				} catch (BadLocationException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	/**
	 * A null argument leaves the widgets untouched. The getters called with false are used to test
	 * whether each value is present, and only present values overwrite widgets. customSize and the
	 * rules note are only ever turned on here, never off.
	 */
	public void load(final FormProperties formProperties) {
		if (formProperties != null) {
			this.formProperties = formProperties;
			boolean sizePresent = false;
			if (formProperties.getWidth(false) != null) {
				sizePresent = true;
				widthTf.setInt(formProperties.getWidth());
			}
			if (formProperties.getHeight(false) != null) {
				sizePresent = true;
				heightTf.setInt(formProperties.getHeight());
			}
			if (sizePresent)
				customSize.setSelected(true);

			if (formProperties.getCss(false) != null)
				cssEditor.setText(formProperties.getCss());

			if (formProperties.getJavaScript(false) != null)
				jsEditor.setText(formProperties.getJavaScript());

			// A null or DEFAULT version selects the default item; any other version maps to its
			// matching display string.
			if (formProperties.getFormVersion() != null
					&& formProperties.getFormVersion() != WebFormVersion.DEFAULT) {
				if (formProperties.getFormVersion() == WebFormVersion.VERSION_1) {
					formVersionDD.setSelectedItem(FORM_VERSION_1);
				} else if (formProperties.getFormVersion() == WebFormVersion.VERSION_2) {
					formVersionDD.setSelectedItem(FORM_VERSION_2);
				} else if (formProperties.getFormVersion() == WebFormVersion.VERSION_3) {
					formVersionDD.setSelectedItem(FORM_VERSION_3);
				}

			} else {
				formVersionDD.setSelectedItem(FORM_VERSION_DEFAULT);
			}

			// Page mode is read only when its picker is shown; a missing mode selects pop-up.
			if (showFormVersion) {
				if (formProperties.getPageMode() != null) {
					if (formProperties.getPageMode() == PageMode.POPUP) {
						pageModeDD.setSelectedItem(MODE_POP_UP);
					} else {
						pageModeDD.setSelectedItem(MODE_FULL_PAGE);
					}

				} else {
					pageModeDD.setSelectedItem(MODE_POP_UP);
				}
			}
			// if there is any customize forms rules defined, show note to user.
			if (this.formProperties.getRules() != null
					&& this.formProperties.getRules().getRules() != null
					&& this.formProperties.getRules().getRules().size() > 0)
				customizeForWebNote.setVisible(true);
		}
	}

	/**
	 * Builds a new object on each call. Width and height are set only with custom size ticked, and
	 * CSS and JavaScript are always set, even when empty.
	 */
	public FormProperties getSelectedFormProperties() {
		FormProperties formProperties = new FormProperties();
		if (customSize.isSelected()) {
			formProperties.setWidth(widthTf.getIntValue());
			formProperties.setHeight(heightTf.getIntValue());
		}
		formProperties.setCss(cssEditor.getText());
		formProperties.setJavaScript(jsEditor.getText());
		if (formVersionDD.getSelectedIndex() > -1) {
			if (formVersionDD.getSelectedItem().equals(FORM_VERSION_DEFAULT)) {
				formProperties.setFormVersion(WebFormVersion.DEFAULT);
			} else if (formVersionDD.getSelectedItem().equals(FORM_VERSION_1)) {
				formProperties.setFormVersion(WebFormVersion.VERSION_1);
			} else if (formVersionDD.getSelectedItem().equals(FORM_VERSION_2)) {
				formProperties.setFormVersion(WebFormVersion.VERSION_2);
			} else if (formVersionDD.getSelectedItem().equals(FORM_VERSION_3)) {
				formProperties.setFormVersion(WebFormVersion.VERSION_3);
			}
		}

		// With the picker hidden and a page mode already loaded, that mode is kept; otherwise the
		// combo decides, and any item other than pop-up gives FULL_PAGE.
		if (!showFormVersion && this.formProperties != null
				&& this.formProperties.getPageMode() != null) {
			formProperties.setPageMode(this.formProperties.getPageMode());
		} else if (pageModeDD.getSelectedIndex() > -1) {
			if (pageModeDD.getSelectedItem().equals(MODE_POP_UP)) {
				formProperties.setPageMode(PageMode.POPUP);
			} else {
				formProperties.setPageMode(PageMode.FULL_PAGE);
			}

		}

		// Rules cannot be edited in this panel and are passed through from the loaded properties.
		if (this.formProperties != null)
			formProperties.setRules(this.formProperties.getRules());

		return formProperties;
	}

	@Override
	public void refresh() {

	}

	public LinkDialogHandler getDialogHandler() {
		return new LinkDialogHandler() {

			@Override
			public ExpressionValue showLinkDialog() {
				// Builds the input tree from the cell and opens the selector with the graph
				// editor's context, so both must be set.
				return SchemaSelector.getExpressionValue(SchemaSelector.buildInputTree(cell),
						graphEditor.getContext(), parent);
			}
		};
	}

	@Override
	public void save() {
		// Only valid for a panel built with a cell; it replaces the cell's form properties with a
		// freshly built object.
		cell.setFormProperties(getSelectedFormProperties());

	}

	@Override
	public String getTitle() {
		return MenuStringBank.Look_and_Feel.getI18n();
	}

	@Override
	public boolean isAutoSelectable() {
		return false;
	}

	@Override
	public void onSelect() {
	}

	/**
	 * Set activity name, workflow id and graph editor for customizing a form in Web console. Also configure
	 * the visibility of the action button based on web console URL.
	 * 
	 * @param activity
	 * @param workflowId
	 * @param graphEditor
	 */
	public void setUNameAndWorkFlowId(String activity, int workflowId, CVGraphEditor graphEditor) {
		this.workflowId = workflowId;
		this.activity = activity;
		this.graphEditor = graphEditor;
		// The customize button becomes visible only when a web console URL is available.
		customizeForWebButton.setVisible(RuntimeContext.getWebConsoleURL() != null);
	}
}
