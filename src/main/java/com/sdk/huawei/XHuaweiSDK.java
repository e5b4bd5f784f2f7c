/*
 * Connects the framework's login, payment and delivery interfaces to the HMS game, account and
 * in-app purchase libraries for one host activity. subInit starts JosApps initialisation; only its
 * success callback sets realInited, which gates login, logout, pay and the float window, while a
 * LoopUtils task reports init success early if that callback is slow. Login opens the HMS sign-in
 * activity, and its result comes back through onActivityResult to handleLogin, which fetches the
 * game player token and then checks that in-app purchases are available (isEnvReady). Purchases
 * are cached in purchaseInfoMap by order id, check2Deliver hands each one to the deliver listener,
 * and confirmDeliver consumes it and removes it from the map.
 */
package com.sdk.huawei;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.utils.ResourceLoaderUtil;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.xd.XParam;
import com.xd.XUtils;
import com.xd.android.XAndroidUtils;
import com.xd.loop.LoopUtils;
import com.xd.properties.PropertiesUtils;
import com.xd.result.ErrorMsg;
import com.xd.sdk.AnalysisData;
import com.xd.sdk.BaseSDK;
import com.xd.sdk.SDKResultCode;
import com.xd.sdk.SDKType;
import com.xd.sdk.login.ILoginSDK;
import com.xd.sdk.login.SDKExitListener;
import com.xd.sdk.login.SDKLoginListener;
import com.xd.sdk.login.SDKLoginResult;
import com.xd.sdk.pay.IPaySDK;
import com.xd.sdk.pay.SDKPayListener;
import com.xd.sdk.pay.SDKPayParams;
import com.xd.sdk.pay.deliver.IDeliverSDK;
import com.xd.sdk.pay.deliver.SDKDeliverListener;
import com.xd.sdk.pay.deliver.SDKPayment;
import com.xd.sdk.pay.deliver.SDKPaymentStatus;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.json.JSONException;

/**
 * desc :华为sdk<br/>
 */

public class XHuaweiSDK extends BaseSDK implements IPaySDK,ILoginSDK,IDeliverSDK {
    /**
     * Request codes for startActivityForResult and startResolutionForResult; onActivityResult
     * dispatches on them, so the three must stay distinct.
     */
    private static final int LOGIN_RESULT_CODE = 6666;
    private static final int PAY_RESULT_CODE = 7777;
    private static final int IS_ENV_READY_RESULT_CODE = 8888;

    /**
     * Set by the getGamePlayer success callback; the URL-encoded accessToken becomes the login
     * result's auth parameter.
     */
    private String accessToken;
    private String openId;

    BuoyClient buoyClient;

    /**
     * realInited becomes true only in the JosApps init success callback. The timeout path in
     * subInit reports success without setting it, so login, pay and the float window keep skipping
     * until the real callback arrives.
     */
    private boolean realInited=false;
    /**
     * Set when login is called before real init. The init success callback then replays doLogin,
     * and doLogin clears the flag.
     */
    private boolean hasCallLoginFailed=false;
    /**
     * Set by checkEnvReady success or by the environment resolution activity returning returnCode
     * 0, and never cleared by this class. It gates pay, checkOwnedPurchaes and confirmDeliver.
     */
    private boolean isEnvReady=false;

    /**
     * loginListener is stored on every login call and cleared in subDestroy. payListener is stored
     * only once pay actually goes to the SDK. deliverListener comes from setDeliverListener.
     */
    private SDKLoginListener loginListener;
    private SDKPayListener payListener;
    private SDKDeliverListener deliverListener;

    /**
     * Maps the order id inside each purchase's JSON to its PurchaseResultInfo. Existing keys are
     * never overwritten, and an entry is removed only after consumption succeeds.
     */
    private HashMap<String,PurchaseResultInfo> purchaseInfoMap = new HashMap<>();

    private Handler mHandler = new Handler();


    public XHuaweiSDK(SDKType type) {
        super(type);
    }

