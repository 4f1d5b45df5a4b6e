/*
 * Read-only property-table entry whose value is a HelpLink. Column 1 reports HelpLink as its cell
 * class, and cells are drawn by a URLRenderer. There is no local string value to read or store.
 */
package telnerex.workflow.properties.comp;

import java.awt.Component;

import javax.swing.table.TableCellRenderer;

public class HelpProperty extends CVAbstractProperty implements CVProperty
{
    private HelpLink helpLink;

    public HelpProperty(String pname, HelpLink helpLink, Component comp)
    {
        // The property is created as not editable and given a null value, and the link is held
        // separately.
        super(pname, false, null, comp);
        setName(pname);
        this.helpLink = helpLink;
        setEditable(false);

    }

    @Override
    public TableCellRenderer getCellRenderer()
    {
        return new URLRenderer();
    }

    @Override
    public TableCellRenderer getCellRenderer(CVProperty cvProperty)
    {
        return getCellRenderer();
    }

    @Override
    public Object getValue()
    {
        return helpLink;
    }

    @Override
    public String getLocalValue()
    {
        // Always empty, and setLocalValue ignores input, because the link is not kept as text.
        return "";
    }

    @Override
    public void setLocalValue(String value)
    {
    }

    @Override
    public Class<?> getCellClassAt(int column)
    {
        // Only the value column reports HelpLink; other columns use the inherited cell class.
        if (column == 1)
        {
            return HelpLink.class;
        }
        return super.getCellClassAt(column);

    }

}
