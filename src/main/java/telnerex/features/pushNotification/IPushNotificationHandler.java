package telnerex.features.pushNotification;

/**
 * Handles the messages of one type that the management server pushes to the console (see
 * {@link PushNotificationManager}).
 */
public interface IPushNotificationHandler {
    /**
     * @param data the pushed message, as the server encoded it (XML)
     */
    void handleMessage(String data);
}
