/*
 * Rewrites a workflow definition from its older schema form into XSD strings. The top-level
 * inputs, variables and outputs schemas are renamed, and each becomes a one-element XSD document
 * filled with defaults from the matching XML values; the old schema object is then cleared. Every
 * activity's schema, including activities inside super-processes, becomes an XSD complex type
 * holding its inputs and outputs. writeElement and writeType call each other to walk the schema
 * tree.
 */
package telnerex.workflow;

import telnerex.cte.common.schema.ComplexType;
import telnerex.cte.common.schema.SchemaAttribute;
import telnerex.cte.common.schema.SchemaDocument;
import telnerex.cte.common.schema.SchemaElement;
import telnerex.cte.common.schema.SchemaTypeSystem;
import telnerex.cte.common.schema.util.SchemaUtils;
import telnerex.msgs.App.XMLSchema;
import telnerex.msgs.Workflow.ActivityDefinition;
import telnerex.msgs.Workflow.ActivitySchema;
import telnerex.msgs.Workflow.WorkflowDefinition;

import java.util.List;
import java.util.UUID;

import javax.xml.namespace.QName;

import org.jdom2.Element;

public class DefinitionConverter {

	/**
	 * Shared type system used to create each XSD document; obtaining it can throw, which is why
	 * the constructor declares Exception.
	 */
	private final SchemaTypeSystem sts;

	public DefinitionConverter() throws Exception {
		sts = Util.getSchemaTypeSystem();
	}

	public void convertToV10(WorkflowDefinition wfDef) {
		// The top-level step runs only when an old-style schema is present; the activities are
		// converted either way.
		if (wfDef.getSchema(false) != null) {
			// These names become the global element names in the generated XSD documents.
			wfDef.getSchema().getInputs().setName("inputs");
			wfDef.getSchema().getVariables().setName("variables");
			wfDef.getSchema().getOutputs().setName("outputs");

			wfDef.setInputSchema(schemaToString(wfDef.getSchema().getInputs(), Util.parseXml(wfDef.getInputs())));
			wfDef.setVariableSchema(schemaToString(wfDef.getSchema().getVariables(), Util.parseXml(wfDef.getVariables())));
			wfDef.setOutputSchema(schemaToString(wfDef.getSchema().getOutputs(), Util.parseXml(wfDef.getOutputs())));

			// Clearing the old schema makes a later call skip this block.
			wfDef.setSchema(null);
		}

		convertActivitySchema(wfDef.getActivity());
	}

	private void convertActivitySchema(List<ActivityDefinition> activities) {
		for (ActivityDefinition ad : activities) {
			if (ad.getActivitySchema(false) != null) {
				ad.setSchema(getXsdSchema(ad.getName(), ad.getActivitySchema()));
				ad.setActivitySchema(null);
			}
			if (ad.getSuperProcess(false) != null) {
				// Super-process activities are converted recursively, to any depth.
				convertActivitySchema(ad.getSuperProcess().getActivity());
			}
		}
	}

	public String getXsdSchema(String s, ActivitySchema activitySchema) {
		// Builds a complex type named s that holds inputs and outputs children, and serializes the
		// whole schema document.
		return Util.serializeElement(this.buildActivitySchema(s, activitySchema.getInputs(), activitySchema.getOutputs())
				.getSchema());
	}

