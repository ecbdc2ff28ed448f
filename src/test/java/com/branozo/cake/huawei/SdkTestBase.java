/*
 * Gives each test a launched MainActivity, a way to run work posted to the main looper, and access
 * to the pages it started and the lines it logged. The static sign-in and init-error fields are
 * cleared before every test, so one test's settings cannot reach the next; a test that needs other
 * values sets them before launch().
 */
package com.branozo.cake.huawei;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.huawei.hms.jos.JosApps;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Launches the start activity with the stand-ins reset, and reads the callbacks it logs. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected static final AuthAccount ADULT = new AuthAccount("Ann", "p1", "open1", "union1", "token1", true, true);
    /**
     * Differs from ADULT in its empty second argument and false flags; LoginTest shows that the
     * empty value makes login report the union id as the user id.
     */
    protected static final AuthAccount NOT_REAL_NAME = new AuthAccount("Bob", "", "open2", "union2", "token2", false, false);

    protected MainActivity activity;

    @Before
    public void resetStandIns() {
        AccountAuthManager.signedIn = null;
        JosApps.initErrorCode = 0;
    }

    protected MainActivity launch() {
        // setup() runs create through resume, so both the SDK set-up in onCreate and the
        // forwarding in onResume happen before idle() delivers their posted results.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        // Runs every task queued on the main looper; results the SDK posts are not logged until
        // this runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page that the activity opened last, with its request code. */
    protected ShadowActivity.IntentForResult openedPage() {
        // Each call removes the entry it returns, so each page is handed out once; null means no
        // further page was started.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** The user answers the page with this result intent. */
    protected void answer(ShadowActivity.IntentForResult page, Intent result) {
        // Every answer uses RESULT_OK, even for a cancelled payment; only the contents of the
        // result intent tell the outcomes apart, and page.intent matches the answer to its
        // request.
        shadowOf(activity).receiveResult(page.intent, Activity.RESULT_OK, result);
        idle();
    }

    protected void signInThroughPage(AuthAccount account) {
        answer(openedPage(), new Intent().putExtra(AccountAuthService.EXTRA_ACCOUNT, account));
    }

    /** The callbacks that the start activity logged, oldest first. */
    protected static List<String> callbacks() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MainActivity.TAG)) {
            messages.add(item.msg);
        }
        return messages;
    }

    protected static String lastCallback() {
        List<String> messages = callbacks();
        // Throws if nothing has been logged yet.
        return messages.get(messages.size() - 1);
    }
}
