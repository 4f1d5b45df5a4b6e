package telnerex.workflow.properties.editors;

import telnerex.components.Utilities;
import telnerex.cte.component.dock.IContext;
import telnerex.dialog.PropertyDialogEx;
import telnerex.features.security.share.CapabilityStringBank;
import telnerex.frame.BaseFrame;
import telnerex.msgs.CvEntities.ExternalGroupEntity;
import telnerex.msgs.CvEntities.UserEntity;
import telnerex.msgs.CvEntities.UserGroupEntity;
import telnerex.msgs.GuiServer.ExternalGroupCapability;
import telnerex.msgs.GuiServer.GetAllUsersAndGroupsListRequest;
import telnerex.msgs.GuiServer.GetAllUsersAndGroupsListResponse;
import telnerex.msgs.GuiServer.UserCapability;
import telnerex.msgs.GuiServer.UserGroupCapability;
import telnerex.net.XMLServerObject;
import telnerex.workflow.WorkflowAction;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.properties.comp.EntityWrapper;
import telnerex.workflow.properties.comp.ExternalGroupEntityWrapper;
import telnerex.workflow.properties.comp.UserEntityWrapper;
import telnerex.workflow.properties.comp.UserGroupEntityWrapper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * The Class AddAuthenticatedUser.
 */
public class AddAuthenticatedUser extends PropertyDialogEx {
	
	/** The user panel. */
	private JList userPanel;
	
	
	/**
	 * Shows the AddAuthenticatedUser dialog.
	 *
	 * @param list 	the current list of authenticated users
	 * @param context the parent Content
	 * @param parent the parent window
	 * @return the shown dialog
	 */
	public static AddAuthenticatedUser show(List<EntityWrapper> list , IContext context , Component parent)
	{
		AddAuthenticatedUser dialog;
		Component root = SwingUtilities.getRoot(parent);
		if(root instanceof Frame)
			dialog = new AddAuthenticatedUser(list , context , (Frame)root);
		else if(root instanceof JDialog)
			dialog = new AddAuthenticatedUser(list , context , (JDialog)root);
		else
			dialog = new AddAuthenticatedUser(list , context , parent);
		
		dialog.setVisible(true);
		return dialog;
	}

	
	/** The ok clicked. */
	private boolean okClicked = false;
	
	/** The filter. */
	private String filter = null;
	
	/** The filter field. */
	private final JTextField filterField;
	
	/** The current users. */
	private List<EntityWrapper> currentUsers;
	
	/** The all users. */
	private List<EntityWrapper> allUsers;
	
	/** The context. */
	private IContext context;
	
	
	
	/**
	 * Instantiates a new adds the authenticated user.
	 *
	 * @param list the current list
	 * @param context the parent context
	 * @param frame The parent Frame
	 */
	private AddAuthenticatedUser(List<EntityWrapper> list , IContext context , Frame frame)
	{
		super(frame, CapabilityStringBank.Add_New_Users.getI18n(), true);
		filterField = new JTextField();
		init(list , context , frame);	
	}
	
