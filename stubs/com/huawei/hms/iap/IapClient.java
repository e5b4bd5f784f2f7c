package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Huawei HMS: billing answers unpaid: only the pay screen's returned data
 * (returnCode 0 with purchase data) makes a purchase, owned by its token until consumed.
 */
public class IapClient {
    /**
     * Static and shared by every client until a test clears it; HMS keeps owned purchases on its
     * servers.
     */
    public static final Map<String, PurchaseResultInfo> owned = new LinkedHashMap<>();
    public static boolean envNotReady;

    public Task<IsEnvReadyResult> isEnvReady() {
        if (AccountAuthManager.signedIn == null || envNotReady) {
            return Task.failed(new IapApiException(new Status(60050, new Intent("com.huawei.hms.iap.PAY_ENV"))));
        }
        return Task.of(new IsEnvReadyResult());
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        Intent pay = new Intent("com.huawei.hms.iap.PAY").putExtra("productId", req.getProductId())
                .putExtra("developerPayload", req.getDeveloperPayload());
        return Task.of(new PurchaseIntentResult(new Status(0, pay)));
    }

    /**
     * Unlike HMS, parsing data with returnCode 0 records it as owned by its token, and JSON that
     * fails to parse sets the code to -1.
     */
    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        PurchaseResultInfo info = new PurchaseResultInfo();
        info.setReturnCode(data.getIntExtra("returnCode", -1));
        info.setInAppPurchaseData(data.getStringExtra("inAppPurchaseData"));
        info.setInAppDataSignature(data.getStringExtra("inAppDataSignature"));
        if (info.getReturnCode() == 0) {
            try {
                owned.put(new InAppPurchaseData(info.getInAppPurchaseData()).getPurchaseToken(), info);
            } catch (JSONException e) {
                info.setReturnCode(-1);
            }
        }
        return info;
    }

    /**
     * The request's price type is ignored: every recorded purchase comes back.
     */
    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        OwnedPurchasesResult result = new OwnedPurchasesResult();
        for (PurchaseResultInfo info : owned.values()) {
            result.getInAppPurchaseDataList().add(info.getInAppPurchaseData());
            result.getInAppSignature().add(info.getInAppDataSignature());
        }
        return Task.of(result);
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        if (owned.remove(req.getPurchaseToken()) == null) {
            return Task.failed(new IapApiException(new Status(60052, null)));
        }
        return Task.of(new ConsumeOwnedPurchaseResult());
    }
}