    /**
     * The LoopUtils task calls initSucceed only while realInited is still false. This lets the
     * framework continue when the HMS callback is slow, although SDK features stay gated until
     * that callback arrives.
     */
    @Override
    protected void subInit() {
        log("huawei init start！");
        // The HMS resource loader gets the activity as context before init runs.
        ResourceLoaderUtil.setmContext(getActivity());
        doInit();


        LoopUtils.addLoop(new Runnable() {
            @Override
            public void run() {
                if(!realInited){
                    log("初始化回调超时直接回调成功！");
                    initSucceed();
                }
            }
        }, 1500, 1);
    }

    /**
     * Starts JosApps init with the default game auth parameters. The anti-addiction onExit
     * callback kills the whole process. Failures are acted on only for ApiException: 7401 kills
     * the process, and 907135003, 7400 and 7018 call doInit again immediately, which each time
     * registers a fresh pair of listeners. Any other failure is only logged, so realInited stays
     * false and only the timeout in subInit reports init.
     */
    private void doInit() {
        log("doInit！");
        AccountAuthParams mAuthParam = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
        Task<Void> task = JosApps.getJosAppsClient(getActivity()).init(new AppParams(mAuthParam, new AntiAddictionCallback() {
            @Override
            public void onExit() {
                log("appsClient onExit");
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }));
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void v) {
                log("huawei init success!");
                // The framework is notified first. The float window and update check follow, and
                // realInited is set only afterwards, so a pending login is replayed after
                // everything it depends on is ready.
                initSucceed();

                showfloat();
                checkAppUpdate();
                realInited=true;

                // Replays a login that was requested before init finished; the same listener
                // stored by login receives the result.
                if(hasCallLoginFailed){
                    log("有未初始化成功时就调用了登录，重新调一次!");
                    doLogin();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                log("huawei init failed, " + e.getClass().getSimpleName());
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    int rtnCode = apiException.getStatusCode();
                    log(" ApiException statusCode="+rtnCode);
                    // The log text ties 7401 to the user not accepting the privacy agreement; the
                    // process is ended instead of retrying.
                    if (rtnCode == 7401) {
                        log("错误码为7401时表示用户未同意华为联运隐私协议:" + e.getMessage());
                        android.os.Process.killProcess(android.os.Process.myPid());
                    } else if (rtnCode == 907135003) {
                        log("907135003，需要继续调用init接口:");
                        doInit();
                    } else if (7400 == (rtnCode) || 7018 == (rtnCode)) {
                        log("7400表示用户未签署联运协议，需要继续调用init接口:");
                        log("7018表示初始化失败，需要继续调用init接口:");
                        doInit();
                    }
                }
            }
        });
    }


    /**
     * payListener and deliverListener are left in place; only the login listener and the cached
     * purchases are dropped.
     */
    @Override
    protected void subDestroy() {
        loginListener=null;

        purchaseInfoMap.clear();
        purchaseInfoMap=null;
    }

    @Override
    public void uploadData(AnalysisData analysisData) {

    }

    @Override
    public void showRealName() {

    }


    /**
     * Requests an authorization code with the default sign-in parameters. The result arrives in
     * onActivityResult under LOGIN_RESULT_CODE and goes to handleLogin.
     */
    private void doLogin(){
        log("doLogin 开始登录");
        // Clearing the flag here stops a later init success from starting a second sign-in.
        hasCallLoginFailed=false;
        AccountAuthParams mAuthParam = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                .setAuthorizationCode().createParams();
        AccountAuthService mAuthManager = AccountAuthManager.getService(getActivity(),mAuthParam);

         getActivity().startActivityForResult(mAuthManager.getSignInIntent(),LOGIN_RESULT_CODE);
    }

    @Override
    public void login(SDKLoginListener loginListener, List<XParam> loginParams) {
        log("login 开始登录");
        // Stored before the init check, so a deferred login replayed by the init success callback
        // still reports to this listener.
        this.loginListener=loginListener;

        if(!realInited){
            hasCallLoginFailed=true;
            log("调用login时尚未初始化成功 skip！！！");
            return;
        }
        doLogin();
    }

    /**
     * Only notifies the stored login listener; no HMS sign-out call is made. This needs login to
     * have run first so that loginListener is set.
     */
    @Override
    public void logout() {
        log("开始注销登录");
        if(!realInited){
            log("调用logout时尚未初始化成功 skip！！！");
            return;
        }
        loginListener.onLogout();
    }

    @Override
    public void exitSDK(SDKExitListener listener) {

    }

    /**
     * Runs these steps in order: init gate, properties file, environment gate, resolving the
     * product id, short-circuit for an already cached product, then creating the purchase intent.
     * The early exits use the payListener parameter, because the field is assigned only once the
     * SDK request is about to be sent.
     */
    @Override
    public void pay(SDKPayParams payParams, SDKPayListener payListener) {
        log("开始支付");
        if(!realInited){
            log("调用pay时尚未初始化成功 skip！！！");
            return;
        }

        Properties properties = PropertiesUtils.loadProperties(getActivity(),"xdHuawei.properties");
        // A missing xdHuawei.properties shows an error dialog and reports initFail through the
        // framework, not a pay failure.
        if(properties==null){
            XAndroidUtils.showErrorDialog(getActivity(),"缺乏Huawei配置!");
            initFail(ErrorMsg.fromCode(SDKResultCode.INIT_FAIL));
            return;
        }
        String usePriceStr = properties.getProperty("usePriceProductId");

        if(!isEnvReady){
            log("不支持支付");
            payListener.onFail(ErrorMsg.fromCode(SDKResultCode.PAY_FAIL));
            return;
        }

        // Fills an empty skuId from productId on the caller's own payParams object, which changes
        // it for later readers.
        if(XUtils.isEmpty(payParams.getSkuId())){
            log("skuId没配置，直接使用productId的值:"+payParams.getProductId());
            payParams.setSkuId(payParams.getProductId());
        }

        String productId = payParams.getSkuId();
        // With usePriceProductId=true, the id is the money divided by 100 as text. For example, if
        // getMoney() returns the integer 600, productId is "6", and a property
        // usePriceProductId_6, if present, replaces that with its value.
        if("true".equals(usePriceStr)){//如果使用价格当做数字id，则需要根据规则生成productId
            log("使用价格作为product_id——getMoney:"+payParams.getMoney());
            productId = payParams.getMoney()/100+"";
            String usePriceProductIdPropertyName = "usePriceProductId_"+productId;
            String priceProductId = properties.getProperty(usePriceProductIdPropertyName);
            if(XUtils.isNotEmpty(priceProductId)){
                log("特殊兼容逻辑，原价格对应商品id已经被配置了商品信息，使用特殊新配置id["+usePriceProductIdPropertyName+"]:"+priceProductId);
                productId = priceProductId;
            }
        }

        log("开始调用sdk支付！product_id:"+productId);

        // If a cached, not yet consumed purchase has the same product id, success is reported at
        // once and delivery is re-run, without any new purchase request.
        if(purchaseInfoMap.size()>0){
            for(PurchaseResultInfo info : purchaseInfoMap.values()){
                InAppPurchaseData data = getPurchaseData(info);
                if(data.getProductId().equals(productId)){
                    log("已经购买该商品:"+productId);
                    payListener.onSucceed();
                    check2Deliver();
                    return;
                }
            }
        }

        this.payListener=payListener;
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(productId);
        // Price type 0 matches the query in checkOwnedPurchaes. The game order id travels as the
        // developer payload, and check2Deliver reads it back from getDeveloperPayload.
        req.setPriceType(0);
        req.setDeveloperPayload(payParams.getOrderId());

        Task<PurchaseIntentResult> task = Iap.getIapClient(getActivity()).createPurchaseIntent(req);
        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                Status status = result.getStatus();
                // The checkout UI opens only through the status resolution; its result comes back
                // under PAY_RESULT_CODE to handlePay. Without a resolution the pay fails
                // immediately.
                if (status.hasResolution()) {
                    try {
                        status.startResolutionForResult(getActivity(), PAY_RESULT_CODE);
                    } catch (IntentSender.SendIntentException exp) {
                        payListener.onFail(ErrorMsg.fromCode(SDKResultCode.PAY_FAIL));
                    }
                } else {
                    payListener.onFail(ErrorMsg.fromCode(SDKResultCode.PAY_FAIL));
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                String errorMsg = "未知错误";
                // Only IapApiException supplies a status code; it is logged, and the listener
                // always gets the generic PAY_FAIL.
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    errorMsg = String.valueOf(apiException.getStatusCode());
                }
                log("支付失败，错误信息："+errorMsg);
                payListener.onFail(ErrorMsg.fromCode(SDKResultCode.PAY_FAIL));
            }
        });
    }

    /**
     * The float window is shown on every resume after real init and hidden again in onPause.
     */
    @Override
    public void onResume() {
        log("onResume");
        if(!realInited){
            log("调用onResume时尚未初始化成功 skip showfloat！！！");
            return;
        }

        showfloat();
    }

    @Override
    public void onPause() {
        log("onPause");
        if(!realInited){
            log("调用onPause时尚未初始化成功 skip hidefloat！！！");
            return;
        }

        hidefloat();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass runs first, then only the three request codes of this class are handled;
        // other codes are ignored here.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == LOGIN_RESULT_CODE) {
            handleLogin(data);
        }else if (requestCode == IS_ENV_READY_RESULT_CODE) {
            handleCheckEnvReady(data);
        }else if (requestCode == PAY_RESULT_CODE) {
            handlePay(data);
        }
    }


    /**
     * On success the uid is only logged. The framework's login result comes from getGamePlayer,
     * and checkEnvReady starts alongside it. On failure the exception is cast to ApiException, the
     * listener is told, and init is re-run for the same codes as doInit. Because doLogin already
     * cleared hasCallLoginFailed, re-running init here does not retry the login.
     */
    private void handleLogin(Intent data) {
        Task<AuthAccount> authAccountTask = AccountAuthManager.parseAuthResultFromIntent(data);
        if (authAccountTask.isSuccessful()) {
            log("sdk登录成功");

            //授权成功处理逻辑
            AuthAccount authAccount = authAccountTask.getResult();

            String uid = authAccount.getUid();//返回账号的权限id
            log("uid:"+uid);

            getGamePlayer();
            checkEnvReady();
        } else {
            ApiException e = (ApiException)authAccountTask.getException();
            int rtnCode =  e.getStatusCode();
            //授权失败处理逻辑
            log("sdk登录失败，失败原因：" + rtnCode);

            loginListener.loginFail(ErrorMsg.fromCode(SDKResultCode.LOGIN_FAIL));

            if(rtnCode == 907135003){
                log("907135003，需要继续调用init接口:");
                doInit();
            }else if(7400 == (rtnCode)||7018 == (rtnCode)){
                log("7400表示用户未签署联运协议，需要继续调用init接口:");
                log("7018表示初始化失败，需要继续调用init接口:");
                doInit();
            }
        }
    }

    /**
     * Hands every cached purchase to the deliver listener, not just the newest one, so a purchase
     * is delivered again on each call until confirmDeliver consumes it. Entries whose JSON fails
     * to parse are skipped. purchaseState 0 maps to PURCHASED and any other value to PENDING.
     */
    private void check2Deliver(){
        for(PurchaseResultInfo info : purchaseInfoMap.values()){
            InAppPurchaseData purchaseData = getPurchaseData(info);
            if(purchaseData==null){
                continue;
            }

            int purchaseState = purchaseData.getPurchaseState();
            SDKPaymentStatus payDeliver = SDKPaymentStatus.PENDING;
            if(purchaseState==0){
                payDeliver = SDKPaymentStatus.PURCHASED;
            }
            // confirmDeliver looks the purchase up with payment.getId(), so that id has to equal
            // the order id passed here, which is also the map key.
            SDKPayment payment = SDKPayment.create(getType(),purchaseData.getOrderID(),payDeliver);
            // The developer payload is the game order id that pay placed in the purchase request.
            payment.setOrderId(purchaseData.getDeveloperPayload());
            payment.addPayParam("orderid",purchaseData.getDeveloperPayload());
            payment.addPayParam("productId",purchaseData.getProductId());
            payment.addPayParam("purchaseToken",purchaseData.getPurchaseToken());
            deliverListener.deliver(payment);
        }
    }

    /**
     * Fetches the current player with getGamePlayer(true) and completes the login. On success the
     * access token is URL-encoded as UTF-8 and passed as "accessToken". If encoding throws, an
     * empty string is sent. An ApiException passes its status code and message to the listener;
     * other errors send the generic LOGIN_FAIL.
     */
    private void getGamePlayer(){
        Games.getPlayersClient(getActivity()).getGamePlayer(true)
                .addOnSuccessListener(new OnSuccessListener<Player>() {
                    @Override
                    public void onSuccess(Player player) {
                        accessToken = player.getAccessToken();
                        String nickName = player.getDisplayName();
                        player.getUnionId();
                        openId = player.getPlayerId();
                        log("getGamePlayer:playerid="+openId+";openid="+player.getOpenId()+";name="+nickName);

                        String urlEncodeAccessToken = "";
                        try{
                            urlEncodeAccessToken = URLEncoder.encode(accessToken,"utf-8");
                        }catch (UnsupportedEncodingException e){
                            log("UnsupportedEncodingException!");
                        }


                        SDKLoginResult sdkLoginResult = new SDKLoginResult(getType());
                        sdkLoginResult.addAuthParam("accessToken",urlEncodeAccessToken);
                        loginListener.loginSucceed(sdkLoginResult);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (e instanceof ApiException) {
                            loginListener.loginFail(ErrorMsg.create(((ApiException) e).getStatusCode(),e.getMessage()));
                            String rst = "rtnCode:" + ((ApiException) e).getStatusCode();
                            log("getGamePlayer:onFailure:"+rst);
                        }else{
                            loginListener.loginFail(ErrorMsg.fromCode(SDKResultCode.LOGIN_FAIL));
                        }
                    }
                });
    }

    /**
     * 显示浮窗
     */
    private void showfloat() {
        log("显示浮窗！");
        // Fetches the buoy client from Games on each call rather than reusing a stored one.
        Games.getBuoyClient(getActivity()).showFloatWindow();
    }

    /**
     * 隐藏浮窗
     */
    private void hidefloat() {
        log("隐藏浮窗！");
        Games.getBuoyClient(getActivity()).hideFloatWindow();
    }

    /**
     * Only an explicit returnCode of 0 marks the environment ready. Missing data, or a missing
     * extra (which defaults to 1), leaves isEnvReady unchanged.
     */
    private void handleCheckEnvReady(Intent data) {
        if(data == null){
            return;
        }

        int returnCode = data.getIntExtra("returnCode",1);
        if(returnCode == 0){
            isEnvReady=true;
        }
    }

    /**
     * Null data fails the payment straight away. Otherwise the purchase result is parsed from the
     * intent and handled by its return code.
     */
    private void handlePay(Intent data) {
        if(data==null){
            log("sdk支付失败");
            payListener.onFail(ErrorMsg.fromCode(SDKResultCode.PAY_FAIL));
            return;
        }
        PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(getActivity()).parsePurchaseResultInfoFromIntent(data);
        // -1 queries owned purchases and fails. 0 caches the purchase by order id, reports success
        // and delivers. 60000 reports a cancel. 1 only queries owned purchases. 60051 queries
        // owned purchases and fails. For 1 and for any unlisted code, payListener is not called.
        switch(purchaseResultInfo.getReturnCode()) {
            case -1:
                checkOwnedPurchaes();
                payListener.onFail(ErrorMsg.fromCode(SDKResultCode.PAY_FAIL));
                break;
            case 0:
                log("sdk支付成功");

                InAppPurchaseData data2 = getPurchaseData(purchaseResultInfo);
                // Keeps the first PurchaseResultInfo for an order id, so a purchase already found
                // by checkOwnedPurchaes is not replaced.
                if(!purchaseInfoMap.containsKey(data2.getOrderID())){
                    purchaseInfoMap.put(data2.getOrderID(),purchaseResultInfo);
                }

                payListener.onSucceed();
                check2Deliver();
                break;
            //支付取消
            case 60000:
                log("sdk支付失败，失败原因：玩家取消支付");
                payListener.onFail(ErrorMsg.fromCode(SDKResultCode.CANCEL_PAY));
                break;
            //其他
            case 1:
                checkOwnedPurchaes();
                break;
            case 60051: //OrderStatusCode.ORDER_PRODUCT_OWNED 已拥有，需要查询漏单
                checkOwnedPurchaes();
                payListener.onFail(ErrorMsg.fromCode(SDKResultCode.PAY_FAIL));
                break;
            default:
                break;
        }
    }

    /**
     * Asks IAP whether payments are available and sets isEnvReady on success. For 60050 with a
     * resolution, a system activity opens and its answer comes back under
     * IS_ENV_READY_RESULT_CODE. For 60050 without a resolution, for 60054, when the resolution
     * fails to launch and for non-IAP errors, the check is repeated immediately. Any other IAP
     * status code stops the checks and leaves isEnvReady false.
     */
    private void checkEnvReady() {
        log ("检查是否支持支付");
        Task<IsEnvReadyResult> task = Iap.getIapClient(getActivity()).isEnvReady();
        task.addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult result) {
                log("sdk支持支付");
                isEnvReady=true;
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    Status status = ((IapApiException) e).getStatus();
                    if (status.getStatusCode() == 60050) {
                        if (status.hasResolution()) {
                            try {
                                status.startResolutionForResult(getActivity(), IS_ENV_READY_RESULT_CODE);
                            } catch (IntentSender.SendIntentException exp) {
                                log("不支持支付，原因："+exp.getMessage());
                                checkEnvReady();
                            }
                        }else {
                            checkEnvReady();
                        }
                    }else if (status.getStatusCode() == 60054) {
                        log("不支持支付，原因："+status.getStatusCode());
                        checkEnvReady();
                    }
                } else {
                    log("不支持支付，原因："+e.getMessage());
                    checkEnvReady();
                }
            }
        });
    }

    /**
     * Fetches purchases that are owned but not yet consumed, caches the ones not already in the
     * map, and then delivers everything cached. It does nothing until isEnvReady is true.
     */
    private void checkOwnedPurchaes(){
        if(!isEnvReady){
            log("不支持支付");
            return;
        }

        log ("查询漏单");
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        ownedPurchasesReq.setPriceType(0);
        Task<OwnedPurchasesResult> task = Iap.getIapClient(getActivity()).obtainOwnedPurchases(ownedPurchasesReq);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                if (result != null && result.getInAppPurchaseDataList() != null) {
                    List<String> inAppPurchaseDataList = result.getInAppPurchaseDataList();
                    List<String> inAppSignature = result.getInAppSignature();
                    // The two lists are paired by index, so signature i belongs to purchase i.
                    // Each pair is wrapped in a PurchaseResultInfo, so the same map and
                    // getPurchaseData work as for results from handlePay.
                    for (int i = 0; i < inAppPurchaseDataList.size(); i++) {
                        String inAppPurchaseData = inAppPurchaseDataList.get(i);
                        String inAppPurchaseDataSignature = inAppSignature.get(i);
                        PurchaseResultInfo purchaseResultInfo = new PurchaseResultInfo();
                        purchaseResultInfo.setInAppPurchaseData(inAppPurchaseData);
                        purchaseResultInfo.setInAppDataSignature(inAppPurchaseDataSignature);


                        InAppPurchaseData data = getPurchaseData(purchaseResultInfo);
                        if(!purchaseInfoMap.containsKey(data.getOrderID())) {
                            purchaseInfoMap.put(data.getOrderID(), purchaseResultInfo);
                        }
                    }
                    // Runs whenever the data list is non-null, even when it is empty, so purchases
                    // already cached are re-delivered.
                    check2Deliver();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                String errorMsg = "未知错误";
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    errorMsg = String.valueOf(apiException.getStatusCode());
                }
                log("查询所有订单失败，错误信息："+errorMsg);
            }
        });
    }

    /**
     * Parses the purchase JSON into InAppPurchaseData and returns null when parsing fails.
     * check2Deliver skips null results.
     */
    private InAppPurchaseData getPurchaseData(PurchaseResultInfo purchaseResultInfo){
        try {
            return new InAppPurchaseData(purchaseResultInfo.getInAppPurchaseData());
        } catch (JSONException e) {
            log("获取购买数据失败：失败原因"+e.getMessage());
            return null;
        }
    }

    /**
     * Stores the listener and then scans for owned purchases. If isEnvReady is still false, as it
     * is before login finishes, the scan returns without doing anything.
     */
    @Override
    public void setDeliverListener(SDKDeliverListener deliverListener) {
        this.deliverListener=deliverListener;
        //拉起请求
        checkOwnedPurchaes();
    }

    /**
     * Consumes the purchase whose order id equals payment.getId(). Ids not found in the map are
     * ignored without a log. The entry is removed only when consumption succeeds, so a failed
     * consumption leaves it to be delivered again.
     */
    @Override
    public void confirmDeliver(final SDKPayment payment) {
        log("sdk开始消耗订单");
        if(!isEnvReady){
            log("不支持支付");
            return;
        }

        if(purchaseInfoMap.containsKey(payment.getId())){
            InAppPurchaseData inAppPurchaseData = getPurchaseData(purchaseInfoMap.get(payment.getId()));

            ConsumeOwnedPurchaseReq consumeOwnedPurchaseReq = new ConsumeOwnedPurchaseReq();
            consumeOwnedPurchaseReq.setPurchaseToken(inAppPurchaseData.getPurchaseToken());

            Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(getActivity()).consumeOwnedPurchase(consumeOwnedPurchaseReq);
            task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
                @Override
                public void onSuccess(ConsumeOwnedPurchaseResult consumeOwnedPurchaseResult) {
                    log("sdk消耗成功");
                    purchaseInfoMap.remove(payment.getId());
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    String errorMsg = "未知错误";
                    if (e instanceof IapApiException) {
                        IapApiException apiException = (IapApiException) e;
                        errorMsg = String.valueOf(apiException.getStatusCode());
                    }
                    log("sdk消耗订单失败，错误信息："+errorMsg);
                }
            });
        }

    }

    private void checkAppUpdate() {
        AppUpdateClient appUpdateClient = JosApps.getAppUpdateClient(getActivity());
        // The callback receives the activity and the same update client, so it can show the dialog
        // from that client.
        UpdateCallBack callBack = new UpdateCallBack(getActivity(), appUpdateClient);
        appUpdateClient.checkAppUpdate(getActivity(), callBack);
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    /**
     * Holds the activity through a WeakReference, so a pending update check does not keep it
     * alive. The store error callbacks do nothing.
     */
    private static class UpdateCallBack implements CheckUpdateCallBack {
        private WeakReference<Activity> weakMainActivity;
        private AppUpdateClient client;

        private UpdateCallBack(Activity activity, AppUpdateClient client) {
            this.weakMainActivity = new WeakReference<>(activity);
            this.client = client;
        }

        @Override
        public void onUpdateInfo(Intent intent) {
            if (intent != null) {
                Activity currentActivity = null;
                if (null != weakMainActivity && null != weakMainActivity.get()) {
                    currentActivity = weakMainActivity.get();
                }

                int status = intent.getIntExtra("status", -1);
                int rtnCode = intent.getIntExtra("failcause", -1);
                String rtnMessage = intent.getStringExtra("failreason");
                Serializable info = intent.getSerializableExtra("updatesdk_update_info");

                // The dialog is shown only when the extra is an ApkUpgradeInfo and the activity
                // has not been collected; the final false argument is passed to showUpdateDialog
                // unchanged.
                if (info instanceof ApkUpgradeInfo && null != currentActivity) {
                    client.showUpdateDialog(currentActivity, (ApkUpgradeInfo) info, false);
                }
            }
        }

        @Override
        public void onMarketInstallInfo(Intent intent) {
        }

        @Override
        public void onMarketStoreError(int responseCode) {
        }

        @Override
        public void onUpdateStoreError(int responseCode) {
        }

    }



}
