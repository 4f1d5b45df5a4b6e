/*
 * A JIDE alert popup shows one informational workflow message in the south-east corner, with a
 * status icon, a hyperlink-style message button and a close button. The constructor builds the
 * panel and the animations, packs the popup and then creates the timer. showPopup starts the
 * five-second countdown and hidePopup stops it. Moving the mouse into the popup or its button
 * areas pauses the countdown, and leaving starts it again. Clicking the message opens the
 * interactive dialog for the same response over the stored parent.
 */
package telnerex.workflow.properties.comp;

import com.jidesoft.alert.Alert;
import com.jidesoft.animation.CustomAnimation;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.PaintPanel;

import telnerex.alert.CloseIcon;
import telnerex.frame.BaseFrame;
import telnerex.msgs.Workflow.InformationalMessageResponse;
import telnerex.workflow.InteractiveTask;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.GradientPaint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * The Class WorkflowAlertPopup.
 */
public class WorkflowAlertPopup extends Alert implements ActionListener , MouseListener{

	private static final long serialVersionUID = 1L;
	
	/** The response. */
	private final InformationalMessageResponse response;
	
	/** The message button. */
	private JideButton messageButton;
	
	/** The status icon. */
	private final JLabel statusIcon; 
	
	/** The timer. */
	private Timer timer; 
	
	/** The parent frame. */
	private final Component parent;
	
	/**
	 * Instantiates a new workflow alert popup dialog.
	 *
	 * @param response the response
	 */
	public WorkflowAlertPopup(InformationalMessageResponse response) {
		// Without an explicit parent, the application's base frame owns the popup and anchors the
		// details dialog.
		this(BaseFrame.getInstance() , response);
	}
	
	/**
	 * Instantiates a new workflow alert popup dialog.
	 *
	 * @param parent the parent component
	 * @param response the response
	 */
	public WorkflowAlertPopup(Component parent , InformationalMessageResponse response) {
		super();
		
		this.statusIcon = new JLabel(); 
		this.response = response;
		this.parent = parent;
		
		this.setLayout(new BorderLayout());
		this.setOwner(parent);
		this.setResizable(true);
		this.setMovable(true);
		this.setTransient(false);
		// Listening on the popup itself lets hovering anywhere over it pause the auto-hide timer.
		this.addMouseListener(this);
		setPopupBorder(BorderFactory.createLineBorder(new Color(10, 30, 106)));
		// This call must come after the assignments above, because createCenterPanel reads
		// statusIcon and response.
		this.add(createCenterPanel());
		
		/*
		 * Set the show animation and the hide animation
		 */
		CustomAnimation animation = new CustomAnimation();
		animation.setEffect(201);
		animation.setType(0);
		this.setShowAnimation(animation);
		animation = new CustomAnimation();
		animation.setEffect(201);
		animation.setType(1);
		this.setHideAnimation(animation);

		packPopup();
		// The timer is created last, but before any caller can show the popup; showPopup,
		// hidePopup and the mouse handlers all use it.
		createTimer();
	}

	@Override
	public void showPopup() {
		// Starting the timer first makes the five seconds count from the moment the popup appears.
		timer.start();
		super.showPopup(SwingConstants.SOUTH_EAST);
	}
	
