// Stand-in for ShanYan one-key login's auth-page action callback (the app passes it as a lambda).
package com.chuanglan.shanyan_sdk.listener;

public interface ActionListener {
    void onAction(int type, int code, String message);
}
