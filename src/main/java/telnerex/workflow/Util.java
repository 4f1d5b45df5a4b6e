/*
 * Static helpers for a workflow editor: unwrapping server responses, converting text forms (dates,
 * HTML, point lists, XML, JSON turned into XML), loading images, walking the cells of a workflow
 * graph, resolving xpath expressions to schema nodes, exporting definitions to UTF-8 XML files,
 * validating scripts, repairing activity schemas and comparing elements, schemas and property
 * lists. The class has no fields, so its only shared state is what it reads from and writes back
 * into the WorkflowContext singleton. Graph walks key visited cells by unique name, which keeps
 * cycles from looping. Export flows from a save dialog through definition lookup, optional
 * conversion, XML encoding and pretty-printing to the file.
 */
package telnerex.workflow;

import bsh.Parser;

import com.mxgraph.model.mxICell;
import com.mxgraph.util.mxPoint;

import telnerex.components.Utilities;
import telnerex.cte.common.schema.SchemaDocument;
import telnerex.cte.common.schema.SchemaType;
import telnerex.cte.common.schema.SchemaTypeSystem;
import telnerex.cte.common.schema.util.SchemaEncoder;
import telnerex.cte.common.workflow.ExpressionParser;
import telnerex.cte.common.xml.JDOMStreamWriter;
import telnerex.cte.common.xml.XMLEncoder;
import telnerex.cte.component.CVFrame;
import telnerex.cte.component.workflow.ExpressionValue;
import org.json.JSONObject;
import org.json.XML;
import telnerex.msgs.App.XMLSchema;
import telnerex.msgs.CVGui.GenericResp;
import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.msgs.CvEntities.WorkflowEntity;
import telnerex.msgs.Workflow.Activity;
import telnerex.msgs.Workflow.ScriptDefinition;
import telnerex.msgs.Workflow.ScriptLanguage;
import telnerex.msgs.Workflow.WorkflowDefinition;
import telnerex.msgs.Workflow.WorkflowDeployment;
import telnerex.msgs.Workflow.WorkflowSchema;
import telnerex.workflow.cell.ProcessBlockCell;
import telnerex.workflow.cell.ProcessCell;
import telnerex.workflow.cell.StartCell;
import telnerex.workflow.cell.StepCell;
import telnerex.workflow.cell.SubProcessStart;
import telnerex.workflow.cell.TransitionCell;
import telnerex.workflow.cell.WorkflowCell;
import telnerex.workflow.context.WorkflowContext;
import telnerex.workflow.properties.comp.CVProperty;
import telnerex.workflow.properties.comp.ExpressionValueImpl;

