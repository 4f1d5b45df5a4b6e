package telnerex.schedule.common;

import java.rmi.RemoteException;

/**
 * A dialog whose request can be saved as a script instead of being run: it checks its input before
 * the script is saved.
 */
public interface SaveasScriptListener {

    /**
     * Sends the dialog's request to the server.
     */
    void saveAsScriptAction() throws RemoteException;

    /**
     * @return whether the dialog's input is complete, so that its request may be saved
     */
    boolean validateUserInput();
}