	/**
	 * Instantiates a new adds the authenticated user.
	 *
	 * @param list the current list
	 * @param context the parent Context
	 * @param dialog The parent Dialog
	 */
	private AddAuthenticatedUser(List<EntityWrapper> list , IContext context , JDialog dialog)
	{
		super(dialog, CapabilityStringBank.Add_New_Users.getI18n(), true);
		filterField = new JTextField();
		init(list , context , dialog);
	}
	
	
	/**
	 * Instantiates a new adds the authenticated user.
	 *
	 * @param list the current list
	 * @param context the parent Context
	 * @param requester the parent Component
	 */
	private AddAuthenticatedUser(List<EntityWrapper> list , IContext context , Component requester)
	{
		super(BaseFrame.getInstance(), CapabilityStringBank.Add_New_Users.getI18n(), true);
		filterField = new JTextField();
		init(list , context , requester);	
	}
	
	
	/**
	 * Inits the.
	 *
	 * @param list the current list
	 * @param context the context of the parent node
	 * @param requester the requesting component
	 */
	private void init(List<EntityWrapper> list , IContext context , Component requester)
	{
		this.currentUsers = list;
		this.context = context;
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		okButton.setPreferredSize(null);
		cancelButton.setPreferredSize(null);
		helpButton.setVisible(false);
		
		userPanel = new JList();
		userPanel.setCellRenderer(new AuthenticatedUserListRenderer());
		userPanel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		this.allUsers = getUsersFromServer();
		setModel(this.allUsers);
		JPanel filterPanel = new JPanel();
		filterPanel.setLayout(new GridBagLayout());
		
		filterField.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if(e.getKeyCode() == KeyEvent.VK_ENTER)
					searchAction.actionPerformed(null);
				
			}			
		});
		
		JLabel search = new JLabel(WorkflowStringBank.Search.getI18n());
		GridBagConstraints cst = new GridBagConstraints();
		cst.anchor = GridBagConstraints.WEST;
		cst.insets = new Insets(2, 0 , 0 , 0);
		cst.gridy = 0;
		filterPanel.add(search, cst);
		
		GridBagConstraints cst1 = new GridBagConstraints();
		cst1.anchor = GridBagConstraints.WEST;
		cst1.insets = new Insets(2, 2 , 0, 0);
		cst1.fill = GridBagConstraints.HORIZONTAL;
		cst1.weightx = 1;
		cst1.gridy = 0;
		filterPanel.add(filterField , cst1);

		JButton searchButton = new JButton(WorkflowAction.bind(this, WorkflowStringBank.Search.getI18n(), WorkflowStringBank.Search.getI18n(), searchAction, "jgraphx/search.gif"));
		searchButton.setHideActionText(true);
		searchButton.setPreferredSize(new Dimension(20, 20));
		GridBagConstraints c2 = new GridBagConstraints();
		c2.anchor = GridBagConstraints.EAST;
		c2.insets = new Insets(2, 2, 0, 0);
		c2.gridy = 0;
		filterPanel.add(searchButton , c2);
		
		JButton clearButton = new JButton(WorkflowAction.bind(this, WorkflowStringBank.Clear.getI18n(), WorkflowStringBank.Clear.getI18n(), clearAction, "jgraphx/reset.png"));
		clearButton.setHideActionText(true);
		clearButton.setPreferredSize(new Dimension(20, 20));
		GridBagConstraints c3 = new GridBagConstraints();
		c3.anchor = GridBagConstraints.EAST;
		c3.insets = new Insets(2, 2, 0, 0);
		c3.gridy = 0;
		filterPanel.add(clearButton , c3);
		
		this.add(filterPanel, BorderLayout.NORTH);
		this.add( new JScrollPane(userPanel));
		setSize(new Dimension(500, 350));
		setLocationRelativeTo(SwingUtilities.getRoot(requester));
	}
	
	/** 
	 * Actions for the search and clear buttons.
	 */
	private AbstractAction searchAction = new AbstractAction() {
		
		@Override
		public void actionPerformed(ActionEvent arg0) {
			if(filterField.getText().trim().length() > 0 )
				filterOn(filterField.getText().trim());
			else
				resetFilter();
		}
	};
	
	private AbstractAction clearAction = new AbstractAction() {
		
		@Override
		public void actionPerformed(ActionEvent arg0) {
			filterField.setText("");
			resetFilter();
		}
	};
	
	/**
	 * Filters the list on the given filter pattern.
	 *
	 * @param filter the filter
	 */
	public void filterOn(String filter)
	{
		List<EntityWrapper> users = new ArrayList<EntityWrapper>();
		
		for(EntityWrapper wrapper : allUsers)
		{
			if(wrapper.getNameValue().toLowerCase().indexOf(filter.toLowerCase()) > -1)
				users.add(wrapper);
		}
		setModel(users);
	}
	
	/**
	 * Reset filter.
	 */
	public void resetFilter()
	{
		setModel(allUsers);
	}
	
	/**
	 * Gets the users from the server.
	 *
	 * @return the users from the server
	 */
	private List<EntityWrapper> getUsersFromServer()
	{
		List<EntityWrapper> users = new ArrayList<EntityWrapper>();
		
		GetAllUsersAndGroupsListRequest req = new GetAllUsersAndGroupsListRequest();
		GetAllUsersAndGroupsListResponse res = null;
		
		try {
			res = (GetAllUsersAndGroupsListResponse)XMLServerObject.getInstance(context).requestServer(req);
		}catch (RemoteException e) {
			Utilities.showErrorMessage(e.getMessage());
			return users;			
		}
		
		List<UserGroupCapability> ugCapabilites = res.getUserAndGroupCapabilityList().getUserGroupCapabilities();
		
		for(UserGroupCapability ugCapability:ugCapabilites)
		{
			boolean isAdd = true;
			for(EntityWrapper ugEntity : currentUsers)
			{
				if(ugEntity.getEntity() instanceof UserGroupEntity)
					if(ugEntity.getIdValue() == ugCapability.getGroup().getUserGroupId())
					{
						isAdd = false;
						break;
					}
			}
			if(isAdd)
				users.add(new UserGroupEntityWrapper(ugCapability.getGroup()));
		}
		// Filter existing authenticated external groups from all external groups
		List<ExternalGroupCapability> externalGroupCapabilities = res.getUserAndGroupCapabilityList().getExternalGroupCapabilities();
		
		for (ExternalGroupCapability egc : externalGroupCapabilities) {
			boolean isAdd = true;
			for(EntityWrapper ugEntity : currentUsers) {
				if(ugEntity.getEntity() instanceof ExternalGroupEntity)
					if(ugEntity.getIdValue() == egc.getExternalGroup().getGroupId())
					{
						isAdd = false;
						break;
					}
			}
			
			if (isAdd) 
				users.add(new ExternalGroupEntityWrapper(egc.getExternalGroup()));
		}		
		
		List<UserCapability> uCapabilites = res.getUserAndGroupCapabilityList().getUserCapabilities();
		
		for(UserCapability uCapability:uCapabilites)
		{
			boolean isAdd = true;
			for(EntityWrapper uEntityWrapper : currentUsers)
			{
				if(uEntityWrapper.getEntity() instanceof UserEntity)
					if(uEntityWrapper.getIdValue() == uCapability.getUser().getUserId())
					{
						isAdd = false;
						break;
					}
			}
			if(isAdd)
				users.add(new UserEntityWrapper(uCapability.getUser()));
		}
		return users;
	}
	
	/**
	 * Sets the model.
	 *
	 * @param model the new model
	 */
	private void setModel(List<EntityWrapper> model)
	{
		DefaultListModel listModel = new DefaultListModel();
		for(EntityWrapper wrapper : model)
		{
			listModel.addElement(wrapper);
		}
		userPanel.setModel(listModel);
	}
	
	/* (non-Javadoc)
	 * @see telnerex.dialog.PropertyDialogEx#cancelButtonActionPerformed(java.awt.event.ActionEvent)
	 */
	public void cancelButtonActionPerformed(ActionEvent e) 
	{	
		super.cancelButtonActionPerformed(e);
	}

	/**
	 * Checks if is ok clicked.
	 *
	 * @return true, if is ok clicked
	 */
	public boolean isOkClicked() {
		return okClicked;
	}
	
	/**
	 * Gets the selected users and user groups.
	 *
	 * @return the selected list of users and user-groups
	 */
	public List<EntityWrapper> getSelected()
	{
		List<EntityWrapper> selected = new ArrayList<EntityWrapper>();
		
		Object [] selectedObjects = this.userPanel.getSelectedValues();
		
		for(Object object:selectedObjects)
		{
			selected.add((EntityWrapper)object);
		}
		
		return selected;
	}

	/* (non-Javadoc)
	 * @see telnerex.dialog.PropertyDialogEx#okButtonActionPerformed(java.awt.event.ActionEvent)
	 */
	public void okButtonActionPerformed(ActionEvent e) 
	{
		okClicked = true;
		super.okButtonActionPerformed(e);
	}
}
