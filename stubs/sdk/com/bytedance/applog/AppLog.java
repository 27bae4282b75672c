// Stand-in for ByteDance AppLog (com.bytedance.applog.AppLog), which Maven Central does not serve. It records
// and sends nothing and finds no OAID, so an OAID observer is never called.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;

public final class AppLog {
    private AppLog() {}

    public static void setEncryptAndCompress(boolean enable) {}

    public static void init(Context context, InitConfig config, Activity activity) {}

    public static void setOaidObserver(IOaidObserver observer) {}

    public interface IOaidObserver {
        void onOaidLoaded(Oaid oaid);
    }

    public static final class Oaid {
        public final String id;

        public Oaid(String id) {
            this.id = id;
        }
    }
}