	/**
	 * Creates the timer.
	 */
	private void createTimer() {
		// The timer repeats, but its first firing calls hidePopup, which stops it, so it hides the
		// popup once per countdown.
		this.timer = new Timer(5000, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				hidePopup();
			}
		});
		timer.setRepeats(true);
	}
	
	
	@Override
	public void hidePopup() {
		// The timer is stopped before hiding so that a later tick does not act on a popup that is
		// already hidden.
		this.timer.stop();
		super.hidePopup();
	}
	
	/**
	 * Close dialog.
	 */
	private void closeDialog() {
		hidePopup();
	}

	
	/**
	 * Creates the center panel.
	 *
	 * @return the j component
	 */
	public JComponent createCenterPanel() {
		/*
		 * Icon Info
		 */
		statusIcon.setIcon(getStatusIcon(response));
		JPanel infoPanel = new JPanel(new BorderLayout(6, 6));
		infoPanel.add(statusIcon, BorderLayout.CENTER);
		
		/*
		 * CLOSE Button 
		 */
		JPanel closeBtnPanel = new JPanel(new BorderLayout());
		JideButton closeButton = createButton(new CloseIcon(), "closeButton");
		closeButton.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		closeBtnPanel.add(closeButton, BorderLayout.CENTER);
		
		/*
		 * MESSAGE BUTTON
		 */
		this.messageButton = createButton(null, "alertDetails");
		this.messageButton.setButtonStyle(JideButton.HYPERLINK_STYLE);
		this.messageButton.setHorizontalAlignment(JideButton.CENTER);
		this.messageButton.setRequestFocusEnabled(true);
		this.messageButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		
		String buttonText = InteractiveTask.getInteractiveMessage(response);
		this.messageButton.setText(buttonText);
		// Registering here as well makes hovering over the message button pause the countdown too.
		this.messageButton.addMouseListener(this);
		
		/*
		 * MESSAGE PANEL
		 */
		PaintPanel messagePanel = new PaintPanel(new BorderLayout(6, 6));
		messagePanel.setBorder(BorderFactory.createEmptyBorder(2, 7, 7, 0));
		JPanel buttonPanel = new JPanel(new BorderLayout());
		buttonPanel.add(messageButton, BorderLayout.CENTER);
		messagePanel.add(buttonPanel, BorderLayout.CENTER);
		JPanel btnPanel = JideSwingUtilities.createTopPanel(closeBtnPanel);
		// The close-button area gets the same pause-on-hover behaviour.
		btnPanel.addMouseListener(this);
		messagePanel.add(btnPanel, BorderLayout.LINE_END);
		messagePanel.add(infoPanel, BorderLayout.LINE_START);
		// The children are made non-opaque so that the gradient painted by messagePanel shows
		// through them.
		for (int i = 0; i < messagePanel.getComponentCount(); i++) {
			JideSwingUtilities.setOpaqueRecursively(messagePanel.getComponent(i), false);
		}
		messagePanel.setOpaque(true);
		// The gradient runs from the top down to the panel's preferred height, so it is computed
		// only after all children have been added.
		messagePanel.setBackgroundPaint(new GradientPaint(0, 0, new Color(231, 229, 224), 0, messagePanel.getPreferredSize().height, new Color(212, 208, 200)));

		return messagePanel;
	}
	
	
	/**
	 * Creates the button.
	 *
	 * @param name the button icon
	 * @param command the action command
	 * @return the button
	 */
	private JideButton createButton(Icon name, String command) {
		JideButton button = new JideButton(name);
		button.addActionListener(this);
		button.setBorder(BorderFactory.createEmptyBorder());
		button.setActionCommand(command);
		return button;
	}
	
	
	/**
	 * Gets the status icon.
	 *
	 * @param response the response
	 * @return the status icon
	 */
	private Icon getStatusIcon(InformationalMessageResponse response) {
		// The Warning and Error types map to the look-and-feel option-pane icons, and every other
		// type falls back to the information icon.
		switch (this.response.getIconType()) {
		case Warning:
			return UIManager.getIcon("OptionPane.warningIcon");
		case Error:
			return UIManager.getIcon("OptionPane.errorIcon");
		default:
			return UIManager.getIcon("OptionPane.informationIcon");
		}
	}
	
	
   
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e)  {
		String actionCommand = e.getActionCommand(); 
		// Opening the details leaves the popup and its timer running; commands other than these
		// two are ignored.
		if (actionCommand.equals("alertDetails")) {
			InteractiveTask.showInteractiveDialog(this.response , this.parent);
		} else if (actionCommand.equals("closeButton")) {
			closeDialog();
		} 
	}


	@Override
	public void mouseClicked(MouseEvent arg0) {		
	}

	@Override
	public void mouseEntered(MouseEvent arg0) {
		// Stopping while the mouse is over the popup keeps it on screen for as long as the user is
		// pointing at it.
		this.timer.stop();
	}

	
	/**
	 * Restarts the timer when the mouse leaves.
	 */
	@Override
	public void mouseExited(MouseEvent arg0) {
		// Swing's Timer.start begins again from its initial delay, so leaving the popup gives a
		// fresh five seconds rather than the time that was left.
		this.timer.start();
	}
	
	@Override
	public void mousePressed(MouseEvent arg0) {
	}

	@Override
	public void mouseReleased(MouseEvent arg0) {
	}
}
