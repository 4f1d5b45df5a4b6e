/*
 * Response returning one Activity with an error code and a message. The message reads as empty
 * when null, but getActivity returns null when no activity was set, so callers must handle a null
 * activity.
 */
package telnerex.msgs.Workflow;

/**
 * One activity.
 */
public class GetActivityResponse implements java.io.Serializable {
    private int errorCode;
    private String errorMessage;
    private Activity activity;

    public GetActivityResponse() {
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage == null ? "" : errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
