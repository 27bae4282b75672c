// Stand-in for the Matisse library's R class: the one style the app names (R.style.Matisse_Dracula),
// which is the app's own resource of the same name.
package com.zhihu.matisse;

public final class R {
    private R() {}

    public static final class style {
        private style() {}

        public static int Matisse_Dracula = com.prirovio.fundesktopcomponent.R.style.Matisse_Dracula;
    }
}
