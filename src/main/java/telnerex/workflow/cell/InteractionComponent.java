/*
 * A contract for interaction steps that combines the input designer and actions contracts with the
 * author list and the subject element.
 */
package telnerex.workflow.cell;

import telnerex.workflow.properties.comp.EntityWrapper;

import java.util.List;

import org.jdom2.Element;

public interface InteractionComponent extends StepInputDesignerComponent, ActionsComponent {
    public List<EntityWrapper> getAuthors();
    public void setAuthors(List<EntityWrapper> userList);
    /**
     * Builds author entries from an inputs XML element, as InteractionCell does from its
     * interactionUsers children.
     */
    public List<EntityWrapper> buildAuthors(Element xmlInputs);
    public Element getSubject();
}
