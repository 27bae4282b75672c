// Stand-in for Matisse's selection builder (com.zhihu.matisse.SelectionCreator): the options the app sets.
// The system picker cannot show a count badge, a preview, a theme or a camera tile, so those options are
// kept but have no effect; the preselected items are kept and come back first in the result.
package com.zhihu.matisse;

import android.content.Intent;
import android.net.Uri;

import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.ui.MatisseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SelectionCreator {
    private final Matisse matisse;
    private final Set<MimeType> mimeTypes;
    private int maxSelectable = 1;
    private ArrayList<Uri> selectedUris = new ArrayList<>();
    private ArrayList<String> selectedPaths = new ArrayList<>();

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator countable(boolean countable) { return this; }

    public SelectionCreator showSingleMediaType(boolean single) { return this; }

    public SelectionCreator maxSelectable(int maxSelectable) {
        // A value below 1 is raised to 1 here, unlike Matisse, which throws
        // IllegalArgumentException for it.
        this.maxSelectable = Math.max(1, maxSelectable);
        return this;
    }

    public SelectionCreator setSelectedList(ArrayList<Uri> uris) {
        selectedUris = uris == null ? new ArrayList<>() : new ArrayList<>(uris);
        return this;
    }

    public SelectionCreator setSelectedPaths(List<String> paths) {
        selectedPaths = paths == null ? new ArrayList<>() : new ArrayList<>(paths);
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) { return this; }

    public SelectionCreator thumbnailScale(float scale) { return this; }

    public SelectionCreator showPreview(boolean show) { return this; }

    public SelectionCreator capture(boolean enable) { return this; }

    public SelectionCreator captureStrategy(CaptureStrategy strategy) { return this; }

    public SelectionCreator theme(int themeId) { return this; }

    public SelectionCreator imageEngine(GlideEngine engine) { return this; }

    public void forResult(int requestCode) {
        Intent intent = new Intent(matisse.activity, MatisseActivity.class)
                .putStringArrayListExtra(MatisseActivity.EXTRA_MIME_TYPES, Matisse.mimeList(mimeTypes))
                .putExtra(MatisseActivity.EXTRA_MAX, maxSelectable)
                .putParcelableArrayListExtra(MatisseActivity.EXTRA_SELECTED_URIS, selectedUris)
                .putStringArrayListExtra(MatisseActivity.EXTRA_SELECTED_PATHS, selectedPaths);
        matisse.activity.startActivityForResult(intent, requestCode);
    }
}