	private String schemaToString(XMLSchema xschema, Element element) {
		if (xschema == null) {
			return null;
		}
		try {
			// Each document gets a fresh random name with an S_ prefix.
			SchemaDocument document = sts.createSchema("S_" + UUID.randomUUID().toString());
			SchemaElement e = document.addGlobalElement(xschema.getName());
			writeElement(e, xschema, element);
			Element xsd = document.getSchema();
			return Util.serializeElement(xsd);
		}	catch (Exception e) {
			// Any failure is printed and rethrown, so convertToV10 stores no schema string and
			// keeps the old schema.
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	private SchemaDocument buildActivitySchema(String name, XMLSchema inputSchema, XMLSchema outputSchema) {
		try {
			SchemaDocument document = sts.createSchema("S_" + UUID.randomUUID().toString());
			XMLSchema schema = new XMLSchema();
			schema.setName(name);
			if (inputSchema != null) {
				// The copies are renamed inputs and outputs, so the complex type always uses those
				// child names.
				schema.getChildren().add(SchemaUtils.copySchema(inputSchema, "inputs"));
			}

			if (outputSchema != null) {
				schema.getChildren().add(SchemaUtils.copySchema(outputSchema, "outputs"));
			}
			ComplexType complexType = document.addComplexType(name);
			writeType(complexType, schema, null);
			return document;
		}	catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	private void writeElement(SchemaElement element, XMLSchema xmlSchema, Element dom) throws Exception {
		// An element with a type whose local part is set becomes a simple typed element with its
		// annotations copied. An empty type makes it a complex type built from its children.
		if (xmlSchema.getType().length() > 0) {
			QName q = QName.valueOf(xmlSchema.getType());
			if (q.getLocalPart() != null) {
				element.setType(element.getSchemaDocument().buildType(q));
				element.setRequired(xmlSchema.getRequired());
				element.setList(xmlSchema.getListType());
				element.getAnnotation().setDocumentation(xmlSchema.getDocumentation());
				element.getAnnotation().getAppInfo().setReadOnly(xmlSchema.getReadOnly());
				element.getAnnotation().getAppInfo().setVisible(!xmlSchema.getHidden());
				element.getAnnotation().getAppInfo().setSearchable(xmlSchema.getSearchable());
				element.getAnnotation().getAppInfo().setDisplayName(xmlSchema.getDisplayName());
				if (xmlSchema.getControlType() != null) {
					element.getAnnotation().getAppInfo().setControlType(xmlSchema.getControlType().toString());
				}
				element.getAnnotation().getAppInfo().setSearchable(xmlSchema.getSearchable());
				element.getAnnotation().getAppInfo().setControlHidden(xmlSchema.getControlHidden());
				if (xmlSchema.getAlignment() != null) {
					element.getAnnotation().getAppInfo().setControlAlignment(xmlSchema.getAlignment().toString());
				}
				if (xmlSchema.getOptions().size() > 0) {
					element.getAnnotation().getAppInfo().setOptions(xmlSchema.getOptions());
				}
				// A matching XML node takes precedence: non-blank text becomes the default, and a
				// _list_ attribute overrides the list flag. Without a node, the schema's own
				// default is used.
				if (dom != null) {
					if (dom.getTextTrim().length() > 0) {
						// The trimmed text only decides whether a value is present; the untrimmed
						// text is what gets stored.
						element.setDefaultValue(dom.getText());
					}
					if (dom.getAttribute("_list_") != null) {
						element.setList(Boolean.valueOf(dom.getAttributeValue("_list_")));
					}	else {
						element.setList(xmlSchema.getListType());
					}
				}	else if (xmlSchema.getDefaultValue() != null) {
					element.setDefaultValue(xmlSchema.getDefaultValue());
				}
			}	else {
				writeType(element.createComplexType(), xmlSchema, dom);
			}
		}	else {
			writeType(element.createComplexType(), xmlSchema, dom);
		}
	}

	private void writeType(ComplexType sadt, XMLSchema xmlSchema, Element dom) throws Exception {
		// Each child is matched to the XML child of the same name, so values for nested elements
		// are found by walking both trees together.
		for (XMLSchema child : (List<XMLSchema>) (List) xmlSchema.getChildren()) {
			Element domChild = null;
			if (dom != null) {
				domChild = dom.getChild(child.getName());
			}
			// Attributes take their own type, and a non-blank XML value wins over the schema
			// default. Elements recurse through writeElement.
			if (child.getAttribute()) {
				SchemaAttribute attribute = sadt.addAttribute(child.getName());
				attribute.setType(sadt.getSchemaDocument().buildType(QName.valueOf(child.getType())));
				attribute.setRequired(child.getRequired());
				attribute.getAnnotation().setDocumentation(child.getDocumentation());
				if (domChild != null && domChild.getTextTrim().length() > 0) {
					attribute.setDefaultValue(domChild.getText());

				}	else if (child.getDefaultValue() != null) {
					attribute.setDefaultValue(child.getDefaultValue());
				}
			}	else {
				SchemaElement element = sadt.addElement(child.getName());
				writeElement(element, child, domChild);
			}
		}
	}
}
