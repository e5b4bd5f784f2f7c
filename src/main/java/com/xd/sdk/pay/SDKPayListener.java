/*
 * Told whether a pay request succeeded, or failed with which error.
 */
package com.xd.sdk.pay;

import com.xd.result.ErrorMsg;

public interface SDKPayListener {
    void onSucceed();

    void onFail(ErrorMsg errorMsg);
}
