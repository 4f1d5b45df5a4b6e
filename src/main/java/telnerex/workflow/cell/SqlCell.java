/*
 * Workflow step cell for SQL activities that holds a commCell element, a query element and a list
 * of parameter elements. setInputs fills them through the static buildSqlComponent and
 * buildParameters. getInputs writes them back as children of a fresh "inputs" element. Property
 * panes let the user edit the query, parameters, outputs and scripts.
 */
package telnerex.workflow.cell;

import telnerex.cte.common.xml.JDOMStreamReader;
import telnerex.cte.common.xml.XMLDecoder;
import telnerex.msgs.Workflow.Activity;
import telnerex.msgs.Workflow.SqlDefinition;
import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.properties.panes.GeneralPane;
import telnerex.workflow.properties.panes.OnCompleteScriptPane;
import telnerex.workflow.properties.panes.OnStartScriptPane;
import telnerex.workflow.properties.panes.OutputsPane;
import telnerex.workflow.properties.panes.PropertyPane;
import telnerex.workflow.properties.panes.SQLParameterPane;
import telnerex.workflow.properties.panes.SqlInputPane;
import telnerex.workflow.properties.panes.SystemPane;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.jdom2.Element;

/**
 * SQL activity definition
 * 
 *
 */
public class SqlCell extends StepCell implements SQLComponent, SQLParameterComponent
{
	private static final String COMMCELL_INPUT = "commCell";
	/**
	 * Parameter elements in the order they appear under inputs. getParameters hands out this list
	 * itself, not a copy.
	 */
	private List<Element> parameters = new ArrayList<Element>();
	private Element commCellElement;
	private Element queryElement;
	
	public SqlCell(Activity processDefinition)
	{
		super(processDefinition);
		commCellElement = new Element(COMMCELL_INPUT);
		queryElement = new Element("query");
	}
	
	@Override
	public PropertyPane[] getProperyPanes(CVGraphEditor graphEditor, PropertyChangeListener model, Component focusComp) 
	{
		return new PropertyPane[] {
				new GeneralPane(this, graphEditor, model, focusComp),
				new SqlInputPane(this, graphEditor, model, focusComp),
				new SQLParameterPane(this, graphEditor, model, focusComp),
				new OutputsPane(this, graphEditor, model, focusComp),
				new SystemPane(this, graphEditor, model, focusComp),
				new OnStartScriptPane(this, graphEditor, model, focusComp),
				new OnCompleteScriptPane(this, graphEditor, model, focusComp) 				
			};
	}
	
	@Override
	public boolean allowAutoAssign()
	{
		return false;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException 
	{
		SqlCell clone = (SqlCell) super.clone();
		
		// Each element is cloned, so the copy's query, commCell and parameters can be edited
		// without changing this cell.
		clone.queryElement = queryElement.clone();
		clone.commCellElement = commCellElement.clone();
		clone.parameters = new ArrayList<Element>();
		
		for (Element param: parameters)
			clone.parameters.add(param.clone());
		
		return clone;
	}

	@Override
	public void setInputs(Element inputs)
	{
		SQLDefinition sqlDef = buildSqlComponent(inputs);
		commCellElement = sqlDef.getCommCell();
		queryElement = sqlDef.getQuery();	
		parameters = buildParameters(inputs);
	}
	
	public static SQLDefinition buildSqlComponent(Element inputs)
	{
		// Missing "query" or "commCell" children become empty elements, so the returned definition
		// never holds null.
		Element query = inputs.getChild("query");
		Element commCell = inputs.getChild(COMMCELL_INPUT);
		
		if(query == null)
			query = new Element("query");
		if(commCell == null)
			commCell = new Element(COMMCELL_INPUT);
		
		Element sqlSettings = inputs.getChild("sql");
		
		SqlDefinition sqlDefinition = null;
		
		// A decodable "sql" child wins over the plain children. For example, inputs holding a
		// query element with text "old" and a sql definition with query "SELECT 1" give a query
		// element with text "SELECT 1". If decoding fails, the plain children are used as they
		// are.
		if(sqlSettings != null) {
			try
			{
				sqlDefinition = XMLDecoder.decode(
						new JDOMStreamReader(sqlSettings), new SqlDefinition());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		if(sqlDefinition != null) {
			// These elements can be the live children of inputs, so setting their text also
			// changes the document passed in.
			query.setText(sqlDefinition.getQuery());
			commCell.setText(sqlDefinition.getCommCell());
		}
		
		return createDefinition(commCell, query);
	}
	
	private static SQLDefinition createDefinition(final Element commCell, final Element query)
	{
		// Anonymous holder that returns the two elements as given, without copying them.
		return new SQLDefinition() {	
			@Override
			public Element getQuery()
			{
				return query;
			}

			@Override
			public Element getCommCell()
			{
				return commCell;
			}
		};
	}

	/**
	 * @see telnerex.workflow.cell.SQLParameterComponent#
	 * buildParameters(org.jdom2.Element)
	 */
	@Override
	public List<Element> buildParameters(Element inputs)
	{
		List<Element> parameterList = new ArrayList<Element>();
		
		if(inputs == null)
			return parameterList;
		
		// Each child named "parameters" becomes one list entry, cloned so it is detached from
		// inputs; a null inputs yields an empty list.
		List<Element> xmlParams = inputs.getChildren("parameters");
		if(xmlParams != null && xmlParams.size() > 0)
		{
			for(Element param : xmlParams) {
				parameterList.add(param.clone());
			}
		}
		return parameterList;
	}
	
	@Override
	public Element getInputs()
	{
		// Children are written in the order commCell, query, then each parameter. A "sql" child
		// read by setInputs is not written back, so its values survive only as the query and
		// commCell text.
		Element inputs = new Element("inputs");
		inputs.addContent(commCellElement.clone());
		inputs.addContent(queryElement.clone());
		for(Element param: parameters) {
			inputs.addContent(param.clone());
		}
			
		return inputs;
	}
	
	@Override
	public List<Element> getParameters()
	{
		return parameters;
	}
	
	@Override
	public Element getCommCell()
	{
		return commCellElement;
	}
	
	@Override
	public Element getQuery()
	{
		return queryElement;
	}
	
	@Override
	public boolean isDebugOutputsEditable()
	{
		return false;
	}
}
