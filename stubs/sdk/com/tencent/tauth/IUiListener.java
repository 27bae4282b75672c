// Stand-in for the QQ open SDK's result listener (com.tencent.tauth.IUiListener), which Maven Central does not
// serve.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    default void onWarning(int code) {}
}
