/*
 * Constant values shared by the workflow code: a default line width, a block-comment text for
 * activity scripts that ends in a newline, cell style strings built from semicolon-separated
 * key=value pairs, image resource paths, and property and event names. Every field is a constant
 * expression, so classes that use them copy the value in when built and must be rebuilt after a
 * change here. Most image paths are the jgraphx/ folder plus a file name.
 */
package telnerex.workflow;

/**
 * Holds only static final fields and no state, so an instance would carry nothing.
 */
public class WorkflowConstants {

	/**
	 * A plain count with no unit stated here; 72 is a default, not a limit checked in this class.
	 */
	public static final int DEFAULT_XML_LINE_WIDTH = 72;

	// Script header comment
	public static final String CUSTOM_ACTIVITY_SCRIPT_COMMENT = "/*\n"
			+ "to access xml response use: XML xml = activity.getXmlResponse();\n"
			+ "to retrieve values via xpath you can use: String value = xml.selectSingleNode(\"string(/path/to/node)\");\n"
			+ "to set outputs of the activity use: activity.setOutput(\"outputName\", value);\n"
			+ "*/\n";

	// Style prefixes
	public static final String STEP_STYLE_PREFEX = "label;";
	/**
	 * Like the step prefix above, each prefix ends in a semicolon so a style string can follow it
	 * directly; for example DECISION_STYLE_PREFIX + RUNNING_STYLE gives
	 * "rhombus;fillColor=#33CC00;...". Putting the prefix last instead gives
	 * "...fontStyle=1rhombus;", with no separator between the two.
	 */
	public static final String PROCESS_STYLE_PREFIX = "swimlane;";
	public static final String DECISION_STYLE_PREFIX = "rhombus;";
	public static final String TRANSITION_STYLE_PREFIX = "defaultEdge;";

	// Styles
	public static final String COMMENTED_STYLE = "fillColor=#CCCCCC;gradientColor=#999999;strokeColor=#999999;fontColor=#666666;fontStyle=1";
	/**
	 * Like the commented style above, each run-state style sets the same five keys: fillColor,
	 * gradientColor, strokeColor and fontColor as six-digit hex colors, then fontStyle=1. None
	 * ends in a semicolon, so anything appended needs one added first.
	 */
	public static final String FAILED_STYLE = "fillColor=#FF3300;gradientColor=#CC0000;strokeColor=#993300;fontColor=#000000;fontStyle=1";
	public static final String SUSPENDED_STYLE = "fillColor=#FFFF00;gradientColor=#CCCC00;strokeColor=#666600;fontColor=#000000;fontStyle=1";
	public static final String RUNNING_STYLE = "fillColor=#33CC00;gradientColor=#99FF99;strokeColor=#006600;fontColor=#000000;fontStyle=1";
	public static final String COMPLETED_STYLE = "fillColor=#CCCCFF;gradientColor=#9999FF;strokeColor=#000066;fontColor=#000099;fontStyle=1";
	/**
	 * Unlike the state styles, this one sets no strokeColor. The two stroke-only strings after it
	 * carry stroke settings on their own and have no leading or trailing semicolon, so they must
	 * be joined with one: BREAKPOINT_STYLE + ";" + BREAKPOINT_BORDER_STYLE ends in
	 * "fontStyle=1;strokeWidth=5;strokeColor=#330000".
	 */
	public static final String BREAKPOINT_STYLE = "fillColor=#FF6600;gradientColor=#FFCC00;fontColor=#000000;fontStyle=1";
	public static final String BREAKPOINT_TRANSITION_STYLE = "strokeColor=#FF6600";
	public static final String BREAKPOINT_BORDER_STYLE = "strokeWidth=5;strokeColor=#330000";

	/**
	 * DIFF_NORMAL_STYLE repeats COMPLETED_STYLE exactly and DIFF_ADDED_STYLE repeats
	 * RUNNING_STYLE. DIFF_MODIFIED_STYLE differs from SUSPENDED_STYLE only in strokeColor (#CCCC00
	 * against #666600). The copies are separate literals, so editing a run-state color leaves its
	 * diff twin unchanged.
	 */
	public static final String DIFF_NORMAL_STYLE = "fillColor=#CCCCFF;gradientColor=#9999FF;strokeColor=#000066;fontColor=#000099;fontStyle=1";
	public static final String DIFF_MODIFIED_STYLE = "fillColor=#FFFF00;gradientColor=#CCCC00;strokeColor=#CCCC00;fontColor=#000000;fontStyle=1";
	public static final String DIFF_ADDED_STYLE = "fillColor=#33CC00;gradientColor=#99FF99;strokeColor=#006600;fontColor=#000000;fontStyle=1";
	public static final String DIFF_REMOVED_STYLE = "fillColor=#FFFFFF;gradientColor=#CCCCCC;strokeColor=#CCCCCC;fontColor=#999999;fontStyle=1";

