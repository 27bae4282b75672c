// Stand-in for China Telecom's auth SDK entry (cn.com.chinatelecom.account.api.CtAuth), a vendor download with
// no Maven coordinates. The app reads only its static context, which this SDK never sets here: null.
package cn.com.chinatelecom.account.api;

import android.content.Context;

public final class CtAuth {
    private CtAuth() {}

    public static Context mContext;
}