import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.PixelGrabber;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.CharacterIterator;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.Stack;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.DOMOutputter;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class Util {
	/**
	 * Uses the CVGui GenericResp as the expected type with flag false, so a successful generic
	 * response yields null and any unrecognised type throws.
	 */
	public static Object parseResponse(Object o) throws Exception{
		return parseResponse(o, GenericResp.class);
	}
	/**
	 * With flag true, a response of an unrecognised type returns null instead of throwing.
	 */
	public static Object parseResponse(Object o, boolean flag) throws Exception{
		return parseResponse(o, GenericResp.class, flag);
	}
	/**
	 * The cast to T is unchecked; a null result, which every successful generic response gives,
	 * casts without error.
	 */
	public static <T> T parseResponse(Object o, Class<T> clazz) throws Exception{
		return (T) parseResponse(o, clazz, false);
	}
	/**
	 * Each test is true when o's runtime class is the named type or a supertype of it. The four
	 * GenericResp types are tried first: error code 0 returns null, and any other code throws with
	 * the server's message. Because the CVGui GenericResp is caught first, passing it as clazz
	 * never returns the object itself. A null o throws NullPointerException.
	 */
	public static Object parseResponse(Object o, Class clazz, boolean flag) throws Exception{
		if(o.getClass().isAssignableFrom(GenericResp.class)){
			if(((GenericResp)o).getErrorCode() == 0)
				return null;
			else
				throw new Exception(((GenericResp)o).getErrorMessage());
		} else if(o.getClass().isAssignableFrom(telnerex.msgs.EVGui.GenericResp.class)){
			if(((telnerex.msgs.EVGui.GenericResp)o).getErrorCode() == 0)
				return null;
			else
				throw new Exception(((telnerex.msgs.EVGui.GenericResp)o).getErrorMessage());
		} else if(o.getClass().isAssignableFrom(telnerex.msgs.App.GenericResp.class)){
			if(((telnerex.msgs.App.GenericResp)o).getErrorCode() == 0)
				return null;
			else
				throw new Exception(((telnerex.msgs.App.GenericResp)o).getErrorMessage());
		} else if(o.getClass().isAssignableFrom(telnerex.msgs.TMMsg.GenericResp.class)){
			if(((telnerex.msgs.TMMsg.GenericResp)o).getErrorCode() == 0)
				return null;
			else
				throw new Exception(((telnerex.msgs.TMMsg.GenericResp)o).getErrorMessage());
		}
		else if(o.getClass().isAssignableFrom(clazz)){
			// Reached only when o is none of the generic responses, so the caller gets the payload
			// it asked for, uncast.
			return o;
		} else {
			if(flag)
				return null;
			else
				throw new Exception("unknown server response [" + o.getClass().getName() + "]");
		}
	}

    public static String getFormattedDate(Calendar calendar){
    	if(calendar != null){
    		// A new formatter per call gives month/day/four-digit-year with 24-hour time; a null
    		// calendar gives null rather than an empty string.
    		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
    		return dateFormat.format(calendar.getTime());
    	} else 
    		return null;
    }
    
    public static Element parseXml(String s){
		// Null, empty or unparseable input returns null. Parse failures are printed, not thrown,
		// so callers must check for null.
		if(s != null && s.length() > 0){
			try{
				// Text that starts with '{' is read as JSON and turned into XML under an "inputs"
				// root element by org.json, so JSON and XML inputs give the same kind of tree.
				if(s.startsWith("{"))
					s = XML.toString(new JSONObject(s), "inputs"); 
				StringReader sreader = new StringReader(s);
				SAXBuilder sbuilder = new SAXBuilder();
				// do not resolve external entities
				sbuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
				sbuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				return sbuilder.build(sreader).getRootElement();
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
		return null;
    }
    /**
     * Source newlines are dropped first (lines are joined with no separator), so only <br>, <br/>
     * and </p> make line breaks: one separator for each break and two for each paragraph end. All
     * other tags are removed non-greedily, each line is trimmed, and runs of spaces shrink to one.
     * Entities such as &amp; stay as they are. Where the separator is "\n", "<p>a  b</p>" becomes
     * "a  b\n\n", then "a b\n\n".
     */
    public static String html2String(String html){
    	final StringBuffer lines = new StringBuffer(); 
    	Scanner scanner = new Scanner(html);
    	while(scanner.hasNextLine()){
    		lines.append(scanner.nextLine());
    	}
    	String handleLineReturns = lines.toString()
    			.replaceAll("(?i)\\<br>", System.getProperty("line.separator"))
    			.replaceAll("(?i)\\<br/>", System.getProperty("line.separator"))
    			.replaceAll("(?i)\\</p>", System.getProperty("line.separator") + System.getProperty("line.separator"));
    	String handleAllTags = handleLineReturns.replaceAll("\\<.*?>", "");
    	StringBuffer trimmedLines = new StringBuffer(); 
    	Scanner tagScanner = new Scanner(handleAllTags);
    	while(tagScanner.hasNextLine()){
    		trimmedLines.append(tagScanner.nextLine().trim());
    		trimmedLines.append(System.getProperty("line.separator"));
    	}
    	String handleExtraSpaces = trimmedLines.toString().replaceAll("( )+", " ");
    	return handleExtraSpaces;
    }
    
    /**
     * Every line, including the last, gets "<br>" after it, so "a\nb" becomes "a<br>b<br>".
     * Characters are copied unchanged.
     */
    public static String string2Html(String description){
    	final StringBuffer lines = new StringBuffer(); 
    	Scanner scanner = new Scanner(description);
    	while(scanner.hasNextLine()){
    		lines.append(scanner.nextLine());
    		lines.append("<br>");
    	}
    	return lines.toString();
    }
    
    /**
     * Format is "x,y" pairs joined by ';'. Null gives null and an empty string gives an empty
     * list. A piece without a comma or number throws from stringToPoint.
     */
    public static List<mxPoint> stringToPointArray(String str){
		if(str == null)
			return null;
		if(str.length() == 0)
			return new ArrayList<mxPoint>();
		
		String[] points = str.split(";");
		List<mxPoint> coor = new ArrayList<mxPoint>();
		for(int i = 0; i < points.length; i++){
			coor.add(stringToPoint(points[i]));
		}
		return coor;
	}
	
	/**
	 * Inverse of stringToPointArray. Doubles print with String.valueOf, so [(1,2),(3.5,4)] becomes
	 * "1.0,2.0;3.5,4.0". The single-point branch gives the same text the loop would.
	 */
	public static String pointArrayToString(List<mxPoint> coor){
		if(coor == null)
			return null;
		if(coor.size() == 0)
			return "";
		if(coor.size() == 1 )
			return pointToString(coor.get(0));
		
		StringBuffer str = new StringBuffer();
		for(int i = 0; i < coor.size(); i++){
			if(i > 0)
				str.append(";");
			str.append(pointToString(coor.get(i)));
		}
		return str.toString();
	}
	
	public static mxPoint stringToPoint(String str){
		// Parts after the second comma-separated value are ignored. A piece with fewer than two
		// parts throws ArrayIndexOutOfBoundsException.
		String[] coor = str.split(",");
		return new mxPoint(Double.parseDouble(coor[0]),Double.parseDouble(coor[1]));
	}
	
	public static String pointToString(mxPoint coor){
		return String.valueOf(coor.getX())+","+String.valueOf(coor.getY());
	}

	/**
	 * Returns an array of bytes which are read from given InputStream. The stream is closed afterwards.
	 * 
	 * @param is The InputStream argument.
	 * @return Returns the byte array of the given InputStream.
	 */
	public static byte[] getBytes(InputStream is) throws Exception
	{
		// 8 KB is only the initial capacity; data is copied in 1 KB chunks and the output grows as
		// needed.
		int len = 8 * 1024;
		ByteArrayOutputStream bos = new ByteArrayOutputStream(len);
		bos.reset();
		byte[] buffer = new byte[1024];
		while (true) {
			int read = is.read(buffer);
			// read returns -1 only at end of stream; it never returns 0 here because the buffer is
			// non-empty, so the loop cannot spin.
			if(read < 0){
				break;
			}
			bos.write(buffer, 0, read);
		}
		is.close();
		return bos.toByteArray();
	}
	
	/**
	 * Return a String that is escaped to protect special XML characters.
	 *
	 * @param source String to escape
	 * @return String where special XML characters are escaped
	 *
	 */
	public static String escapeXml(String source )
	{
		// Escapes the five XML special characters, writing the apostrophe as the numeric reference
		// &#039;. Example: "a<b & 'c'" becomes "a&lt;b &amp; &#039;c&#039;". An empty string gives
		// "" because current() returns DONE at once. A null source throws from the iterator
		// constructor.
		StringBuilder result = new StringBuilder();
		StringCharacterIterator iterator = new StringCharacterIterator(source);
		char character =  iterator.current();
		while (character != CharacterIterator.DONE ){
			if (character == '<') {
				result.append("&lt;");
			}
			else if (character == '>') {
				result.append("&gt;");
			}
			else if (character == '\"') {
				result.append("&quot;");
			}
			else if (character == '\'') {
				result.append("&#039;");
			}
			else if (character == '&') {
				result.append("&amp;");
			}
			else {
				//the char is not a special one
				//add it to the result as is
				result.append(character);
			}
			character = iterator.next();
		}
		return result.toString();
	}
	
    /**
     * Climbs parent links from the node to the root, then reverses, because TreePath expects the
     * root first.
     */
    public static TreePath getTreePath(TreeNode treeNode) {
        List<Object> nodes = new ArrayList<Object>();
        while (treeNode != null) {
            nodes.add(treeNode);
            treeNode = treeNode.getParent();
        }
        Collections.reverse(nodes);
        return new TreePath(nodes.toArray());
    }
    
	/**
	 * Decodes with the platform default charset. Every line, the last included, ends with "\n", so
	 * "\r\n" endings become "\n" and a trailing newline is added even when the input has none.
	 * Both the reader and the stream are closed.
	 */
	public static String readStream(InputStream in) throws Exception {
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		String line = null;
		while((line = reader.readLine()) != null) {
			sb.append(line + "\n");
		}
		reader.close();
		in.close();
		return sb.toString();
	}
	
	/**
	 * Removes each child whose whole subtree has no non-blank text and recurses into the children
	 * that stay. Attributes do not count, so <a x="1"/> is removed. Children are collected first
	 * and removed afterwards because the live JDOM child list cannot change while it is being
	 * iterated. A null element removes nothing.
	 */
	public static void removeEmptyElements(Element e){
		List <Element> toRemove = new ArrayList<Element>();
		if(e != null){
			for(Element child : e.getChildren()){
				if(!elementContainsValue(child)){
					toRemove.add(child);
				} else {
					if(child.getChildren().size() > 0)
						removeEmptyElements(child);
				}
			}
		}
		for(Element child : toRemove)
			e.removeContent(child);
	}
	
	/**
	 * A leaf counts when its trimmed text is non-empty. An element with children counts only
	 * through a descendant, so text placed directly beside child elements is ignored.
	 */
	private static boolean elementContainsValue(Element e){
		List children = e.getChildren();
		if(children.size() > 0){
			for(Iterator iter = children.iterator();iter.hasNext();){
	    		Element child = (Element)iter.next();
	    		if(elementContainsValue(child))
	    			return true;
	    	}
		} else {
			if(e.getTextTrim().length() > 0)
				return true;
		}
    	return false;
	}
	
	 public static String elementToString(Element in){
        if(in != null){
        	try{
        		XMLOutputter out = new XMLOutputter();
        		// TRIM mode strips leading and trailing whitespace from text, so stored values
        		// compare without surrounding spaces. The output is otherwise not indented.
        		out.setFormat(out.getFormat().setTextMode(Format.TextMode.TRIM));
        		StringWriter sw = new StringWriter();
        		out.output(in, sw);
        		sw.close();
        		return sw.toString();
        	} catch (IOException e){
        		e.printStackTrace();
        	}
        }
        return null;

	}

    public static String serializeElement(Element in){
        try{
            // Delegates with format false; any exception is printed and null is returned instead.
            return Util.serializeElement(in, false);
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Parses the string into a DOM document and re-serialises it with two-space indents, "\n" line
     * ends and lines wrapped at the given width. Malformed XML throws to the caller.
     */
    public static String formatXml(String xml, int length) throws Exception{
		Document document = DocumentBuilderFactory.newInstance()
				  .newDocumentBuilder()
				  .parse(new InputSource(new StringReader(xml)));
		OutputFormat format = new OutputFormat();
		format.setIndent(2);
		format.setIndenting(true);
		format.setLineSeparator("\n");
		format.setLineWidth(length);
		StringWriter stringOut = new StringWriter();
		XMLSerializer serializer = new XMLSerializer(stringOut, format);
		serializer.serialize(document);
		return stringOut.toString();
    }

    /**
     * Without format, the default raw format keeps whitespace exactly as stored. With format, text
     * is trimmed and the output is indented two spaces per level.
     */
    public static String serializeElement(Element in, boolean format) throws Exception {
        if(in != null){
            XMLOutputter out = new XMLOutputter();
            if(format){
                Format f = out.getFormat().setTextMode(Format.TextMode.TRIM);
                f.setIndent("  ");
                f.setLineSeparator("\n");
                out.setFormat(f);
            }
            StringWriter sw = new StringWriter();
            out.output(in, sw);
            sw.close();
            return sw.toString();
        }
        return null;
    }

    /**
     * Writes only the element's content, not its own start and end tags. After an IOException,
     * whatever was written so far is still returned.
     */
    public static String serializeElementContent(Element in){
        if(in != null){
        	XMLOutputter out = new XMLOutputter();
        	StringWriter sw = new StringWriter();
        	try{
        		out.outputElementContent(in, sw);
        		sw.close();
        	} catch (IOException e){
        		e.printStackTrace();
        	}
        	return sw.toString();
        }
        return null;
	}

	public static BufferedImage toBufferedImage(byte[] data) throws Exception {
		InputStream in = new ByteArrayInputStream(data);
		// ImageIO.read returns null when no installed reader recognises the bytes, so this method
		// can return null as well.
		BufferedImage image = ImageIO.read(in);
		in.close();
		return image;
	}

	/**
	 * Images that are already BufferedImages are returned as they are. Others are reloaded through
	 * ImageIcon, copied into a screen-compatible image when a display exists, otherwise into a
	 * plain RGB or ARGB image, and then painted in.
	 */
	public static BufferedImage toBufferedImage(Image image) {
		if (image instanceof BufferedImage) {
			return (BufferedImage) image;
		}
		// This code ensures that all the pixels in the image are loaded
		image = new ImageIcon(image).getImage();

		// Determine if the image has transparent pixels
		boolean hasAlpha = hasAlpha(image);

		// Create a buffered image with a format that's compatible with the
		// screen
		BufferedImage bimage = null;
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		try {
			// Determine the type of transparency of the new buffered image
			int transparency = Transparency.OPAQUE;
			if (hasAlpha) {
				// BITMASK keeps only fully opaque or fully transparent pixels in the
				// screen-compatible image; the headless fallback uses ARGB, which keeps partial
				// alpha.
				transparency = Transparency.BITMASK;
			}

			// Create the buffered image
			GraphicsDevice gs = ge.getDefaultScreenDevice();
			GraphicsConfiguration gc = gs.getDefaultConfiguration();
			bimage = gc.createCompatibleImage(image.getWidth(null), image.getHeight(null), transparency);
		} catch (HeadlessException e) {
			// The system does not have a screen
		}

		if (bimage == null) {
			// Create a buffered image using the default color model
			int type = BufferedImage.TYPE_INT_RGB;
			if (hasAlpha) {
				type = BufferedImage.TYPE_INT_ARGB;
			}
			// Reached when the environment is headless and HeadlessException left bimage null.
			bimage = new BufferedImage(image.getWidth(null), image.getHeight(null), type);
		}

		// Copy image to buffered image
		Graphics g = bimage.createGraphics();

		// Paint the image onto the buffered image
		g.drawImage(image, 0, 0, null);
		g.dispose();

		return bimage;
	}
	// This method returns true if the specified image has transparent pixels
	public static boolean hasAlpha(Image image) {
		// If buffered image, the color model is readily available
		if (image instanceof BufferedImage) {
			BufferedImage bimage = (BufferedImage) image;
			return bimage.getColorModel().hasAlpha();
		}

		// Use a pixel grabber to retrieve the image's color model; grabbing a
		// single pixel is usually sufficient
		PixelGrabber pg = new PixelGrabber(image, 0, 0, 1, 1, false);
		try {
			pg.grabPixels();
		} catch (InterruptedException e) {
		}

		// Get the image's color model
		ColorModel cm = pg.getColorModel();
		return cm.hasAlpha();
	}
	
	/**
	 * Collects every step upstream of the given step by a depth-first walk over incoming
	 * transitions. A SubProcessStart is replaced by its parent process cell, and the walk
	 * continues from the process's own incoming transitions, so steps inside a sub-process also
	 * see what precedes the sub-process. StartCells are neither added nor expanded. For A -> B ->
	 * C, asking from C pushes B, pops B and pushes A, which gives [B, A]; the reverse gives [A,
	 * B]. The given step appears only if a cycle leads back to it.
	 */
	public static List<StepCell> retrieveStepsTo(StepCell step){
		Set<String> items = new HashSet<String>();
		List<StepCell> steps = new ArrayList<StepCell>();
		Stack<StepCell> stack = new Stack<StepCell>();
		getPreviousCells(step, stack, items);
		while(stack.size() > 0){
			StepCell cell = stack.pop();
			if(cell instanceof SubProcessStart){
				StepCell process = (StepCell)cell.getParent();
				steps.add(process);
				getPreviousCells(process, stack, items);
			} else if(!(cell instanceof StartCell)){
				steps.add(cell);
				getPreviousCells(cell, stack, items);
			}
		}
		Collections.reverse(steps);
		return steps;
	}
	
	/**
	 * Breadth-first walk from the first StartCell child, following outgoing transitions that have
	 * a target. Unique names in handled stop cycles and repeats. The start cell itself is the
	 * first entry. With no StartCell child the list is empty, and each child scanned before the
	 * start is found must be a WorkflowCell or the cast throws.
	 */
	public static List<StepCell> retrieveChildSteps(ProcessBlockCell parent){
		List<StepCell> steps = new ArrayList<StepCell>();
		LinkedList<StepCell> queue = new LinkedList<StepCell>();
		Set<String> handled = new HashSet<String>();
		
		StartCell start = null;
		for (int i = 0; i < parent.getChildCount(); i++){
			WorkflowCell child = (WorkflowCell) parent.getChildAt(i);
			if(child instanceof StartCell){
				start = (StartCell)child;
				break;
			}
		}
		
		if(start == null)
			return steps;
		queue.add(start);
		while(queue.size() > 0){
			StepCell cell = queue.poll();
			if(handled.contains(cell.getUniqueName()))
				continue;
			handled.add(cell.getUniqueName());
			steps.add(cell);
			if(cell.getOutgoingTransitions() != null){
				for(TransitionCell t : cell.getOutgoingTransitions()){
					if(t.getTarget() != null)
						queue.add(t.getActivityCell());
				}
			}
		}
		return steps;
	}

	/**
	 * A name is marked when its cell is pushed, not when it is popped, so a source reached by
	 * several paths is pushed only once.
	 */
	private static void getPreviousCells(StepCell step, Stack<StepCell> stack, Set<String> items){
		if(step == null)
			return;
		if(step.getIncomingTransitions() != null){
			for(TransitionCell t : step.getIncomingTransitions()){
				StepCell c = t.getSource();
				if(items.contains(c.getUniqueName()))
					continue;
				items.add(c.getUniqueName());
				stack.add(t.getSource());
			}
		}
	}
	
	
	/**
	 * Two deployments give "<client> (ver: 3), <client> (ver: 5)". A null or empty list gives the
	 * localised not-deployed text.
	 */
	public static String getDeployString(List<WorkflowDeployment> deploys){
		if(deploys == null || deploys.size() == 0)
			return WorkflowStringBank.NotDeployed.getI18n();
		StringBuffer buffer = new StringBuffer();
		for(int i = 0; i < deploys.size(); i++){
			if(i > 0)
				buffer.append(", ");
			buffer.append(String.format("%s (ver: %s)", getClientDisplayName(deploys.get(i).getClient()), deploys.get(i).getVersion()));
		}
		return buffer.toString();
	}
	
	public static String getClientDisplayName(ClientEntity client){
		if(client == null)
			return "";
		// Falls back to the client name when the display name is empty; a null client gives "".
		return client.getDisplayName().length()>0?client.getDisplayName():client.getClientName();
	}
	
	public static void exportGraph(WorkflowEntity workflow, String description, int version, boolean convert) throws Exception {
		CVFileChooser chooser = new CVFileChooser("xml");
		
		// Workflow "Order" at version 4 gives "Order_v4.xml" when version appending is enabled,
		// and "Order.xml" otherwise. Cancelling the dialog writes nothing.
		String defaultFileName = workflow.getWorkflowName();
		if (Utilities.isWorkflowExportAppendVersion()) {
			defaultFileName += "_v"+version;	// Appending workflow version in name.
		}
		chooser.setSelectedFile(new File(defaultFileName + ".xml"));
		
		if (chooser.showSaveDialog(CVFrame.getInstance()) == JFileChooser.APPROVE_OPTION) {
			exportGraph(workflow, description, chooser.getSelectedFile(), convert);
		}
	}
	
	public static void exportGraph(WorkflowEntity workflow, String description, File file, boolean convert) throws Exception {
		// The description is set on the definition object the context returns before it is
		// written.
		WorkflowDefinition wf = WorkflowContext.getInstance().getWorkflow(workflow).getWorkflow();
		wf.setDescription(description);
		exportGraph(wf, file, convert);
	}
	
	public static void exportGraph(WorkflowDefinition wf, File file, boolean convert) throws Exception {
    	// The id is reset on the caller's definition object itself, so the id stays 0 after the
    	// export.
    	wf.setWorkflowId(0);				// Setting Workflow id as '0'
    	
    	if (convert) {
			// Converting definition to v10
			DefinitionConverter converter = new DefinitionConverter();
			converter.convertToV10(wf);
    	}
		// The file is written as UTF-8, and the encoded XML is pretty-printed at the default line
		// width first.
		OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		out.write(Util.formatXml(XMLEncoder.encode(wf), WorkflowConstants.DEFAULT_XML_LINE_WIDTH));
		out.flush();
		out.close();
	}

	
	/**
	 * Maps an expression such as "xpath:{/workflow/inputs/order[1]/id}" to a schema node.
	 * Predicates are removed, giving "/workflow/inputs/order/id". Splitting gives ["", "workflow",
	 * "inputs", "order", "id"], and the input schema is then walked through "order" and "id".
	 * Every failure prints to stderr and returns null. The value returned carries the stripped
	 * path, not the original text.
	 */
	public static ExpressionValue reverseLookup(ProcessCell process, String xpath){
		//xpath statement must match format xpath:{xxx}
		if(!xpath.matches("(?i)xpath:\\{[\\S\\s]*}")){
			System.err.println("[" + xpath + "] is not valid xpath expression");
			return null;
		}
		
		//strip the braces and remove any [...] predicates
		xpath = xpath.substring(xpath.indexOf("{")+1,xpath.lastIndexOf("}"));
		// Each pass removes the first '[' through the next ']'. A '[' with no closing ']' ends the
		// loop and stays in the path.
		int start = xpath.indexOf("["); 
		while(start > -1){
			int end = xpath.indexOf("]", start);
			if(end > -1) {
				xpath = xpath.substring(0,start) + xpath.substring(end+1);
			} else {
				break;
			}
			start = xpath.indexOf("[");
		}
		
		if(!xpath.startsWith("/")){
			System.err.println("xpath stamtement [" + xpath + "] must start with a '/'");
			return null;
		}
		String[] paths = xpath.split("/");
		// The leading '/' makes paths[0] empty, so "/workflow/inputs/x" is the shortest form and
		// gives 4 parts.
		if(paths.length < 4){
			System.err.println("xpath statement [" + xpath + "] must have at least 3 paths");
			return null;
		}
		if(!paths[1].equalsIgnoreCase("workflow")){
			System.err.println("first path in xpath statement [" + xpath + "] must be [" + "workflow" + "]");
			return null;
		}
		
		if(paths[2].equalsIgnoreCase("inputs")){
			return findProperty(process.getInputSchema(), xpath, paths, 3);
		}
		if(paths[2].equalsIgnoreCase("variables")){
			return findProperty(process.getVariableSchema(), xpath, paths, 3);
		}
		if(paths[2].equalsIgnoreCase("system")){
			return findProperty(process.getSystemSchema(), xpath, paths, 3);
		} 
		//not inputs, vars or system
		StepCell activity = findChild(process.getChildAt(0), paths[2]);
		if(activity == null){
			System.err.println("cannot find activity with unique name [" + paths[2] + "] from xpath statement [" + xpath + "]");
			return null;
		}
		return findProperty(activity.getOutputSchema(), xpath, paths, 3);
	}
	
	/**
	 * Pre-order, depth-first search, case-insensitive, in which the first match wins. Only
	 * StepCell children are matched and descended into.
	 */
	public static StepCell findChild(mxICell node, String uniqueName){
		for(int j = 0; j < node.getChildCount(); ++j){
			mxICell cell = node.getChildAt(j);
			if(cell instanceof StepCell){
				if(((StepCell)cell).getUniqueName().equalsIgnoreCase(uniqueName))
					return (StepCell)cell;
				StepCell sub = findChild(cell, uniqueName);
				if(sub != null)
					return sub;
			}
		}
		return null;
	}
	
	private static ExpressionValue findProperty(XMLSchema root, String xpath, String[] paths, int offset){
		XMLSchema node = root;
		// One child name per segment. Once a segment is not found, node becomes null and every
		// later call returns null.
		for(int i = offset; i < paths.length; ++i){
			node = findProperty(node, paths[i]);
		}
		if(node == null)
			return null;
		if(node.equals(root))  //reach to root, cannot be root
			return null;
		return new ExpressionValueImpl(node, xpath);
	}
	
	/**
	 * Returns the first child whose name matches case-insensitively, or null when the parent is
	 * null or no child matches.
	 */
	private static XMLSchema findProperty(XMLSchema root, String name){
		if(root == null)
			return null;
		List children = root.getChildren();
		for(Object c : children){
			XMLSchema child = (XMLSchema)c;
			if(child.getName().equalsIgnoreCase(name)) {
				return child;
			}
		}
		return null;
	}
	
	/**
	 * Flattens leaf values into "name=value" pairs with dotted prefixes, leaving out the root's
	 * own name. <inputs><a>1</a><b><c>2</c></b></inputs> gives "a=1,b.c=2", with the trailing
	 * comma cut off. Null gives "".
	 */
	public static String formatInputs(Element inputs){
		if(inputs == null)
			return "";
		StringBuffer buffer = new StringBuffer();
		appendParameters(buffer, null, inputs.getChildren());
		String formatedInput = buffer.toString();
		if (formatedInput.length() > 0) {
			return formatedInput.substring(0, formatedInput.length() - 1);
		}
		return formatedInput;
	}

	/**
	 * Returns true if it is a valid integer number.
	 */
	public static boolean isDigits(String textField) {
		if (textField == null) {
			return false;
		}

		if (textField == null || textField.length() == 0) {
			return false;
		}

		for (int i = 0; i < textField.length(); i++) {
			if (!Character.isDigit(textField.charAt(i))) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Appends input parameters and their values in display format (name=value,)
	 * 
	 * @param buff StringBuffer to append data to
	 * @param prefix prefix of the parameter names, or null
	 * @param in List of element and value
	 *
	 */
	private static void appendParameters(StringBuffer buff, String prefix, List<Element> in) {
		String thisPrefix = "";
		if(prefix != null){
			thisPrefix = prefix  + ".";
		}
		for( Element child : in){
			// The test uses untrimmed text, so whitespace-only leaves are listed and truly empty
			// leaves are skipped.
			if(child.getChildren().isEmpty() && child.getText().length() > 0 ){
				buff.append(thisPrefix).append(child.getName()).append("=").append(child.getValue()).append(",");
			} else {
				if(child.getChildren().size() > 0 ){
					appendParameters(buff, thisPrefix + child.getName(), child.getChildren());
				}
			}
		}
	}
	
    /**
     * Tries each pattern in turn, leniently, and accepts the first that consumes the entire
     * string; a partial match moves on to the next pattern. For a pattern ending in "ZZ", one Z is
     * dropped and each "+hh:mm" or "-hh:mm" offset loses its colon so that SimpleDateFormat's Z
     * can read it: pattern "HH:mmZZ" with "10:30+05:30" becomes "HH:mmZ" with "10:30+0530". Null
     * arguments throw IllegalArgumentException, and no match throws ParseException.
     */
    public static Date parseDate(final String str, final String[] parsePatterns) throws ParseException {
        if ((str == null) || (parsePatterns == null)) {
            throw new IllegalArgumentException("Date and Patterns must not be null");
        }

        final SimpleDateFormat parser = new SimpleDateFormat();
        parser.setLenient(true);
        final ParsePosition pos = new ParsePosition(0);
        for (int i = 0; i < parsePatterns.length; i++) {                
            String pattern = parsePatterns[i];
            
            if (parsePatterns[i].endsWith("ZZ")) {
                pattern = pattern.substring(0, pattern.length() - 1);
            }

            parser.applyPattern(pattern);
            pos.setIndex(0);
            String str2 = str;
            if (parsePatterns[i].endsWith("ZZ")) {
                // The search restarts one past each sign found. Removing a colon only shortens the
                // text after that point, so the indices already passed stay valid.
                for (int signIdx = indexOfSignChars(str2, 0); signIdx >= 0; 
                     signIdx = indexOfSignChars(str2, ++signIdx)) {
                    str2 = reformatTimezone(str2, signIdx);
                }
            }

            final Date date = parser.parse(str2, pos);
            if (date != null && pos.getIndex() == str2.length()) {
                return date;
            }
        }
        throw new ParseException("Unable to parse the date: " + str, -1);
    }    

    /**
     * Returns the next '+' at or after startIndex, and looks for '-' only when no '+' remains.
     */
    private static int indexOfSignChars(final String str, int startIndex) {
        int idx = str.indexOf('+', startIndex);
        if (idx < 0) {
            idx = str.indexOf('-', startIndex);
        }
        return idx;
    }
    
    private static String reformatTimezone(String str, int signIdx) {
        String str2 = str;
        // The sign must be followed by two digits, a colon and two digits, the last at signIdx+5.
        // Only then is the colon removed; anything else, such as a date's hyphen, is left
        // untouched.
        if (signIdx >= 0
            && signIdx + 5 < str.length() 
            && (Character.isDigit(str.charAt(signIdx + 1))
                && Character.isDigit(str.charAt(signIdx + 2))
                && str.charAt(signIdx + 3) == ':'
                && Character.isDigit(str.charAt(signIdx + 4))
                && Character.isDigit(str.charAt(signIdx + 5)))) {

            str2 = str.substring(0, signIdx + 3) + str.substring(signIdx + 4);
        }
        return str2;
    } 
    
	/**
	 * Empty or whitespace-only scripts are accepted without checks. Each parser match is cut to
	 * its text before the first ':', and the result is syntax-checked only when the language is
	 * JAVA.
	 */
	public static void validateScript(ScriptDefinition script) throws Exception {
		if(script == null || script.getScript().trim().length() == 0)
			return;
		ExpressionParser parser = new ExpressionParser(script.getScript());
		StringBuffer i18nStripped = new StringBuffer();
		while (parser.find()) {
			String item = parser.group();
			parser.appendReplacement(i18nStripped, item.substring(0, item.indexOf(':')));
		}
		parser.appendTail(i18nStripped);
		if(script.getLanguage() == ScriptLanguage.JAVA)
			validateBsh(i18nStripped.toString());
	}
	
	/**
	 * Each Line() call parses one statement and returns true at end of input. A syntax error is
	 * thrown out of this method to the caller.
	 */
	private static void validateBsh(String script) throws Exception {
		Parser parser = new Parser(new StringReader(script));
		parser.setRetainComments(true);
		while(true){
			if(parser.Line())
				break;
		}		
	}
	
	/**
	 * Fills in a missing activity schema from the activity's own schema text, looking up the type
	 * named after the activity. Failing that, it uses the type of that name in the activity's
	 * namespace within the shared type system, which is built at most once per call and only if
	 * needed. Activities whose type is not found stay unchanged. The list returned is the one the
	 * context supplied, updated in place.
	 */
	public static List<Activity> getWorkflowActivities() throws Exception{
		//check & repair if needed
		List<Activity> data = WorkflowContext.getInstance().getActivities();
		SchemaTypeSystem sts = null;
		for (Activity a : data) {
			if (a.getActivitySchema(false) == null) {
				// requires schema information
				if (sts == null)
					sts = getSchemaTypeSystem();
				SchemaType st = null;
				if (a.getSchema().length() > 0)
					st = SchemaTypeSystem.parse(new SAXBuilder().build(new StringReader(a.getSchema())).getRootElement(), sts).getType(a.getActivity().getActivityName());
				if (st == null) {
					// check local schema definition
					SchemaDocument sd = sts.getNamespace(a.getActivity().getSchemaNamespace());
					if (sd != null) {
						st = sd.getType(a.getActivity().getActivityName());
					}
				}
				if (st != null) {
					a.setActivitySchema(SchemaEncoder.encodeActivity(st));
				}
			}
		}		
		return data;
	}
	
	/**
	 * Schemas whose text is empty or fails to parse are skipped, because parseXml returns null for
	 * them.
	 */
	public static SchemaTypeSystem getSchemaTypeSystem() throws Exception{
		List<WorkflowSchema> subWorkflowSchema = WorkflowContext.getInstance().getWorkflowSchema();
		List<Element> schemas = new ArrayList<Element>();
		for (int i = 0; i < subWorkflowSchema.size(); i++) {
			Element schema = parseXml(subWorkflowSchema.get(i).getSchema());
			if (schema != null) {
				schemas.add(schema);
			}
		}
		SchemaTypeSystem sts = new SchemaTypeSystem(schemas.toArray(new Element[0]));
		return sts;
	}
	
	/**
	 * Removes the "class" and "_list_" attributes from the element and all its descendants, in
	 * place, and returns the same element.
	 */
	public static Element clean(Element e){
		e.removeAttribute("class");
		e.removeAttribute("_list_");
		for(Element c : e.getChildren()){
			clean(c);
		}
		return e;
	}
	
	/**
	 * Clones first so that clean does not alter the caller's elements. normalize merges adjacent
	 * text nodes before isEqualNode compares names, attributes and text, and whitespace-only text
	 * still counts as a difference.
	 */
	public static boolean isElementsMatch(Element e1, Element e2){
		try{
			DOMOutputter output = new DOMOutputter();
			org.w3c.dom.Element o1 = output.output(clean(e1.clone()));
			org.w3c.dom.Element o2 = output.output(clean(e2.clone()));
			o1.normalize();
			o2.normalize();	
			return o1.isEqualNode(o2);
		} catch (JDOMException e){
			e.printStackTrace();
			return false;
		}

	}
	
	/**
	 * Encodes each schema into its own JDOM document and compares the roots; an encoding failure
	 * reports no match.
	 */
	public static boolean isSchemaMatch(XMLSchema x1, XMLSchema x2){
		JDOMStreamWriter writer = new JDOMStreamWriter();
		JDOMStreamWriter writer2 = new JDOMStreamWriter();
		try{
			XMLEncoder.encode(x1, writer);
			XMLEncoder.encode(x2, writer2);
		} catch (Exception e){
			e.printStackTrace();
			return false;
		}
		return isElementsMatch(writer.getDocument().getRootElement(), writer2.getDocument().getRootElement());
	}

	/**
	 * One-directional check: each editable property in props1 must agree with the first same-named
	 * property in props2, with equal values or both values null. Names missing from props2 pass,
	 * and extra entries in props2 are ignored. Non-editable properties are skipped, and every list
	 * entry must be a CVProperty.
	 */
	public static boolean isPropertyMatch(List props1, List props2){
		for(Object o : props1){
			CVProperty p = (CVProperty)o;
			if(!p.isEditable())
				continue;
			for(Object o2 : props2){
				CVProperty p2 = (CVProperty)o2;
				if(p.getName().equals(p2.getName())){
					if(p.getValue() != null && p2.getValue() != null){
						if(p.getValue().equals(p2.getValue()))
							break;
						else
							return false;
					} else if(p.getValue() == null && p2.getValue() == null){
						break;
					} else {
						return false;
					}
				}
			}
		}
		return true;
	}
}
