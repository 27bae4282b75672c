// Stand-in for ShanYan one-key login's pre-fetch callback (the app passes it as a lambda).
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
