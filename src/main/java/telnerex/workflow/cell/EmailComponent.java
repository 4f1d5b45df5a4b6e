/*
 * An input component that also exposes elements for the email control, the email inputs and
 * approval.
 */
package telnerex.workflow.cell;

import org.jdom2.Element;

public interface EmailComponent extends InputComponent {
	public Element getEmailControl();
	public Element getEmailInputs();
	public Element getApprovalControl();
}
