/*
 * Loads one workflow XML file for bulk import and tracks whether it can be imported and whether it
 * was. The constructor decodes the file once and keeps either the definition or a load error.
 * getStatus explains why a row might not import, while isValid decides whether processImport saves
 * it. processImport wraps the definition in a SetWorkflowRequest, saves it and records IMPORTED,
 * ERROR or SKIPPED. resetImport clears every state except IMPORTED before a new run.
 */
package telnerex.workflow.tasks;

import telnerex.cte.common.xml.XMLDecoder;
import telnerex.msgs.Workflow.ActivityDefinition;
import telnerex.msgs.Workflow.SetWorkflowRequest;
import telnerex.msgs.Workflow.WorkflowDefinition;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.context.WorkflowContext;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

/**
 * Represents a single row in the Bulk Import dialog. If the Workflow XML is valid
 * we will display its workflow definition details, otherwise display the 
 * reason why it can't be imported.
 */
public class BulkImportRow {

    public static enum ImportStatus {
        NONE,
		IMPORTED,
		SKIPPED,
		ERROR
	}

    private static final String IMPORT_SUCCESS = WorkflowStringBank.Imported.getI18n();
    private static final String IMPORT_SKIPPED = WorkflowStringBank.Skipped.getI18n();
	private File file;
	/**
	 * Names already in use. getStatus compares them with the lower-cased workflow name, so only
	 * lower-case entries can match.
	 */
	private List<String> usedNames;
	private WorkflowDefinition definition;
	/**
	 * Message from a failed decode, or the invalid-definition text when the file held some other
	 * type of object.
	 */
	private String loadException = null;
	private ImportStatus importStatus = ImportStatus.NONE;
	private String savedException = null;

	/**
	 * Constructor 
	 * Decodes the file into a workflow definition.
	 * @param file
	 * @param usedNames
	 */
	public BulkImportRow(File file, List<String> usedNames) {
		this.file = file;
		this.usedNames = usedNames;

		Object object = null;
		try {
		    // Any Throwable from opening or decoding the file is caught, so the row is still built
		    // and reports the message instead of stopping the dialog.
		    object = XMLDecoder.decode(new FileInputStream(file), null);
		}catch (Throwable e) {
			e.printStackTrace();
			this.loadException = e.getMessage();
		}
		if (object != null) {
		    if (object instanceof WorkflowDefinition) {
		        this.definition = (WorkflowDefinition) object;
		    } else if (object instanceof SetWorkflowRequest) {
		        this.definition = ((SetWorkflowRequest) object).getWorkflow();
		    } else {
			    loadException = WorkflowStringBank.InvalidDefinitionFile.getI18n();
            }
		}

		if(definition != null) {
			definition.setWorkflowId(0); //Creating a new workflow entity
		}
	}

	public String getFileName() { return this.file.getName(); }

	public String getName() {
		if (this.definition != null) {
		    return this.definition.getName();
		}
		return "";
	}
	
	public void setName(String name) {
	    if (this.definition != null) {
	        this.definition.setName(name.trim());
	    }
	}
	
	/**
	 * A row can be imported once it has a definition with a non-empty name. usedNames is not
	 * checked here, so a name clash that getStatus reports does not by itself cause a skip.
	 */
	public boolean isValid() {
	    if (this.definition == null) {
	        return false;
	    }
	    if (this.definition.getName().length() == 0) {
	        return false;
	    }
	    return true;
	}

	public void resetImport() {
	    if( importStatus != ImportStatus.IMPORTED) {
            this.importStatus = ImportStatus.NONE;
        }
	}
	
	/**
	 * Import the workflow unless it was already imported. Invalid rows are skipped.
	 */
	public void processImport() {
	    if (isValid()) {
	        // A row that is already imported is left alone, so a second run does not save it
	        // twice.
	        if( importStatus != ImportStatus.IMPORTED) {
	            try {
	                SetWorkflowRequest request = new SetWorkflowRequest();
	                request.setWorkflow(this.definition);
	                WorkflowContext.getInstance().saveWorkflow(request);
	                this.importStatus = ImportStatus.IMPORTED;
	            } catch (Throwable e) {
	                e.printStackTrace();
	                this.importStatus = ImportStatus.ERROR;
	                this.savedException = e.getMessage();
	            }
	        }
	    } else {
            this.importStatus = ImportStatus.SKIPPED;
        }
	}
		
	public boolean isEditable() {
	    if (this.definition != null) {
	        return true;
	    }
	    return false;
	}
	
	public long getSize() {
		return file.length();
	}
	
	public int getActivityCount() {
	    if (definition == null) {
		    return 0;
		}

		return getActivityCount(definition.getActivity());
	}
	
	/**
	 * Counts each activity and, recursively, the activities of its super process whenever
	 * getSuperProcess(false) returns one. For example, 3 top-level activities, one of which has a
	 * super process holding 2 activities, give a count of 5.
	 */
	private int getActivityCount(List<ActivityDefinition> activities) {
		int count = 0;
		for (ActivityDefinition activity : activities) {
			count++;
			if (activity.getSuperProcess(false) != null) {
			    count += getActivityCount(activity.getSuperProcess().getActivity());
			}
		}
		return count;
	}
	
	public String getImportStatus() {
		switch (importStatus) {
			case NONE:
				return "";
			case IMPORTED:
				return IMPORT_SUCCESS;
			case ERROR:
				return savedException;
			case SKIPPED:
				return IMPORT_SKIPPED;
			default: 
			    return "";
		}
	}
	
	/**
	 * Checks in this order: missing definition (load error or invalid-file text), empty name, then
	 * name clash. An empty string means the row looks importable.
	 */
	public String getStatus() {
	    if (definition == null) {
	        if (loadException != null) {
	            return loadException;
	        } else {
		        return WorkflowStringBank.InvalidDefinitionFile.getI18n();
	        }
	    } else if (this.definition.getName().length() == 0) {
	        return WorkflowStringBank.InvalidWorkflowName.getI18n();
	    } else if (usedNames.contains((this.getName().toLowerCase()))) {
	        return WorkflowStringBank.WorkflowNameAlreadyExists.getI18n();
	    }
	    return "";
	}
}