	// SharedResources
	public static final String GRAPH_RESOURCES = "jgraphx/";
	/**
	 * These three are bare file names without GRAPH_RESOURCES, so whatever loads them receives a
	 * name outside the jgraphx/ folder.
	 */
	public static final String INTERACTION_ICON = "Interactions_16.png";
	public static final String PROCESS_ICON = "workflow_process.png";
	/**
	 * The disabled name is not the enabled name plus a suffix (workflow_process.png against
	 * workflows_disabled.png), so it cannot be derived from PROCESS_ICON.
	 */
	public static final String PROCESS_DISABLED_ICON = "workflows_disabled.png";

	/**
	 * Has no leading dot, so a file name built from it needs one: "snapshot" + "." +
	 * IMAGE_EXTENSION gives "snapshot.png". It does not match the .gif paths below.
	 */
	public static final String IMAGE_EXTENSION = "png";

	// PropertyEvent
	public static final String PROPERTY_EVENT_VALUE = "value";
	public static final String PROPERTY_EVENT_MODIFIED = "modified";

	// Event
	public static final String EVENT_COMPONENT_ADDED = "component added";
	/**
	 * Unlike the property names above, these event names contain a space, so they must be matched
	 * whole, for example "process created", not split into words.
	 */
	public static final String EVENT_PROCESS_CREATED = "process created";

	public static final String COMPONENT_PARAMETER = "component";

