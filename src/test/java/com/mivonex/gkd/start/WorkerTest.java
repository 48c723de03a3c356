/*
 * Checks the unique work "ReportUserActiveWorker" across a login and a logout. Once the app's base
 * URL points at the test server, the test signs in user 5001 and runs UserSessionHelper.onLogin.
 * It waits for a new online report for that user and for the work to be enqueued again, then runs
 * onLogout and waits for the work to be cancelled.
 */
package com.mivonex.gkd.start;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.mivonex.gkd.AppTest;
import com.mivonex.gkd.Network;
import com.mivonex.gkd.helper.UserSessionHelper;
import com.mivonex.gkd.host.HostBuiltInManager;
import com.mivonex.gkd.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The "user online" heartbeat starts with a login and stops with the logout. The login's side
 * effects (UserSessionHelper.onLogin, which the login screens call on success) run here on a signed-in seed user.
 */
public class WorkerTest extends AppTest {

    @Test
    public void aLoginStartsTheOnlineHeartbeatAndTheLogoutStopsIt() {
        Network.reconnect();
        // Waiting here makes the reports go to SERVER before the starting count is taken.
        waitFor("the stand-in host", () -> HostBuiltInManager.Companion.getInstance().getBaseUrl().startsWith(SERVER.baseUrl()));
        // A user with no reports yet counts as zero through getOrDefault.
        int reports = SERVER.store().onlineReports.getOrDefault(5001L, List.of()).size();
        signIn(5001);

        UserSessionHelper.onLogin(AppPreferences.getUserBean());

        waitFor("the heartbeat", () -> SERVER.store().onlineReports.getOrDefault(5001L, List.of()).size() > reports);
        // ENQUEUED after a report means the next run is scheduled.
        waitFor("the next heartbeat queued", () -> state() == WorkInfo.State.ENQUEUED);

        UserSessionHelper.onLogout(null);

        waitFor("the heartbeat cancelled", () -> state() == WorkInfo.State.CANCELLED);
    }

    /**
     * Returns the state of the first WorkInfo under the unique name, or null when nothing was
     * enqueued. get() blocks on the future, and any failure becomes an AssertionError.
     */
    private static WorkInfo.State state() {
        try {
            List<WorkInfo> work = WorkManager.getInstance(RuntimeEnvironment.getApplication())
                    .getWorkInfosForUniqueWork("ReportUserActiveWorker").get();
            return work.isEmpty() ? null : work.get(0).getState();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
