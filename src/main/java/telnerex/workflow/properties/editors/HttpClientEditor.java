/*
 * A Swing panel that edits one WebRequest in place: its method, URL, URL parameters and headers,
 * plus, for POST, PUT, DELETE and PATCH, either a form-parameter table or a raw body with its
 * content type. Every widget listener writes its new value straight into the request given to
 * load() and then calls fireChangeListener, which stays silent while load() is running.
 * selectedControl records the text field or table the user last focused or clicked; the toolbar
 * buttons act on it and updateButtons enables them to match. Static decodeRequest and
 * encodeRequest map a WebRequest to and from a JDOM element, and PreviewDialog renders the current
 * widget values as HTTP/1.1 request text.
 */
package telnerex.workflow.properties.editors;

import com.jidesoft.grid.JideTable;

import telnerex.components.StringBank;
import telnerex.cte.component.Utilities;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.component.workflow.ExpressionValue;
import telnerex.cte.component.workflow.LinkDialogHandler;
import telnerex.dialog.PDialog;
import telnerex.sys.image.ImageManager;
import telnerex.workflow.WorkflowAction;
import telnerex.workflow.WorkflowStringBank;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

import org.jdom2.Element;

import workflow.types.NameValue;
import workflow.types.WebMethod;
import workflow.types.WebPostType;
import workflow.types.WebRequest;

public class HttpClientEditor extends JPanel {

	/**
	 * The object handed to load(); the listeners mutate it directly, and getWebRequest returns
	 * this same instance.
	 */
	private WebRequest request;

	private JButton addBtn;
	private JButton removeBtn;
	private JButton clearBtn;
	private JButton linkBtn;
	private JButton previewButton;
	private final JToolBar toolBar = new JToolBar(JToolBar.HORIZONTAL);

	/**
	 * Must be registered before the link button is pressed, because performLink calls it without a
	 * null check.
	 */
	private LinkDialogHandler handler;
	/**
	 * Holds a single listener; a later addValueChangeListener call replaces the earlier one.
	 */
	private PropertyChangeListener changeListener;

	private final JPanel postPnl = new JPanel(new GridBagLayout());
	private final JComboBox methodCombo;
	private final JComboBox postTypeCombo;
	private final JTextField urlField = new JTextField();
	private final JTextField postContentTypeField = new JTextField();

	private final NameValuePanel urlParameters = new NameValuePanel(WorkflowStringBank.URLParameters.getI18n());
	private final NameValuePanel headerParameters = new NameValuePanel(WorkflowStringBank.Headers.getI18n());
	/**
	 * Built in initScreen rather than here, because its border highlight goes onto postPnl, which
	 * must already have its TitledBorder.
	 */
	private NameValuePanel formParameters;
	/**
	 * Holds two cards named WebPostType.Form.name() and WebPostType.Raw.name(); updateLayout flips
	 * between them by those same names.
	 */
	private final JPanel formPanel = new JPanel(new CardLayout());
	private final JTextArea postContentField = new JTextArea();

	/**
	 * True only for the duration of load(), so that programmatic setText and setSelectedItem calls
	 * don't report user edits.
	 */
	private boolean loading = false;
	/**
	 * Either a NameValuePanel, one of the three text components, or null; updateButtons and
	 * performLink branch on its runtime type.
	 */
	private Component selectedControl = null;
	private final IContext context;
	private final Component parent;
	
	/**
	 * Read by ParameterModel.isCellEditable, so table cells follow this flag without further
	 * calls.
	 */
	private boolean editable = true;
	
