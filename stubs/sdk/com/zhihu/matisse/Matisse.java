// Stand-in for the Matisse image picker (com.zhihu.matisse.Matisse), which Maven Central does not serve.
// Written from the app's calls: from(activity).choose(..)...forResult(code), obtainResult, obtainPathResult.
// It opens the system picker (ui.MatisseActivity) and answers with Uris and local file paths.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    public static List<Uri> obtainResult(Intent data) {
        return data.getParcelableArrayListExtra(EXTRA_RESULT_SELECTION);
    }

    public static List<String> obtainPathResult(Intent data) {
        return data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
    }

    static ArrayList<String> mimeList(Set<MimeType> types) {
        ArrayList<String> list = new ArrayList<>();
        for (MimeType t : types) list.add(t.mimeType);
        return list;
    }
}
