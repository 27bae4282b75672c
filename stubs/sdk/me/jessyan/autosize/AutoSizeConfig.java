// Stand-in for AndroidAutoSize's config singleton (me.jessyan.autosize.AutoSizeConfig), which Maven Central
// does not serve. The app only reads initDensity: the display density the system gave before any
// adaptation, taken when the singleton is first used.
package me.jessyan.autosize;

import android.content.res.Resources;

public final class AutoSizeConfig {
    private static volatile AutoSizeConfig instance;
    private final float initDensity = Resources.getSystem().getDisplayMetrics().density;

    private AutoSizeConfig() {}

    public static AutoSizeConfig getInstance() {
        if (instance == null) {
            synchronized (AutoSizeConfig.class) {
                if (instance == null) instance = new AutoSizeConfig();
            }
        }
        return instance;
    }

    public float getInitDensity() {
        return initDensity;
    }
}
