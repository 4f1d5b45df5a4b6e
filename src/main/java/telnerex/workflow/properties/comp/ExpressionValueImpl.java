/*
 * Immutable pairing of an XML schema with an expression string, exposed through ExpressionValue;
 * getName delegates to the schema's name.
 */
package telnerex.workflow.properties.comp;

import telnerex.cte.component.workflow.ExpressionValue;
import telnerex.msgs.App.XMLSchema;

public class ExpressionValueImpl implements ExpressionValue{
	private final XMLSchema schema ;
	private final String xpath ;
	
	public ExpressionValueImpl(XMLSchema schema ,String xpath){
		this.schema = schema;
		this.xpath = xpath;
	}

	public String getName(){
		return schema.getName();
	}
	
	@Override
	public XMLSchema getSchema() {
		return schema;
	}

	@Override
	public String getExpression() {
		return xpath;
	}
}