	// Images
	public static final String IMAGE_HELP = "help.png";
	/**
	 * From here on every path is GRAPH_RESOURCES plus a file name, so IMAGE_RESULT is
	 * "jgraphx/result.gif". The exceptions are IMAGE_FIND and IMAGE_PREVIEW, which, like
	 * IMAGE_HELP above, are bare names. Extensions mix .gif and .png. Keep each name's exact
	 * letter case, as in Validate.png, because file and jar lookups can be case-sensitive.
	 */
	public static final String IMAGE_RESULT = GRAPH_RESOURCES + "result.gif";
		public static final String IMAGE_HOTSPOT = GRAPH_RESOURCES + "connect_hotspot.png";
	public static final String IMAGE_VALIDATE = GRAPH_RESOURCES + "Validate.png";
	public static final String RIGHT_ARROW = GRAPH_RESOURCES + "black_right_arrow.gif";
	public static final String IMAGE_SEARCH = GRAPH_RESOURCES + "search.gif";
	public static final String IMAGE_FIND = "find.png";
	public static final String IMAGE_SCRIPT = GRAPH_RESOURCES + "script.gif";
	public static final String IMAGE_PREVIEW = "Preview_16x16.gif";
	public static final String IMAGE_POPULATE = GRAPH_RESOURCES + "populate.gif";
	public static final String IMAGE_OPTIONS = GRAPH_RESOURCES + "options.png";
	public static final String IMAGE_REFRESH = GRAPH_RESOURCES + "refresh.png";
	public static final String IMAGE_PLUS = GRAPH_RESOURCES + "plus.png";
	public static final String IMAGE_ACTIVITYSET = GRAPH_RESOURCES + "activityset.gif";
	public static final String IMAGE_ACTIVITYSET_SMALL = GRAPH_RESOURCES + "activityset_sm.gif";
	public static final String IMAGE_ACTIVITY_DEFAULT = GRAPH_RESOURCES + "activity.png";
	public static final String IMAGE_WORKFLOW = GRAPH_RESOURCES + "workflow.png";
	public static final String IMAGE_WEBSERVICE = GRAPH_RESOURCES + "webservice.png";
	public static final String IMAGE_CREATE_ACTIVITY = GRAPH_RESOURCES + "createactivity.gif";
	public static final String IMAGE_DOWN_ARROW = GRAPH_RESOURCES + "down_arrow.gif";
	public static final String IMAGE_INSERT = GRAPH_RESOURCES + "insert.png";
	public static final String IMAGE_CREATE_CHILD = GRAPH_RESOURCES + "child.png";
	public static final String IMAGE_BUTTON_INPUT = GRAPH_RESOURCES + "input.png";
	public static final String IMAGE_BUTTON_ADD = GRAPH_RESOURCES + "btnAdd.png";
	public static final String IMAGE_BUTTON_REMOVE = GRAPH_RESOURCES + "btnRemove.png";
	public static final String IMAGE_BUTTON_LINK = GRAPH_RESOURCES + "btnLink.gif";
	public static final String IMAGE_AUTO_LINK = GRAPH_RESOURCES + "auto_link.png";
	public static final String IMAGE_BUTTON_ADDLIST = GRAPH_RESOURCES + "addListItem.png";
	public static final String IMAGE_IMPORT_PACKAGE = GRAPH_RESOURCES + "import_package.png";
	public static final String IMAGE_PACKAGE = GRAPH_RESOURCES + "package.gif";
	public static final String IMAGE_JAVA_CLASS = GRAPH_RESOURCES + "java_class.gif";
	public static final String IMAGE_SOURCE_FOLDER = GRAPH_RESOURCES + "source_folder.png";
	public static final String IMAGE_DEPLOY = GRAPH_RESOURCES + "deploy.png";
	public static final String IMAGE_START = GRAPH_RESOURCES + "start.png";
	public static final String IMAGE_DEBUG = GRAPH_RESOURCES + "debug.png";
	/**
	 * The disabled variant sits beside IMAGE_START with a _disabled suffix, a pattern that
	 * PROCESS_DISABLED_ICON does not follow.
	 */
	public static final String IMAGE_START_DISABLED = GRAPH_RESOURCES + "start_disabled.png";
	public static final String IMAGE_SELECTED = GRAPH_RESOURCES + "selected.png";
	public static final String IMAGE_CUSTOMIZE = GRAPH_RESOURCES + "customize.gif";
	public static final String IMAGE_RESET = GRAPH_RESOURCES + "reset.png";
	public static final String IMAGE_NEW = GRAPH_RESOURCES + "new.gif";
	public static final String IMAGE_OPEN = GRAPH_RESOURCES + "open.gif";
	public static final String IMAGE_IMPORT_XML = GRAPH_RESOURCES + "openxml.png";
	public static final String IMAGE_EXPORT_XML = GRAPH_RESOURCES + "savexml.gif";
	public static final String IMAGE_ADD = GRAPH_RESOURCES + "add.gif";
	public static final String IMAGE_CHANGETYPE = GRAPH_RESOURCES + "change_type.gif";
	public static final String IMAGE_SAVE = GRAPH_RESOURCES + "save.gif";
	public static final String IMAGE_SAVEAS= GRAPH_RESOURCES + "saveas.gif";
	public static final String IMAGE_SAVE_IMAGE = GRAPH_RESOURCES + "image.gif";
	public static final String IMAGE_SNAPSHOT = GRAPH_RESOURCES + "snapshot.png";
	public static final String IMAGE_PRINT = GRAPH_RESOURCES + "print.gif";
	public static final String IMAGE_CUT = GRAPH_RESOURCES + "cut.gif";
	public static final String IMAGE_COPY = GRAPH_RESOURCES + "copy.gif";
	public static final String IMAGE_PASTE = GRAPH_RESOURCES + "paste.gif";
	public static final String IMAGE_DELETE = GRAPH_RESOURCES + "delete.gif";
	public static final String IMAGE_UNDO = GRAPH_RESOURCES + "undo.gif";
	public static final String IMAGE_REDO = GRAPH_RESOURCES + "redo.gif";
	public static final String IMAGE_BOLD = GRAPH_RESOURCES + "bold.gif";
	public static final String IMAGE_ITALIC = GRAPH_RESOURCES + "italic.gif";
	public static final String IMAGE_UNDERLINE = GRAPH_RESOURCES + "underline.png";
	public static final String IMAGE_LEFT = GRAPH_RESOURCES + "left.gif";
	public static final String IMAGE_CENTER = GRAPH_RESOURCES + "center.gif";
	public static final String IMAGE_RIGHT = GRAPH_RESOURCES + "right.gif";
	public static final String IMAGE_FONTCOLOR = GRAPH_RESOURCES + "fontcolor.gif";
	public static final String IMAGE_LINECOLOR = GRAPH_RESOURCES + "linecolor.gif";
	public static final String IMAGE_FILLCOLOR = GRAPH_RESOURCES + "fillcolor.gif";
	public static final String IMAGE_RULERS = GRAPH_RESOURCES + "ruler.png";
	public static final String IMAGE_GRID = GRAPH_RESOURCES + "grid.png";
	public static final String IMAGE_HOME = GRAPH_RESOURCES + "house.png";
	public static final String IMAGE_LEAF = GRAPH_RESOURCES + "leaf.gif";
	public static final String IMAGE_EXPANDED = GRAPH_RESOURCES + "expanded.gif";
	public static final String IMAGE_COLLAPSED = GRAPH_RESOURCES + "collapsed.gif";
	public static final String IMAGE_UP = GRAPH_RESOURCES + "up.gif";
	public static final String IMAGE_DOWN = GRAPH_RESOURCES + "down.gif";
	public static final String IMAGE_GROUP = GRAPH_RESOURCES + "group.gif";
	public static final String IMAGE_UNGROUP = GRAPH_RESOURCES + "ungroup.gif";
	public static final String IMAGE_COLLAPSE = GRAPH_RESOURCES + "collapse.gif";
	public static final String IMAGE_EXPAND = GRAPH_RESOURCES + "expand.gif";
	public static final String IMAGE_TOBACK = GRAPH_RESOURCES + "toback.gif";
	public static final String IMAGE_TOFRONT = GRAPH_RESOURCES + "tofront.gif";
	public static final String IMAGE_ALIGNLEFT = GRAPH_RESOURCES + "alignleft.gif";
	public static final String IMAGE_ALIGNCENTER = GRAPH_RESOURCES + "aligncenter.gif";
	public static final String IMAGE_ALIGNRIGHT = GRAPH_RESOURCES + "alignright.gif";
	public static final String IMAGE_ALIGNTOP = GRAPH_RESOURCES + "aligntop.gif";
	public static final String IMAGE_ALIGNMIDDLE = GRAPH_RESOURCES + "alignmiddle.gif";
	public static final String IMAGE_ALIGNBOTTOM = GRAPH_RESOURCES + "alignbottom.gif";
	public static final String IMAGE_STRAIGHT = GRAPH_RESOURCES + "straight.gif";
	public static final String IMAGE_CONNECT = GRAPH_RESOURCES + "connect.gif";
	public static final String IMAGE_VERTICAL = GRAPH_RESOURCES + "vertical.gif";
	public static final String IMAGE_ENTITY = GRAPH_RESOURCES + "entity.gif";
	public static final String IMAGE_ARROW = GRAPH_RESOURCES + "arrow.gif";
	/**
	 * Start and end markers come in the same five kinds and order: open, classic, block, diamond,
	 * oval. Keep the two groups in step when adding one.
	 */
	public static final String IMAGE_OPEN_START = GRAPH_RESOURCES + "open_start.gif";
	public static final String IMAGE_CLASSIC_START = GRAPH_RESOURCES + "classic_start.gif";
	public static final String IMAGE_BLOCK_START = GRAPH_RESOURCES + "block_start.gif";
	public static final String IMAGE_DIAMOND_START = GRAPH_RESOURCES + "diamond_start.gif";
	public static final String IMAGE_OVAL_START = GRAPH_RESOURCES + "oval_start.gif";
	public static final String IMAGE_OPEN_END = GRAPH_RESOURCES + "open_end.gif";
	/**
	 * The field name says CLASS but the file is classic_end.gif, matching IMAGE_CLASSIC_START.
	 */
	public static final String IMAGE_CLASS_END = GRAPH_RESOURCES + "classic_end.gif";
	public static final String IMAGE_BLOCK_END = GRAPH_RESOURCES + "block_end.gif";
	public static final String IMAGE_DIAMOND_END = GRAPH_RESOURCES + "diamond_end.gif";
	public static final String IMAGE_OVAL_END = GRAPH_RESOURCES + "oval_end.gif";
	public static final String IMAGE_TOP = GRAPH_RESOURCES + "top.gif";
	public static final String IMAGE_MIDDLE = GRAPH_RESOURCES + "middle.gif";
	public static final String IMAGE_BOTTOM = GRAPH_RESOURCES + "bottom.gif";
	public static final String IMAGE_PROPERTIES = GRAPH_RESOURCES + "properties.gif";
	public static final String IMAGE_PALETTE = GRAPH_RESOURCES + "palette.png";
	public static final String IMAGE_STOP = GRAPH_RESOURCES + "stop.png";
	/**
	 * StepInto.png and StepOver.gif (used by IMAGE_CONTINUE) are capitalised, unlike their
	 * neighbours. IMAGE_CONTINUE uses the step-over file, so no resource named after continue
	 * exists in this list.
	 */
	public static final String IMAGE_STEPINTO = GRAPH_RESOURCES + "StepInto.png";
	public static final String IMAGE_CONTINUE = GRAPH_RESOURCES + "StepOver.gif";
	public static final String IMAGE_RETRY = GRAPH_RESOURCES + "retry.gif";
	public static final String IMAGE_BREAKPOINT = GRAPH_RESOURCES + "breakpoint.png";
	public static final String IMAGE_NEXT = GRAPH_RESOURCES + "next.png";
	public static final String IMAGE_PREVIOUS = GRAPH_RESOURCES + "previous.png";
	public static final String IMAGE_SETACTIVITY = GRAPH_RESOURCES + "setactivity.png";
	public static final String IMAGE_FLOW = GRAPH_RESOURCES + "flow.gif";
	public static final String IMAGE_WARNING = GRAPH_RESOURCES + "warning.gif";

	/**
	 * Resolves to "jgraphx/1.png". Like every path here it is only a string, and nothing in this
	 * class checks that the file exists.
	 */
	public static final String IMAGE_TEST = GRAPH_RESOURCES + "1.png";

}