	/**
	 * load() must run before the user touches any widget, since every listener below dereferences
	 * request.
	 */
	public HttpClientEditor(IContext context, Component component) {
		this.context = context;
		this.parent = component;

		setLayout(new BorderLayout());

		methodCombo = new JComboBox(WebMethod.values());
		postTypeCombo = new JComboBox(WebPostType.values());

		// JComboBox fires DESELECTED for the old item as well as SELECTED for the new one; only
		// the SELECTED event is handled, so each change is written once.
		methodCombo.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent event) {
				if (event.getStateChange() == ItemEvent.SELECTED) {
					updateLayout();
					request.setMethod((WebMethod) event.getItem());
					fireChangeListener();
				}
			}
		});

		postTypeCombo.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent event) {
				if (event.getStateChange() == ItemEvent.SELECTED) {
					updateLayout();
					request.setPostType((WebPostType) event.getItem());
					fireChangeListener();
				}
			}
		});

		// Focusing any of the three text fields makes it the target for the insert-variable
		// button.
		urlField.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				setSelectedControl(e.getComponent());
			}
		});
		// setText fires a remove and then an insert, so the request briefly receives an empty URL
		// before the full text; during load() no change event goes out for either step.
		urlField.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void removeUpdate(DocumentEvent e) {
				request.setUrl(urlField.getText());
				fireChangeListener();
			}
			@Override
			public void insertUpdate(DocumentEvent e) {
				request.setUrl(urlField.getText());
				fireChangeListener();
			}
			@Override
			public void changedUpdate(DocumentEvent e) {
				request.setUrl(urlField.getText());
				fireChangeListener();
			}
		});
		
		postContentField.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				setSelectedControl(e.getComponent());
			}
		});
		// Same pattern as the URL field: each document change copies the whole text into the
		// request's post content.
		postContentField.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void removeUpdate(DocumentEvent e) {
				request.setPostContent(postContentField.getText());
				fireChangeListener();
			}
			@Override
			public void insertUpdate(DocumentEvent e) {
				request.setPostContent(postContentField.getText());
				fireChangeListener();
			}
			@Override
			public void changedUpdate(DocumentEvent e) {
				request.setPostContent(postContentField.getText());
				fireChangeListener();
			}
		});


		postContentTypeField.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				setSelectedControl(e.getComponent());
			}
		});
		postContentTypeField.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void removeUpdate(DocumentEvent e) {
				request.setPostContentType(postContentTypeField.getText());
				fireChangeListener();
			}
			@Override
			public void insertUpdate(DocumentEvent e) {
				request.setPostContentType(postContentTypeField.getText());
				fireChangeListener();
			}
			@Override
			public void changedUpdate(DocumentEvent e) {
				request.setPostContentType(postContentTypeField.getText());
				fireChangeListener();
			}
		});

		// setToolBar must come first: initScreen adds the toolbar, and updateButtons, reached
		// through load(), dereferences the buttons created here.
		setToolBar();
		initScreen();
	}

	/**
	 * Shows the Data section only for methods that carry a body, then shows the form or raw card
	 * to match the post type.
	 */
	private void updateLayout() {
		if (methodCombo.getSelectedItem() == WebMethod.POST
				|| methodCombo.getSelectedItem() == WebMethod.PUT
				|| methodCombo.getSelectedItem() == WebMethod.DELETE
				|| methodCombo.getSelectedItem() == WebMethod.PATCH) {
			postPnl.setVisible(true);
			// Any post type other than Form falls through to the Raw card.
			if (postTypeCombo.getSelectedItem() == WebPostType.Form) {
				((CardLayout)formPanel.getLayout()).show(formPanel, WebPostType.Form.name());
			} else {
				((CardLayout)formPanel.getLayout()).show(formPanel, WebPostType.Raw.name());
			}
		} else {
			postPnl.setVisible(false);
		}
		// Clearing the selection drops a table highlight that may now be hidden and disables the
		// edit buttons.
		setSelectedControl(null);
	}
	
	/**
	 * Starts with all four buttons disabled and then enables only what the current selection
	 * supports.
	 */
	private void updateButtons() {
		addBtn.setEnabled(false);
		removeBtn.setEnabled(false);
		clearBtn.setEnabled(false);
		linkBtn.setEnabled(false);
		
		if (selectedControl != null) {
			if (selectedControl instanceof NameValuePanel) {
				addBtn.setEnabled(true);
				clearBtn.setEnabled(true);
				// Remove and link both need a target row; add and clear work on the whole table.
				if (((NameValuePanel)selectedControl).table.getSelectedRow() > -1) {
					removeBtn.setEnabled(true);
					linkBtn.setEnabled(true);
				}
			} else {
				// A text field supports only inserting a variable at its caret.
				linkBtn.setEnabled(true);
			}
		}
	}

	/**
	 * Add, Remove and Clear cast selectedControl to NameValuePanel; this is sound because
	 * updateButtons enables them only when it is one.
	 */
	private void setToolBar() {
		toolBar.setFloatable(false);
		
		previewButton = toolBar.add(new WorkflowAction(
				WorkflowStringBank.Preview.getI18n(),
				WorkflowStringBank.Preview.getI18n(),
				ImageManager.getInstance().getIcon(
						"Preview_16x16.gif")) {
			@Override
			public void actionPerformed(ActionEvent event) {
				PreviewDialog dialog = null;
				// Building the preview parses the URL text, so a malformed URL surfaces here as an
				// error message rather than as an open dialog.
				try {
					dialog = new PreviewDialog();
				} catch (Exception ex) {
					ex.printStackTrace();
					Utilities.showErrorMessage(parent, ex.getMessage());
					return;
				}
				dialog.setVisible(true);
			}
		});
		previewButton.setText(WorkflowStringBank.Preview.getI18n());
		previewButton.setHorizontalTextPosition(SwingConstants.RIGHT);

		toolBar.addSeparator();
		
		addBtn = toolBar.add(new WorkflowAction(
				WorkflowStringBank.Add.getI18n(),
				WorkflowStringBank.Add.getI18n(),
				ImageManager.getInstance().getIcon(
						"jgraphx/btnAdd.png")) {
			@Override
			public void actionPerformed(ActionEvent event) {
				((NameValuePanel)selectedControl).addRow();
				fireChangeListener();
			}
		});
		addBtn.setText(WorkflowStringBank.Add.getI18n());
		addBtn.setHorizontalTextPosition(SwingConstants.RIGHT);

		removeBtn = toolBar.add(new WorkflowAction(
				WorkflowStringBank.Remove.getI18n(),
				WorkflowStringBank.Remove.getI18n(),
				ImageManager.getInstance().getIcon(
						"jgraphx/btnRemove.png")) {
			@Override
			public void actionPerformed(ActionEvent event) {
				((NameValuePanel)selectedControl).removeRow();
				fireChangeListener();
			}
		});
		removeBtn.setText(WorkflowStringBank.Remove.getI18n());
		removeBtn.setHorizontalTextPosition(SwingConstants.RIGHT);

		clearBtn = toolBar.add(new WorkflowAction(
				WorkflowStringBank.Clear.getI18n(),
				WorkflowStringBank.Clear.getI18n(),
				ImageManager.getInstance().getIcon(
						"jgraphx/reset.png")) {
			@Override
			public void actionPerformed(ActionEvent event) {
				((NameValuePanel)selectedControl).clear();
				fireChangeListener();
			}
		});
		clearBtn.setText(WorkflowStringBank.Clear.getI18n());
		clearBtn.setHorizontalTextPosition(SwingConstants.RIGHT);

		toolBar.addSeparator();
		
		// A plain button with its own listener rather than a WorkflowAction; performLink does the
		// work.
		linkBtn = new JButton(WorkflowStringBank.InsertVariable.getI18n(), ImageManager.getInstance().getIcon(
				"jgraphx/btnLink.gif"));
		toolBar.add(linkBtn);
		linkBtn.setHorizontalTextPosition(SwingConstants.RIGHT);
		linkBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				performLink();
			}
		});
	}

	/**
	 * Hides the toolbar and locks the combos and text fields; the tables lock through the editable
	 * field that isCellEditable reads.
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
		toolBar.setVisible(editable);
		methodCombo.setEnabled(editable);
		postTypeCombo.setEnabled(editable);
		urlField.setEditable(editable);
		postContentTypeField.setEditable(editable);
		postContentField.setEditable(editable);
	}
	
	/**
	 * Also toggles toolbar visibility, so whichever of this and setEditable runs last decides
	 * whether the toolbar shows.
	 */
	public void setDebugMode(boolean debugMode) {
		toolBar.setVisible(!debugMode);
	}
	
	public boolean isEditable() {
		return editable;
	}
	
	/**
	 * Inserts the expression chosen in the link dialog into the current target: the value column
	 * of the selected table row, or the caret position of the selected text field.
	 */
	private void performLink() {
		// A null result means the dialog was cancelled, so nothing is inserted.
		ExpressionValue expVal = handler.showLinkDialog();
		if (expVal == null) {
			return;
		}
		
		// Stopping the editor first commits any open cell edit, so it can't overwrite the inserted
		// value when editing ends later.
		if (selectedControl instanceof NameValuePanel) {
			((NameValuePanel)selectedControl).stopEditing();
			JideTable table = ((NameValuePanel)selectedControl).table;
			// Column 1 is the value column; setValueAt goes through ParameterModel, which writes
			// the NameValue and fires the change event.
			table.setValueAt(expVal.getExpression(), table.getSelectedRow(), 1);
			((NameValuePanel)selectedControl).table.updateUI();
		} else if (selectedControl instanceof JTextComponent) {
			// Inserting through the document triggers that field's DocumentListener, which copies
			// the text into the request and fires the change.
			try {
				((JTextComponent)selectedControl).getDocument().insertString(((JTextComponent)selectedControl).getCaretPosition(), expVal.getExpression(), null);
			} catch (BadLocationException ble) {
				ble.printStackTrace();
			}
		}
	}
	
	/**
	 * Lays out rows with GridBagLayout: each label is followed by a component whose gridwidth is
	 * REMAINDER, which ends the row. The two tables and the Data section each get weighty 1, so
	 * they share any extra height.
	 */
	private void initScreen() {
		JPanel pnl = new JPanel(new GridBagLayout());
		JLabel label;
		GridBagConstraints gbc;

		label = new JLabel(WorkflowStringBank.Method.getI18n() + ":");
		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(5, 5, 0, 0);
		pnl.add(label, gbc);

		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(5, 5, 0, 5);
		gbc.weightx = 1;
		pnl.add(methodCombo, gbc);

		label = new JLabel(WorkflowStringBank.URL.getI18n() + ":");
		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(5, 5, 0, 0);
		pnl.add(label, gbc);

		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(5, 5, 0, 5);
		gbc.weightx = 1;
		pnl.add(urlField, gbc);

		// Each section gets the same 200x150 preferred size, so they start out at equal heights.
		urlParameters.setPreferredSize(new Dimension(200, 150));
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(5, 5, 0, 5);
		gbc.weightx = 1;
		gbc.weighty = 1;
		pnl.add(urlParameters, gbc);

		headerParameters.setPreferredSize(new Dimension(200, 150));
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(0, 5, 5, 5);
		gbc.weightx = 1;
		gbc.weighty = 1;
		pnl.add(headerParameters, gbc);

		JPanel contentPnl = new JPanel(new GridBagLayout());
		contentPnl.setPreferredSize(new Dimension(200, 150));
		
		label = new JLabel(WorkflowStringBank.ContentType.getI18n() + ":");
		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(0, 0, 0, 5);
		contentPnl.add(label, gbc);

		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.weightx = 1;
		contentPnl.add(postContentTypeField, gbc);
		
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(5, 0, 0, 0);
		gbc.weightx = 1;
		gbc.weighty = 1;
		contentPnl.add(new JScrollPane(postContentField), gbc);
		
		
		
		// Fixed insets of 20 at the top and 10 on the other sides leave room for the title,
		// whatever the look and feel reports.
		TitledBorder border = new TitledBorder(WorkflowStringBank.Data.getI18n())
		{
		    @Override
			public Insets getBorderInsets(Component c)
		    {
		        return new Insets(20, 10, 10, 10);
		    }
		};
		
		postPnl.setBorder(border);
		
		// The postPnl border has to be set before this line, because NameValuePanel.init casts the
		// border component's border to TitledBorder and saves it.
		formParameters = new NameValuePanel(postPnl);
		formParameters.setPreferredSize(new Dimension(200, 150));
		
		// The card names come from the enum constants so that updateLayout can select a card
		// straight from the combo value.
		formPanel.add(formParameters, WebPostType.Form.name());
		formPanel.add(contentPnl, WebPostType.Raw.name());

		label = new JLabel(WorkflowStringBank.Type.getI18n() + ":");
		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(0, 0, 0, 5);
		postPnl.add(label, gbc);

		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.weightx = 1;
		postPnl.add(postTypeCombo, gbc);
		
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(5, 0, 0, 0);
		gbc.weightx = 1;
		gbc.weighty = 1;
		postPnl.add(formPanel, gbc);


		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(0, 5, 5, 5);
		gbc.weightx = 1;
		gbc.weighty = 1;
		pnl.add(postPnl, gbc);

		add(toolBar, BorderLayout.NORTH);
		add(pnl);
	}

	/**
	 * Only one handler is held; a later call replaces it.
	 */
	public void registerLinkDialogHandler(LinkDialogHandler handler) {
		this.handler = handler;
	}

	/**
	 * Copies the request into the widgets and hands its three lists to the tables; null scalar
	 * fields leave the matching widget as it was.
	 */
	public void load(WebRequest request) {
		// Setting the flag before anything else keeps the listeners' fireChangeListener calls
		// silent while the widgets are filled.
		loading = true;
		this.request = request;

		if (request.getUrl() != null) {
			urlField.setText(request.getUrl());
		}

		if (request.getMethod() != null) {
			// A differing selection triggers the item listener, which writes the same value back
			// into the request and updates the layout.
			methodCombo.setSelectedItem(request.getMethod());
		}
		if (request.getPostType() != null) {
			postTypeCombo.setSelectedItem(request.getPostType());
		}
		
		if (request.getPostContent() != null) {
			postContentField.setText(request.getPostContent() + "");
		}
		
		if (request.getPostContentType() != null) {
			postContentTypeField.setText(request.getPostContentType());
		}

		// The tables edit these lists directly, so added, removed or changed rows land in the
		// lists passed here.
		urlParameters.setParameters(request.getParameters());
		headerParameters.setParameters(request.getHeaders());
		formParameters.setParameters(request.getPostParameters());

		// Runs even when neither combo changed, so both the section visibility and any leftover
		// selection are reset on every load.
		updateLayout();
		
		loading = false;
	}

	public WebRequest getWebRequest() {
		return request;
	}

	/**
	 * Only one listener is kept; calling this again replaces the previous one.
	 */
	public void addValueChangeListener(PropertyChangeListener changeListener) {
		this.changeListener = changeListener;
	}

	/**
	 * Sends a generic EDIT event with no old or new value, so the receiver must read the state
	 * back through getWebRequest.
	 */
	private void fireChangeListener() {
		if (!loading && changeListener != null) {
			changeListener.propertyChange(new PropertyChangeEvent(this, "EDIT", null, null));
		}
	}

	/**
	 * Moves the highlight from the previous table to the new target and refreshes the buttons;
	 * passing null just clears the selection.
	 */
	private void setSelectedControl(Component control) {
		if (selectedControl != null) {
			// Returning early keeps select() from requesting focus again for a table that is
			// already selected.
			if (selectedControl == control) {
				return;
			}
			// Unselecting also ends any open cell edit and clears the row selection in the table
			// being left.
			if (selectedControl instanceof NameValuePanel) {
				((NameValuePanel)selectedControl).unselect();
			}
		}

		selectedControl = control;
		if (selectedControl != null) {
			if (selectedControl instanceof NameValuePanel) {
				((NameValuePanel)selectedControl).select();
			}
		}
		
		updateButtons();
	}
	
	/**
	 * Form-encodes a name or value for the preview, except for text that matches the expression
	 * pattern, which is shown as is.
	 */
	private static String encodeValue(String value) {
		if (value == null) {
			return "";
		}
		
		// String.matches tests the whole string without regard to case: "{{x}}" and "js:{abc}"
		// match and stay unchanged, while "{x}" does not match and becomes "%7Bx%7D".
		if (value.matches("(?i)(xpath:|java:|groovy:|js:|jython:|csdb:|\\{)" +
			    "\\{[\\S\\s]*(}}|}|}:java|}:groovy|}:js|}:jython)")) {
			return value;
		}
		
		// URLEncoder turns spaces into '+' and reserved characters into escapes, so "a b&c"
		// becomes "a+b%26c".
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		return value;
	}

	/**
	 * A titled table of name/value rows whose edits go straight into the list passed to
	 * setParameters; clicking it makes it the editor's selected control.
	 */
	private class NameValuePanel extends JPanel {

		private final JideTable table = new JideTable();
		private ParameterModel model;
		private List<NameValue> parameters;
		/**
		 * The component whose TitledBorder is recolored on select: the panel itself, or postPnl
		 * for the form table, which has no border of its own.
		 */
		private JComponent borderComponent;
		private Border savedBorder;
		private Color savedTitle;
		
		
		/**
		 * Installs its own titled border and uses itself as the border component.
		 */
		public NameValuePanel(String label) {
			setLayout(new BorderLayout());
			TitledBorder tb = new TitledBorder(label) {
			    @Override
				public Insets getBorderInsets(Component c)
			    {
			        return new Insets(20, 10, 10, 10);
			    }
			};
			setBorder(tb);
			this.borderComponent = this;
			init();
		}
		
		/**
		 * borderComponent must already have a TitledBorder, because init casts it.
		 */
		public NameValuePanel(JComponent borderComponent) {
			setLayout(new BorderLayout());
			this.borderComponent = borderComponent;
			init();
		}
		
		private void init() {
			
			// Attached to the panel, the scroll pane and the table, so a click anywhere inside
			// selects this panel.
			MouseAdapter mouseAdapter = new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					setSelectedControl(NameValuePanel.this);
				}
			};

			JScrollPane scrollPane = new JScrollPane(table);
			addMouseListener(mouseAdapter);
			scrollPane.addMouseListener(mouseAdapter);
			table.addMouseListener(mouseAdapter);
			table.setAutoStartCellEditing(true);
			// Row selection changes refresh the buttons, so Remove and Insert Variable enable once
			// a row is picked.
			table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				@Override
				public void valueChanged(ListSelectionEvent e) {
					updateButtons();
				}
			});
			add(scrollPane);
			
			// Saves the undecorated line border and title color so that unselect can restore them
			// after select has turned them blue.
			savedBorder = ((TitledBorder)borderComponent.getBorder()).getBorder();
			savedTitle = ((TitledBorder)borderComponent.getBorder()).getTitleColor();
		}

		public List<NameValue> getParameters() {
			return parameters;
		}

		/**
		 * Every mutation goes through refresh, which replaces the table model rather than firing
		 * row events.
		 */
		public void setParameters(List<NameValue> parameters) {
			this.parameters = parameters;
			refresh();
		}

		/**
		 * Commits any open edit first, so the edited value isn't written into a row position that
		 * the new model reorders.
		 */
		public void addRow() {
			stopEditing();
			NameValue nv = new NameValue();
			parameters.add(nv);
			refresh();
		}

		/**
		 * Needs a selected row; the Remove button is enabled only when getSelectedRow is not -1.
		 */
		public void removeRow() {
			stopEditing();
			parameters.remove(table.getSelectedRow());
			refresh();
		}
		
		public void clear() {
			stopEditing();
			parameters.clear();
			refresh();
		}

		/**
		 * Marks the panel as the active target with a blue title and line, and moves focus to its
		 * table.
		 */
		public void select() {
			((TitledBorder)borderComponent.getBorder()).setTitleColor(Color.blue);
			((TitledBorder)borderComponent.getBorder()).setBorder(new LineBorder(Color.blue));
			borderComponent.repaint();
			table.requestFocusInWindow();
		}

		/**
		 * Restores the saved border and title color, and clears the row selection so the buttons
		 * reset when this panel is selected again.
		 */
		public void unselect() {
			stopEditing();
			table.clearSelection();
			((TitledBorder)borderComponent.getBorder()).setTitleColor(savedTitle);
			((TitledBorder)borderComponent.getBorder()).setBorder(savedBorder);
			borderComponent.repaint();
		}
		
		/**
		 * A fresh model over the same list; row selection is lost each time.
		 */
		private void refresh() {
			model = new ParameterModel(parameters);
			table.setModel(model);
		}

		/**
		 * Commits rather than cancels the current cell edit, so typed text is kept.
		 */
		public void stopEditing() {
			if (table.getCellEditor() != null) {
				table.getCellEditor().stopCellEditing();
			}
		}
	}

	/**
	 * Presents a NameValue list as two String columns, Name and Value; the row data of
	 * DefaultTableModel itself is not used.
	 */
	private class ParameterModel extends DefaultTableModel {

		private List<NameValue> parameters;

		/**
		 * The DefaultTableModel constructor runs before this field is assigned and calls
		 * getRowCount, which is why getRowCount checks for null.
		 */
		private ParameterModel(List<NameValue> parameters) {
			if (parameters != null) {
				this.parameters = parameters;
			} else {
				this.parameters = new ArrayList<NameValue>();
			}
		}

		@Override
		public Class<?> getColumnClass(int columnIndex) {
			switch (columnIndex) {
			default:
				return String.class;
			}
		}

		@Override
		public int getColumnCount() {
			return 2;
		}

		@Override
		public String getColumnName(int columnIndex) {
			switch (columnIndex) {
			case 0:
				return WorkflowStringBank.Name.getI18n();
			case 1:
				return WorkflowStringBank.Value.getI18n();
			default:
				return "";
			}
		}

		@Override
		public int getRowCount() {
			// Returns 0 during superclass construction, before parameters has been set.
			if (parameters == null) {
				return 0;
			}

			return parameters.size();
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			NameValue nv = parameters.get(rowIndex);

			switch (columnIndex) {
			case 0:
				return nv.getName();
			case 1:
				return nv.getValue();
			default:
				return "";
			}
		}

		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return editable;
		}

		/**
		 * Casts the value to String, since getColumnClass reports String for both columns.
		 */
		@Override
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			NameValue nv = parameters.get(rowIndex);

			switch (columnIndex) {
			case 0:
				nv.setName((String) aValue);
				break;
			case 1:
				nv.setValue((String) aValue);
				break;
			default:
				break;
			}
			// Fires even while loading is false and nothing actually changed, such as when a cell
			// edit is committed unchanged.
			fireChangeListener();
		}
	}

	/**
	 * Element names of the XML form; only the root name is public.
	 */
	public static final String ELEMENT_REQUEST = "request";
	private static final String ELEMENT_URL = "url";
	private static final String ELEMENT_PARAMETERS = "parameters";
	private static final String ELEMENT_METHOD = "method";
	private static final String ELEMENT_HEADERS = "headers";
	private static final String ELEMENT_POST_TYPE = "postType";
	private static final String ELEMENT_POST_PARAM = "postParameters";
	private static final String ELEMENT_CONTENT = "postContent";
	private static final String ELEMENT_CONTENTTYPE = "postContentType";
	private static final String ELEMENT_NAME = "name";
	private static final String ELEMENT_VALUE = "value";

	/**
	 * Rebuilds a WebRequest from its XML element; an absent child falls back to a default, while a
	 * present but empty child yields "". For example,
	 * <parameters><name>q</name><value>1</value></parameters> alone decodes as a GET request with
	 * one URL parameter q=1 and a Form post type.
	 */
	public static WebRequest decodeRequest(Element e) {
		WebRequest request = new WebRequest();
		request.setUrl(getElementValue(e.getChild(ELEMENT_URL), ""));
		// valueOf throws IllegalArgumentException when the text is not exactly the name of a
		// constant.
		request.setMethod(WebMethod.valueOf(getElementValue(e.getChild(ELEMENT_METHOD), WebMethod.GET.name())));
		request.setPostType(WebPostType.valueOf(getElementValue(e.getChild(ELEMENT_POST_TYPE), WebPostType.Form.name())));
		request.setPostContent(getElementValue(e.getChild(ELEMENT_CONTENT), ""));
		request.setPostContentType(getElementValue(e.getChild(ELEMENT_CONTENTTYPE), ""));
		// Each repeated child with this name becomes one NameValue, in document order.
		request.setParameters(buildNameValueList(e.getChildren(ELEMENT_PARAMETERS)));
		request.setHeaders(buildNameValueList(e.getChildren(ELEMENT_HEADERS)));
		request.setPostParameters(buildNameValueList(e.getChildren(ELEMENT_POST_PARAM)));
		return request;
	}

	/**
	 * Writes only the non-null scalar fields, so a null URL is omitted here and comes back as ""
	 * after decodeRequest.
	 */
	public static Element encodeRequest(WebRequest request) {
		Element e = new Element(ELEMENT_REQUEST);
		writeElement(e, ELEMENT_URL, request.getUrl());
		// getMethod and getPostType must be non-null, since name() is called on each.
		writeElement(e, ELEMENT_METHOD, request.getMethod().name());
		writeElement(e, ELEMENT_POST_TYPE, request.getPostType().name());
		writeElement(e, ELEMENT_CONTENT, request.getPostContent());
		writeElement(e, ELEMENT_CONTENTTYPE, request.getPostContentType());
		
		writeNameValueElements(e, ELEMENT_PARAMETERS, request.getParameters());
		writeNameValueElements(e, ELEMENT_HEADERS, request.getHeaders());
		writeNameValueElements(e, ELEMENT_POST_PARAM, request.getPostParameters());
		return e;
	}

	/**
	 * JDOM getText returns the element's direct text, so a present but empty element gives "" and
	 * not the default.
	 */
	private static String getElementValue(Element e, String defaultValue) {
		if (e == null) {
			return defaultValue;
		}
		return e.getText();
	}

	/**
	 * A null list gives an empty list, so the request always gets a list to edit.
	 */
	private static List<NameValue> buildNameValueList(List<Element> elements) {
		List<NameValue> result = new ArrayList<NameValue>();
		if (elements == null) {
			return result;
		}
		for (Element element : elements) {
			NameValue nv = new NameValue();
			nv.setName(getElementValue(element.getChild(ELEMENT_NAME), ""));
			nv.setValue(getElementValue(element.getChild(ELEMENT_VALUE), ""));
			result.add(nv);
		}
		return result;
	}

	/**
	 * A null value writes no element at all; any other value is stored as its String.valueOf text.
	 */
	private static void writeElement(Element parent, String name, Object value) {
		if (value == null) {
			return;
		}
		Element e = new Element(name);
		parent.addContent(e);
		e.setText(String.valueOf(value));
	}

	/**
	 * Writes each entry as a sibling element named after the list, with name and value children
	 * and no wrapping element.
	 */
	private static void writeNameValueElements(Element parent, String name, List<NameValue> list) {
		if (list == null) {
			return;
		}
		for (NameValue nv : list) {
			Element e = new Element(name);
			parent.addContent(e);
			writeElement(e, ELEMENT_NAME, nv.getName());
			writeElement(e, ELEMENT_VALUE, nv.getValue());
		}
	}
	
	/**
	 * A read-only dialog showing the request the current widgets describe; it reads the widgets,
	 * not the WebRequest.
	 */
	private class PreviewDialog extends PDialog {
		
		public PreviewDialog() throws Exception {
			super(context);
			setTitle(WorkflowStringBank.HttpPreview.getI18n());
			
			helpButton.setVisible(false);
			cancelButton.setVisible(false);
			okButton.setText(StringBank.CLOSE.getI18n());
			buttonPane.setLayout(new FlowLayout(FlowLayout.CENTER));
			
			setSize(new Dimension(600,300));
			// buildPreview may throw, which aborts construction; the toolbar action catches that
			// and shows the error message.
			add(new JScrollPane(new JTextArea(buildPreview())));
			setLocationRelativeTo(parent);
		}
		
		/**
		 * java.net.URI rejects braces, so placeholder braces are swapped for markers before
		 * parsing and swapped back by decodePath.
		 */
		private String encodePath(String path) {
			return path.replace("{", "$L$").replace("}", "$R$");
		}
		
		private String decodePath(String path) {
			return path.replace("$L$", "{").replace("$R$", "}");
		}
		
		/**
		 * Builds the request line, a Host line, the header lines and, for body methods, a
		 * Content-Type line and body. A URL whose path is /items/{id} and whose query is a=1, with
		 * a URL parameter q of "x y", gives the request line "GET /items/{id}?a=1&q=x+y HTTP/1.1".
		 */
		private String buildPreview() throws Exception {
			// Throws URISyntaxException when the text still isn't a valid URI after the braces are
			// replaced.
			URI uri = new URI(encodePath(urlField.getText()));
			
			StringBuffer dump = new StringBuffer();
			dump.append(methodCombo.getSelectedItem());
			dump.append(" ");
			if (uri.getPath() != null && uri.getPath().length() > 0) {
				dump.append(decodePath(uri.getPath()));
			} else {
				dump.append("/");
			}
			
			// A '?' is written when either the URL's own query or the parameter table has content;
			// '&' joins the two parts only when both are present.
			if ((uri.getQuery() != null && uri.getQuery().length() > 0)
					|| urlParameters.getParameters().size() > 0) {
				dump.append("?");
				if (uri.getQuery() != null && uri.getQuery().length() > 0) {
					dump.append(decodePath(uri.getQuery()));
					if (urlParameters.getParameters().size() > 0) {
						dump.append("&");
					}
				}
				if (urlParameters.getParameters().size() > 0) {
					for (int i=0; i<urlParameters.getParameters().size(); i++) {
						dump.append(encodeValue(urlParameters.getParameters().get(i).getName()));
						dump.append("=");
						dump.append(encodeValue(urlParameters.getParameters().get(i).getValue()));
						if (i < urlParameters.getParameters().size() - 1) {
							dump.append("&");
						}
					}
				}
			}

			dump.append(" HTTP/1.1");
			dump.append("\n");
			dump.append("Host: ");
			// Port -1 means the URL gave no port, so only the host is shown; with no host the line
			// reads just "Host: ".
			if (uri.getHost() != null && uri.getHost().length() > 0) {
				dump.append(uri.getHost());
				if (uri.getPort() != -1) {
					dump.append(":");
					dump.append(uri.getPort());
				}
			}
			dump.append("\n");
			
			// Header names and values are written as typed, without encoding.
			for (NameValue nv : headerParameters.getParameters()) {
				dump.append(nv.getName());
				dump.append(": ");
				dump.append(nv.getValue());
				dump.append("\n");
			}
			
			// The same four body-carrying methods as updateLayout, so the preview matches which
			// section is visible.
			if (methodCombo.getSelectedItem() == WebMethod.POST
					|| methodCombo.getSelectedItem() == WebMethod.PUT
					|| methodCombo.getSelectedItem() == WebMethod.DELETE
					|| methodCombo.getSelectedItem() == WebMethod.PATCH) {
				dump.append("Content-Type: ");
				// Form bodies use a fixed content type and encoded name=value pairs joined by '&';
				// the content-type field applies only to the raw card.
				if (postTypeCombo.getSelectedItem() == WebPostType.Form) {
					dump.append("application/x-www-form-urlencoded; charset=UTF-8");
					dump.append("\n");
					dump.append("\n");
					if (formParameters.getParameters().size() > 0) {
						for (int i=0; i<formParameters.getParameters().size(); i++) {
							dump.append(encodeValue(formParameters.getParameters().get(i).getName()));
							dump.append("=");
							dump.append(encodeValue(formParameters.getParameters().get(i).getValue()));
							if (i < formParameters.getParameters().size() - 1) {
								dump.append("&");
							}
						}
					}
				} else {
					// Raw mode shows the content-type field and the body text verbatim, after the
					// blank line that ends the headers.
					dump.append(postContentTypeField.getText());
					dump.append("\n");
					dump.append("\n");
					dump.append(postContentField.getText());
				}
			}
			
			return dump.toString();
		}
	}

}
