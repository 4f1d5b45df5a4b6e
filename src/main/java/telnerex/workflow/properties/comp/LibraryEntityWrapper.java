/*
 * Wraps a LibraryEntity so it can be displayed by name and written back under fixed tag names, and
 * builds one from a workflow element.
 */
package telnerex.workflow.properties.comp;

import telnerex.msgs.CvEntities.LibraryEntity;
import telnerex.workflow.node.ElementNode;
import telnerex.workflow.node.JDomNode;

import org.jdom2.Element;

/**
 * Library entity wrapper
 *
 */
public class LibraryEntityWrapper extends EntityWrapper
{
    private LibraryEntity entity;
    public static final String NAME_TAG = "libraryName";
    public static final String ID_TAG = "libraryId";  
    /**
     * Only ElementNode input is parsed; anything else gives null. An element with no children
     * holds the library name as its own text; otherwise the name comes from a libraryName child. A
     * missing or non-numeric libraryId child means setLibraryId is never called, so libraryName L1
     * with libraryId abc yields name L1 and no id set.
     */
    public static LibraryEntityWrapper parse(JDomNode node){
        if(node instanceof ElementNode){
            ElementNode elem = (ElementNode)node;
            Element nameElem;
            if(elem.getNode().getChildren().size() == 0){
                nameElem = elem.getNode();
            }else{
                nameElem = elem.getNode().getChild(NAME_TAG);
            }
            Element idElem = elem.getNode().getChild(ID_TAG);
            LibraryEntity item = new LibraryEntity();
            if(nameElem != null){
                item.setLibraryName(nameElem.getText());
            }
            if(idElem != null){
                try{
                    item.setLibraryId(Integer.parseInt(idElem.getText()));
                }catch(NumberFormatException nex){
                    // dont need to do anything
                }
            }
            return new LibraryEntityWrapper(item);
        }else{
            return null;
        }
    }
    
    public LibraryEntityWrapper(LibraryEntity entity)
    {
        this.entity = entity;
    }
    
    public LibraryEntity getEntity()
    {
        return entity;
    }
    
    public String toString()
    {
        // Returns the library name, which is the text Swing components display for this object.
        return entity.getLibraryName();
    }
    
    public String getNameTag()
    {
        return NAME_TAG;
    }
    
    public String getIdTag()
    {
        return ID_TAG;
    }

    public String getNameValue()
    {
        return entity.getLibraryName();
    }
    
    public Integer getIdValue()
    {
        return entity.getLibraryId();
    }
}
