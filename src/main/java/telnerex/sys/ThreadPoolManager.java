package telnerex.sys;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs background jobs (server requests, deployments) off the event dispatch thread on one executor
 * shared by the whole console.
 */
public class ThreadPoolManager {

    private static final ExecutorService SHARED = Executors.newCachedThreadPool(job -> {
        Thread thread = new Thread(job, "telnerex-job");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Starts the job on the shared executor and returns at once.
     */
    public static void runJobInSharedInstance(Runnable job) {
        SHARED.execute(job);
    }
}
