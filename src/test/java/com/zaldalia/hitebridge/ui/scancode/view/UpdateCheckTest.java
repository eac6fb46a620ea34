/*
 * Checks the update query that ScanCodeActivity sends when opened and the dialog built from the
 * reply. A ServiceStandIn on the loopback address answers the update URL with whatever JSON is in
 * service.data and records each request's path and parameters; the other service URLs point at
 * port 9. Each test sets the data before opening the screen, waits for the "confirm"
 * DialogFragment, and clicks its buttons to see what the application is asked to start. tearDown
 * passes null to BoardLink.tearDown because no board is started, and then closes the service.
 */
package com.zaldalia.hitebridge.ui.scancode.view;

import static com.zaldalia.hitebridge.BoardLink.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.widget.TextView;

import com.renroria.library.utils.AppUtils;
import com.zaldalia.hitebridge.BoardLink;
import com.zaldalia.hitebridge.R;
import com.zaldalia.hitebridge.ServiceStandIn;
import com.zaldalia.hitebridge.ui.setting.view.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The first scan screen asks the update service and offers the update it reports. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private static final String IP = "127.0.0.7";
    /**
     * hasupdate 1 with forceupdate "0" and a jumpUrl. version and firewarelog supply the dialog's
     * title and body, which the first test checks.
     */
    private static final String UPDATE = "{\"hasupdate\":1,\"version\":\"26.1.5\",\"firewarelog\":\"修复了连接问题\","
            + "\"forceupdate\":\"0\",\"jumpUrl\":\"http://127.0.0.7:9/app/detail\"}";

    private ServiceStandIn service;
    private Application app;

    @Before
    public void setUp() throws Exception {
        service = new ServiceStandIn(IP);
        System.setProperty("hitebridge.update.url", service.url() + "/api/firewares/updatenew");
        System.setProperty("hitebridge.events.url", "http://" + IP + ":9/events");
        System.setProperty("hitebridge.base.url", "http://" + IP + ":9/");
        System.setProperty("hitebridge.signal.url", "http://" + IP + ":9/");
        BoardLink.preparePhone();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        BoardLink.tearDown(null);
        service.close();
    }

    @Test
    public void reportedUpdateShowsDialogWhoseConfirmOpensTheMarket() throws Exception {
        service.data = UPDATE;
        ScanCodeActivity scan = BoardLink.openScan();

        // Waits up to 5 s for at least one request. The first request must carry productmodel, the
        // app's own versionName as buildversion, and a sign.
        List<ServiceStandIn.Request> requests = service.await(1, 5000);
        assertEquals("/api/firewares/updatenew", requests.get(0).path);
        assertEquals("HiteDoubleScreenAPK", requests.get(0).params.get("productmodel"));
        assertEquals(AppUtils.getVersionName(app), requests.get(0).params.get("buildversion"));
        assertNotNull(requests.get(0).params.get("sign"));

        Dialog dialog = awaitUpdateDialog(scan);
        assertEquals("发现新版本(v26.1.5)", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("修复了连接问题", ((TextView) dialog.findViewById(R.id.dialog_contents)).getText().toString());
        BoardLink.started("ScanCodeActivity");
        dialog.findViewById(R.id.button_confirm).performClick();
        // Robolectric records the market ACTION_VIEW intent here even though no installed app
        // would handle it, because activity checking is off by default.
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
    }

    @Test
    public void withoutAMarketTheUpdateOpensTheDetailPage() throws Exception {
        service.data = UPDATE;
        ScanCodeActivity scan = BoardLink.openScan();
        Dialog dialog = awaitUpdateDialog(scan);
        BoardLink.started("ScanCodeActivity");
        // With checkActivities(true), starting an intent that no activity resolves fails. The
        // market link therefore cannot open, and the expected result is WebViewActivity with the
        // jumpUrl as its "url" extra.
        shadowOf(app).checkActivities(true);
        dialog.findViewById(R.id.button_confirm).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.7:9/app/detail", page.getStringExtra("url"));
    }

    @Test
    public void ignoringTheVersionClosesTheDialogAndOpensNothing() throws Exception {
        service.data = UPDATE;
        ScanCodeActivity scan = BoardLink.openScan();
        Dialog dialog = awaitUpdateDialog(scan);
        TextView ignore = dialog.findViewById(R.id.button_cancel);
        assertEquals(app.getString(R.string.ignore_version), ignore.getText().toString());
        BoardLink.started("ScanCodeActivity");
        ignore.performClick();
        // Idling lets the dismiss run before isShowing is checked.
        BoardLink.idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void noUpdateShowsNoDialog() throws Exception {
        service.data = "{\"hasupdate\":0,\"version\":\"25.12.31\",\"forceupdate\":\"0\"}";
        ScanCodeActivity scan = BoardLink.openScan();
        service.await(1, 5000);
        // The sleep and idle give a late reply time to show a dialog. One request and no "confirm"
        // fragment mean no dialog appeared and no repeat query was sent.
        Thread.sleep(500);
        BoardLink.idle();
        assertEquals(1, service.requests.size());
        assertNull(scan.getFragmentManager().findFragmentByTag("confirm"));
    }

    /**
     * Waits up to 10 s for the "confirm" fragment's dialog to be showing, then looks the fragment
     * up again to return that dialog.
     */
    private static Dialog awaitUpdateDialog(ScanCodeActivity scan) throws InterruptedException {
        await("the update dialog", 10_000, () -> {
            DialogFragment confirm = (DialogFragment) scan.getFragmentManager().findFragmentByTag("confirm");
            return confirm != null && confirm.getDialog() != null && confirm.getDialog().isShowing();
        });
        return ((DialogFragment) scan.getFragmentManager().findFragmentByTag("confirm")).getDialog();
    }
}
