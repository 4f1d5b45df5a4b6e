package telnerex.cte.component.workflow;

import java.beans.PropertyChangeListener;

import org.jdom2.Element;

/**
 * An editor of the inputs of an activity, a component an activity may name as its own input
 * editor (made with its public no-argument constructor). load edits a copy of the inputs element,
 * bind edits the element itself; getXml gives what was edited.
 */
public interface InputEditor {

    void load(Element inputs);

    void bind(Element inputs);

    Element getXml();

    void registerLinkDialogHandler(LinkDialogHandler handler);

    void setEditable(boolean editable);

    /**
     * The listener hears of every edit.
     */
    void addValueChangeListener(PropertyChangeListener listener);
}
