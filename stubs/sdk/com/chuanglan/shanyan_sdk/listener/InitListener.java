// Stand-in for ShanYan one-key login's init callback (the app passes it as a lambda).
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
