package telnerex.workflow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import telnerex.cte.component.dock.IContext;

import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * A workflow is locked for one editor at a time: a second lock is refused with the name of the user
 * holding it, and granted once the first is given back.
 */
class WorkflowLockTest {

    @Test
    @Timeout(value = 30, unit = TimeUnit.SECONDS)
    void secondLockIsRefusedWithTheHoldersName() throws Exception {
        IContext context = StandInServer.start();
        WorkflowLock first = new WorkflowLock(4711, context);
        first.getLock();
        assertTrue(first.hasLock());

        WorkflowLock second = new WorkflowLock(4711, context);
        second.getLock();
        assertFalse(second.hasLock());
        assertEquals("admin", second.getLockedBy());

        first.cancelLock();
        second.getLock();
        assertTrue(second.hasLock());
        second.cancelLock();
    }
}
