package com.renroria.common.event;

import static com.zaldalia.hitebridge.BoardLink.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renroria.common.net.OkhttpRequest;
import com.renroria.common.net.RequestCallBack;
import com.tencent.mmkv.MMKV;
import com.zaldalia.hitebridge.BoardLink;
import com.zaldalia.hitebridge.ServiceStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/** Usage events are buffered, posted signed to the events service, and kept and sent again after a failure. */
@RunWith(RobolectricTestRunner.class)
public class EventSDKTest {
    private static final String IP = "127.0.0.7";
    /** Nothing listens there: a post fails to connect. */
    private static final String DOWN = "http://" + IP + ":9";

    private ServiceStandIn service;
    private Application app;
    private List<Useraction> pending;

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() throws Exception {
        service = new ServiceStandIn(IP);
        System.setProperty("hitebridge.events.url", service.url());
        System.setProperty("hitebridge.update.url", DOWN + "/api/firewares/updatenew");
        System.setProperty("hitebridge.base.url", DOWN + "/");
        System.setProperty("hitebridge.signal.url", DOWN + "/");
        app = RuntimeEnvironment.getApplication();
        // The SDK is a process-wide singleton: start each test with no actions left by others.
        Field list = EventSDK.class.getDeclaredField("mList");
        list.setAccessible(true);
        pending = (List<Useraction>) list.get(EventSDK.getInstance());
        pending.clear();
        // An empty stored failList means a later init has nothing old to reload.
        MMKV.defaultMMKV().encode("failList", "");
        EventSDK.getInstance().initData(60f);
    }

    @After
    public void tearDown() {
        BoardLink.tearDown(null);
        service.close();
    }

    @Test
    public void eleventhEventPostsTheBatchSigned() throws Exception {
        // Ten buffered actions are not enough to post: the service must have seen nothing yet.
        for (int i = 0; i < 10; i++) {
            EventSDK.getInstance().event("APP_TOUCHPAD");
        }
        assertEquals(0, service.requests.size());
        // The scan screen's own "app_launch" is the eleventh.
        BoardLink.preparePhone();
        BoardLink.openScan();

        // Waits up to 5 s for the single batch request.
        ServiceStandIn.Request post = service.await(1, 5000).get(0);
        assertEquals("POST", post.method);
        assertEquals("/api/useraction/addmanyuseraction", post.path);
        assertEquals("多屏互动Ⅱ", post.params.get("appname"));
        JsonArray actions = JsonParser.parseString(post.params.get("useraction")).getAsJsonArray();
        // All eleven actions go in one array, in order, with the launch last at index 10.
        assertEquals(11, actions.size());
        assertEquals("app_launch", actions.get(10).getAsJsonObject().get("eventid").getAsString());
        // Action times are in milliseconds, as in every other path that records an action.
        long actionTime = Long.parseLong(actions.get(0).getAsJsonObject().get("actiontime").getAsString());
        // If the time were in seconds, it would be about a thousandth of now, and the gap in
        // minutes would be huge rather than 0.
        assertEquals(0, (System.currentTimeMillis() - actionTime) / 60_000);
        assertSigned(post.params);
        // A successful post empties the buffer.
        assertEquals(0, pending.size());
    }

    @Test
    public void failedBatchIsKeptAcrossARestartAndSentWithTheNextEvent() throws Exception {
        // Every post from here fails to connect until the address is restored.
        System.setProperty("hitebridge.events.url", DOWN);
        for (int i = 0; i < 11; i++) {
            EventSDK.getInstance().event("APP_TOOLUPLOADFILE");
        }
        // The failed batch goes back into memory, and its 11 actions are also written to storage
        // as a JSON array.
        await("the failed batch kept", 10_000, () -> pending.size() == 11);
        assertEquals(11, JsonParser.parseString(MMKV.defaultMMKV().decodeString("failList")).getAsJsonArray().size());

        // Next start of the app: the kept actions come back from storage.
        pending.clear();
        EventSDK.getInstance().init("多屏互动Ⅱ", key(), app);
        assertEquals(11, pending.size());

        System.setProperty("hitebridge.events.url", service.url());
        // One new action is enough to send: the eleven reloaded ones go first and the new one is
        // twelfth.
        EventSDK.getInstance().event("APP_PCMIRRORSTART");
        ServiceStandIn.Request post = service.await(1, 5000).get(0);
        assertEquals("/api/useraction/addmanyuseraction", post.path);
        JsonArray actions = JsonParser.parseString(post.params.get("useraction")).getAsJsonArray();
        assertEquals(12, actions.size());
        assertEquals("APP_TOOLUPLOADFILE", actions.get(0).getAsJsonObject().get("eventid").getAsString());
        assertEquals("APP_PCMIRRORSTART", actions.get(11).getAsJsonObject().get("eventid").getAsString());
        assertEquals(0, pending.size());
        // Storage is emptied once the batch is delivered.
        assertEquals("", MMKV.defaultMMKV().decodeString("failList"));
    }

