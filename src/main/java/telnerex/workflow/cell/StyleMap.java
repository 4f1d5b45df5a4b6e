/*
 * Parses a semicolon-separated cell style into key=value map entries plus one bare token, and
 * rebuilds a style string from them.
 */
package telnerex.workflow.cell;

import java.util.HashMap;
import java.util.Map;

public class StyleMap extends HashMap<String, String>
{
	public static final String FILL_COLOR = "fillColor";
	public static final String GRADIENT_COLOR = "gradientColor";
	public static final String FONT_COLOR = "fontColor";
	public static final String STROKE_COLOR = "strokeColor";
	
	private String referenceItem = "";
	
	/**
	 * Tokens without "=" become the reference item, the last one wins; "label;fillColor=#FFF"
	 * gives reference "label" and fillColor mapped to "#FFF". A token "a=b=c" stores only a mapped
	 * to b.
	 */
	public StyleMap(String style)
	{
		String[] tokens = style.split(";");
		for (String token : tokens) {
			String[] parts = token.split("=");
			if (parts.length == 1) {
				referenceItem = token;
			} else {
				put(parts[0], parts[1]);
			}
		}
	}

	/**
	 * The bare token comes first, then entries in HashMap order, so entry order may differ from
	 * the parsed string; the trailing semicolon is removed.
	 */
	public String toString() 
	{
		StringBuilder sb = new StringBuilder();

		if (referenceItem.length() > 0) {
			sb.append(referenceItem);
			sb.append(";");
		}
		
		for (Map.Entry<String, String> item : entrySet()) {
			sb.append(item.getKey() + "=" + item.getValue());
			sb.append(";");
		}

		if (sb.length() > 0 && sb.charAt(sb.length()-1) == ';') {
			sb.deleteCharAt(sb.length()-1);
		}
		
		return sb.toString();
	}    
}
