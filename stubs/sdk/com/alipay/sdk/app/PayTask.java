// Stand-in for the Alipay SDK's payment call (com.alipay.sdk.app.PayTask), which Maven Central does not serve.
// No payment can be made from this build: every order answers resultStatus "4000" (payment failed), which
// the app treats as not paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {}

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "支付宝不可用");
        return result;
    }
}