    @Test
    public void singleKeptActionIsRetriedAloneAndKeptOnceWhileTheServiceIsDown() throws Exception {
        EventSDK.getInstance().event("APP_UPLOADMEDIA");
        System.setProperty("hitebridge.events.url", DOWN);
        // While the service is down, the retry must fail and leave exactly one pending action, not
        // a duplicate.
        EventSDK.getInstance().sendFailEventList();
        Thread.sleep(1000);
        BoardLink.idle();
        assertEquals(1, pending.size());

        System.setProperty("hitebridge.events.url", service.url());
        EventSDK.getInstance().sendFailEventList();
        ServiceStandIn.Request post = service.await(1, 5000).get(0);
        // A lone action goes to the single-action path as a JSON object, not an array.
        assertEquals("/api/useraction/adduseraction", post.path);
        JsonObject action = JsonParser.parseString(post.params.get("useraction")).getAsJsonObject();
        assertEquals("APP_UPLOADMEDIA", action.get("eventid").getAsString());
        assertSigned(post.params);
        // The extra 300 ms gives a duplicate retry time to appear; exactly one request must have
        // arrived.
        await("the sent action dropped", 5000, () -> pending.isEmpty());
        Thread.sleep(300);
        assertEquals(1, service.requests.size());
    }

    @Test
    public void postedValuesArriveIntactAndAReplyThatIsNotJsonIsAFailure() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        // The value holds &, +, %, = and spaces, so form encoding and decoding must both be exact.
        params.put("appname", "Q&A+ 100% = ok");
        CompletableFuture<String> failure = new CompletableFuture<>();
        RequestCallBack back = new RequestCallBack() {
            @Override
            public void onRequestSuccess(String response) {
            }

            @Override
            public void onRequestFailed(String message) {
                failure.complete(message);
            }
        };
        OkhttpRequest.getInstance().postRequestByAsynWithKey(service.url() + "/api/useraction/adduseraction", params, key(), back);
        ServiceStandIn.Request post = service.await(1, 5000).get(0);
        assertEquals("Q&A+ 100% = ok", post.params.get("appname"));
        assertSigned(post.params);

        // A 2xx answer that is not the JSON envelope.
        service.page = "<html><body>Wi-Fi login</body></html>";
        OkhttpRequest.getInstance().postRequestByAsynWithKey(service.url() + "/api/useraction/adduseraction", params, key(), back);
        // Throws TimeoutException unless onRequestFailed is called within 5 s, so an HTML 2xx page
        // must count as a failure.
        failure.get(5, TimeUnit.SECONDS);
    }

    /** sign = MD5 of the other parameters sorted by name as k=v&k=v, followed by the app key. */
    private static void assertSigned(Map<String, String> params) throws Exception {
        // Example: {appname=x, timestamp=100, sign=…} gives "appname=x&timestamp=100" followed by
        // the key.
        StringBuilder text = new StringBuilder();
        params.keySet().stream().filter(k -> !k.equals("sign")).sorted().forEach(k ->
                text.append(text.length() > 0 ? "&" : "").append(k).append('=').append(params.get(k)));
        text.append(key());
        byte[] md5 = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
        // BigInteger(1, …) makes the digest positive, and %032x keeps leading zeros, giving 32
        // lowercase hex digits.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), params.get("sign"));
        // The timestamp is in seconds and must be less than a minute old.
        long age = System.currentTimeMillis() / 1000 - Long.parseLong(params.get("timestamp"));
        assertEquals(0, age / 60);
    }

    private static String key() throws Exception {
        // The key is read from the singleton, so the test signs with whatever key the SDK actually
        // uses.
        Field key = EventSDK.class.getDeclaredField("mKey");
        key.setAccessible(true);
        return (String) key.get(EventSDK.getInstance());
    }
}
