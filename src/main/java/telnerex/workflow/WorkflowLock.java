/*
 * Takes and releases a server-side lock on one workflow through the GUI server, turning the
 * server's asynchronous reply into a blocking call. getLock and cancelLock send a request with
 * this object as observer, then wait on its monitor until update handles a REPLY or ACKNOWLEDGE
 * and calls notify. A workflow id of 0 counts as locked without contacting the server. A nonzero
 * handle in the reply means the lock was granted, and the reply's text is returned by getLockedBy.
 */
package telnerex.workflow;

import telnerex.commcell.CommCellAware;
import telnerex.cte.component.dock.IContext;
import telnerex.net.GUIMessage;
import telnerex.net.GUIMessageIterator;
import telnerex.net.ObserverEx;
import telnerex.sys.CommCellRuntimeContext;
import telnerex.sys.RuntimeContext;
import telnerex.workflow.properties.WorkflowProperties;

import java.util.Observable;

public class WorkflowLock implements ObserverEx
{
	private boolean gotLock = false;
	private int lockHandle = 0;
	
    /**
     * Filled in by update from the server reply; lockHandle is the field that decides success.
     */
    int     responseId					= -1;
    String  responseText				= null;
    int		timeModified				= -1;
    int		capabilities				= -1;
    String	errorMessage				= null;
    int		seqNo						= -1;
    
    private int 		  				workflowId;
    private IContext						context = CommCellAware.ASSIGNED;

    public WorkflowLock ( int id, IContext context)
    {
    	  workflowId = id;
    	  this.context = context;
    }
    
    public boolean hasLock()
    {    
    	// Id 0 is treated as always locked, matching getLock, which never asks the server for it.
    	if ( workflowId == 0 ) 
    		return true;
    	
    	return gotLock;
    }

    public synchronized void getLock()
    {
    	
    	// Calling again while the lock is held does nothing and sends no second request.
    	if ( gotLock ) 
    	        return;
    	
    	if ( workflowId == 0 )
    	{
    		gotLock = true;
    		return;
    	}
    	gotLock = false;
    	
    	// Reset before the request so that a reply with no lock item leaves the lock not granted.
    	lockHandle = 0;
    	seqNo = CommCellRuntimeContext.instance(getContext()).getGUIServer().lock( WorkflowProperties.WORKFLOW_TYPE, workflowId, 0, 0, 0, 0, this );
    	
            //wait to get data from server
            try
            {
                // update is synchronized on this same object, so a reply arriving on another
                // thread cannot notify before this wait has released the monitor.
                this.wait();
    
            }
            catch( Exception ex )
            {
                ex.printStackTrace();
            }
    
       if ( lockHandle == 0 )
      		gotLock = false;
       else
    	 	gotLock = true;

    	return;
    }

    public void updateLock( int newId )
    {
    	// Switching ids releases the old lock first, then tries the new one; the same id is a
    	// no-op.
    	if ( workflowId == newId )
    		return;
    
    	cancelLock();
    	workflowId = newId;
   	    getLock();
    }
    
    
    public int getWorkflowId()
    {
    	return workflowId;
    }
    
    public int getSequenceNumber()
    {
    	return seqNo;
    }
    
    public String getLockedBy()
    {
    	return errorMessage;
    }
    
    public synchronized void update( Observable o, Object arg )
    {
        GUIMessageIterator msgIterator = ( GUIMessageIterator ) arg;

        // An ACKNOWLEDGE wakes the waiting caller without reading any items.
        switch( msgIterator.getType() )
        {
        case GUIMessage.ACKNOWLEDGE:
            break;
        case GUIMessage.REPLY:

            try
            {
                while( msgIterator.next() )
                {
                    int itemType = msgIterator.getItemType();
                    int itemSize = msgIterator.getItemSize();

                    if( itemType == GUIMessage.RESPONSE_ITEM )
                    {
                        responseId = msgIterator.readInt();
                        responseText = msgIterator.getUTFString();
                    }
                    else if( itemType == GUIMessage.LOCK_ITEM )
                     {
                        lockHandle = msgIterator.readInt();
                        timeModified = msgIterator.readInt();
                        capabilities = msgIterator.readInt();
                        errorMessage = msgIterator.getUTFString();
                    }
                    else
                    {
                        // dismiss item
                        msgIterator.skip( itemSize );
                    }
                    // Progress is the share of items read so far; item 2 of 4 gives 50.
                    RuntimeContext.instance().getStatusBar().setProgress(
                            100 * msgIterator.getCurrentItemNo() / msgIterator.getNoOfItems() );
                }
            }
            catch( Exception ex )
            {
                ex.printStackTrace();
            }

            break;
        default:
            // other message types do not wake up the waiting caller
            return;
         }
        // Wakes the single caller blocked in getLock or cancelLock, then clears the status-bar
        // progress.
        notify();
        RuntimeContext.instance().getStatusBar().setProgress( 0 );
    }

    public synchronized void cancelLock()
    {
    	// The server is asked to release only for a held lock on a positive id; gotLock is cleared
    	// in every case.
    	if ( gotLock && workflowId > 0 )
    	{
   	    	CommCellRuntimeContext.instance(getContext()).getGUIServer().cancelLock( lockHandle, this);
    	
       		try
    		{
    			this.wait();
    		}
    		catch (Exception ex)
    		{
    			ex.printStackTrace();
    		}
    	}
    	gotLock = false;
    	return;
    }

	public IContext getContext()
	{
		return context;
	}

    
}
