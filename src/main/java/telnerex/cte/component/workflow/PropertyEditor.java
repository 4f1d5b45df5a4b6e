package telnerex.cte.component.workflow;

import org.jdom2.Element;

/**
 * An editor of values given as XML that can link a value to another through a link dialog.
 */
public interface PropertyEditor {

    void registerLinkDialogHandler(LinkDialogHandler handler);

    LinkDialogHandler getLinkDialogHandler();

    /**
     * @return whether a link dialog handler is registered
     */
    boolean isLinkDialogEnabled();

    void load(Element xml);

    Element getXml();
}
