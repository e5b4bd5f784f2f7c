/*
 * Runs MainActivity's Huawei sdk under Robolectric as the game would and checks what reaches the
 * game. The test object is the login, pay and deliver listener: each callback appends a short
 * string to events, or the payment to payments, so assertions compare the calls in order. The HMS
 * classes keep their switches and owned purchases in static fields, so resetHms clears them before
 * every test.
 */
package com.galdelor.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.xd.result.ErrorMsg;
import com.xd.sdk.SDKResultCode;
import com.xd.sdk.login.SDKLoginListener;
import com.xd.sdk.login.SDKLoginResult;
import com.xd.sdk.pay.SDKPayListener;
import com.xd.sdk.pay.SDKPayParams;
import com.xd.sdk.pay.deliver.SDKDeliverListener;
import com.xd.sdk.pay.deliver.SDKPayment;
import com.xd.sdk.pay.deliver.SDKPaymentStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The game's side: each job through MainActivity's sdk, with the HMS stand-in answering. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest implements SDKLoginListener, SDKPayListener, SDKDeliverListener {
    private final List<String> events = new ArrayList<>();
    private final List<SDKPayment> payments = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void resetHms() {
        AccountAuthManager.signedIn = null;
        IapClient.owned.clear();
        IapClient.envNotReady = false;
        AppUpdateClient.storeLatest = null;
        JosAppsClient.hold = false;
        BuoyClient.showing = false;
    }

    private void start() {
        // setup() runs create, start and resume, so the sdk has been inited and has seen onStart
        // and onResume before a test acts.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** the screen that the sdk opened returns data */
    private void answer(Intent data) {
        // Pops the oldest unanswered screen, so calls must follow the order in which the sdk
        // opened screens; with none queued, this throws a NullPointerException.
        Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, data);
    }

    private void login() {
        activity.sdk.login(this, null);
        // The sdk URL-encodes the token a b+c, so loginSucceed records a+b%2Bc: the space becomes
        // + and the + becomes %2B.
        answer(new Intent().putExtra("uid", "u1").putExtra("accessToken", "a b+c"));
    }

    private Intent pay(String productId, int money) {
        SDKPayParams params = new SDKPayParams();
        params.setProductId(productId);
        params.setMoney(money);
        // This order id reaches the pay screen as developerPayload, o-p1 for p1, and comes back as
        // the payment's orderid param.
        params.setOrderId("o-" + productId);
        activity.sdk.pay(params, this);
        // Peeking leaves the screen queued for answer; null means the sdk opened no pay screen, as
        // happens for a product that is already owned.
        ShadowActivity.IntentForResult payScreen = shadowOf(activity).peekNextStartedActivityForResult();
        return payScreen == null ? null : payScreen.intent;
    }

    /**
     * Builds the reply a pay screen gives on success: HMS order id h-<token>, payload
     * o-<productId> and the given purchase state. For example, purchase p1 with token t1 carries
     * orderId h-t1, which becomes the payment id.
     */
    private static Intent purchase(String productId, String token, int state) {
        String json = "{\"productId\":\"" + productId + "\",\"orderId\":\"h-" + token + "\",\"purchaseState\":" + state
                + ",\"developerPayload\":\"o-" + productId + "\",\"purchaseToken\":\"" + token + "\"}";
        return new Intent().putExtra("returnCode", 0).putExtra("inAppPurchaseData", json).putExtra("inAppDataSignature", "s");
    }

    private List<String> mainLog() {
        List<String> log = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity")) log.add(item.msg);
        return log;
    }

    @Test
    public void startInitsTheSdkAndShowsTheFloatWindow() {
        start();
        assertEquals(List.of("init succeed"), mainLog());
        assertTrue(BuoyClient.showing);
    }

    @Test
    public void unansweredInitIsToldAfterTimeoutAndLoginWaitsForRealInit() {
        JosAppsClient.hold = true;
        start();
        activity.sdk.login(this, null);
        assertTrue(mainLog().isEmpty());
        // After 1.5 s with init still unanswered, the game is told init succeeded, yet the float
        // window stays hidden and the login screen is not opened.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(List.of("init succeed"), mainLog());
        assertFalse(BuoyClient.showing);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // Completing the held task finishes the real init: the float window shows, and the login
        // asked for earlier opens only now.
        JosAppsClient.held.setResult(null);
        assertTrue(BuoyClient.showing);
        answer(new Intent().putExtra("uid", "u1").putExtra("accessToken", "t"));
        assertEquals(List.of("login t"), events);
    }

    @Test
    public void loginGivesTheUrlEncodedAccessTokenOrFails() {
        start();
        login();
        activity.sdk.login(this, null);
        // The login screen's own error code is not passed on; the game gets loginFail with
        // LOGIN_FAIL.
        answer(new Intent().putExtra("errorCode", 2012));
        assertEquals(List.of("login a+b%2Bc", "loginFail " + SDKResultCode.LOGIN_FAIL), events);
    }

    @Test
    public void logoutTellsTheGame() {
        start();
        login();
        activity.sdk.logout();
        assertEquals("logout", events.get(1));
    }

    @Test
    public void payOpensThePayScreenAndDeliversThePurchase() {
        start();
        login();
        Intent payScreen = pay("p1", 600);
        assertEquals("p1", payScreen.getStringExtra("productId"));
        assertEquals("o-p1", payScreen.getStringExtra("developerPayload"));
        // Answering tells the game paid and hands the purchase to MainActivity's listener, which
        // logs its id h-t1 after init's line and confirms it, so nothing stays owned.
        answer(purchase("p1", "t1", 0));
        assertEquals("paid", events.get(1));
        assertEquals("deliver:h-t1", mainLog().get(1));
        assertTrue(IapClient.owned.isEmpty());
    }

    @Test
    public void payFailsUntilTheEnvironmentIsReadyAndOnCancelOrError() {
        start();
        // Before login, the environment check fails, so pay fails with PAY_FAIL and opens no
        // screen; if it opened one, login's answer would reach the wrong screen.
        pay("p1", 600);
        login();
        pay("p1", 600);
        // The test expects this code to count as a cancel (CANCEL_PAY), while -1 and 60051 below
        // give PAY_FAIL.
        answer(new Intent().putExtra("returnCode", 60000));
        for (int code : new int[]{-1, 60051}) {
            // Each round first records an owned p0 purchase. While the p1 pay fails, that p0
            // purchase reaches MainActivity's listener, logged as h-t-1 or h-t60051, and is
            // consumed.
            Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(purchase("p0", "t" + code, 0));
            pay("p1", 600);
            answer(new Intent().putExtra("returnCode", code));
            assertTrue(IapClient.owned.isEmpty());
        }
        int fail = SDKResultCode.PAY_FAIL;
        assertEquals(List.of("payFail " + fail, "login a+b%2Bc", "payFail " + SDKResultCode.CANCEL_PAY, "payFail " + fail, "payFail " + fail), events);
        assertEquals(List.of("init succeed", "deliver:h-t-1", "deliver:h-t60051"), mainLog());
    }

    @Test
    public void usePriceProductIdTakesTheMoneyOrTheIdThatItNames() throws Exception {
        start();
        File apk = File.createTempFile("settings", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/xdHuawei.properties"));
            // usePriceProductId=true takes the product id from the money rather than the game's
            // productId: 300 cents gives 3, while 600 maps to the id named by usePriceProductId_6,
            // which is p6.
            zip.write("usePriceProductId=true\nusePriceProductId_6=p6\n".getBytes());
        }
        // Adds the zip as an asset path, so the sdk finds xdHuawei.properties among the activity's
        // assets.
        activity.getAssets().addAssetPath(apk.getPath());
        login();
        assertEquals("3", pay("p1", 300).getStringExtra("productId"));
        // pay only peeks, so the first pay screen is removed here; otherwise the second pay would
        // read that screen again.
        shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("p6", pay("p1", 600).getStringExtra("productId"));
    }

    @Test
    public void anOwnedProductIsDeliveredAgainWithoutAPayScreen() {
        start();
        login();
        // With MainActivity's listener replaced, deliveries are no longer confirmed, so p1 stays
        // owned and the second pay delivers it again without a screen.
        activity.sdk.setDeliverListener(this);
        pay("p1", 600);
        answer(purchase("p1", "t1", 0));
        assertNull(pay("p1", 600));
        assertEquals(List.of("login a+b%2Bc", "paid", "paid"), events);
        assertEquals(2, payments.size());
    }

    @Test
    public void ownedPurchasesAreDeliveredAndConfirmDeliverConsumesThem() {
        // These purchases are recorded before start, so they are already owned when the sdk comes
        // up; p2 has purchase state 2.
        Iap.getIapClient(null).parsePurchaseResultInfoFromIntent(purchase("p1", "t1", 0));
        Iap.getIapClient(null).parsePurchaseResultInfoFromIntent(purchase("p2", "t2", 2));
        start();
        login();
        // Both owned purchases reach this listener after it is set, in no order the test relies
        // on, hence the sort by id.
        activity.sdk.setDeliverListener(this);
        payments.sort(Comparator.comparing(SDKPayment::getId));
        assertEquals(SDKPaymentStatus.PURCHASED, payments.get(0).getStatus());
        assertEquals(SDKPaymentStatus.PENDING, payments.get(1).getStatus());
        // The payload sits under the lower-case key orderid, beside productId and purchaseToken.
        assertEquals(Map.of("orderid", "o-p2", "productId", "p2", "purchaseToken", "t2"), payments.get(1).getPayParams());
        // Confirming h-t1 consumes token t1 only, which leaves t2 owned.
        activity.sdk.confirmDeliver(payments.get(0));
        assertEquals(List.of("t2"), new ArrayList<>(IapClient.owned.keySet()));
    }

    @Test
    public void theResolvedPayEnvironmentMakesPayPossible() {
        // With envNotReady on, the environment check keeps failing and offers a resolution screen.
        IapClient.envNotReady = true;
        start();
        login();
        // Answers the resolution screen with returnCode 0. envNotReady is still true, so the pay
        // screen that follows shows that the sdk does not check the environment again.
        answer(new Intent().putExtra("returnCode", 0));
        assertEquals("p1", pay("p1", 600).getStringExtra("productId"));
    }

    @Test
    public void theFloatWindowHidesOnPauseAndShowsOnResume() {
        start();
        controller.pause();
        assertFalse(BuoyClient.showing);
        controller.resume();
        assertTrue(BuoyClient.showing);
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialog() {
        // Version code 13 is above the installed one, so the update dialog names 1.0.13.
        AppUpdateClient.storeLatest = new ApkUpgradeInfo(13, "1.0.13");
        start();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("Update to 1.0.13", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Override
    public void loginSucceed(SDKLoginResult result) {
        events.add("login " + result.getAuthParams().get("accessToken"));
    }

    @Override
    public void loginFail(ErrorMsg errorMsg) {
        events.add("loginFail " + errorMsg.getCode());
    }

    @Override
    public void onLogout() {
        events.add("logout");
    }

    /**
     * onSucceed and onFail serve SDKPayListener here; SDKInitListener has the same methods, but
     * this object is never given to init.
     */
    @Override
    public void onSucceed() {
        events.add("paid");
    }

    @Override
    public void onFail(ErrorMsg errorMsg) {
        events.add("payFail " + errorMsg.getCode());
    }

    @Override
    public void deliver(SDKPayment payment) {
        payments.add(payment);
    }
}
