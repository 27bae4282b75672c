// Stand-in for Matisse's picker screen (com.zhihu.matisse.ui.MatisseActivity). It shows nothing itself:
// it opens the system picker (ACTION_GET_CONTENT), copies each picked image into the app's cache so the
// app gets a file path, and answers with the preselected items first, then the new ones, up to the maximum.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import com.zhihu.matisse.Matisse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class MatisseActivity extends Activity {
    public static final String EXTRA_MIME_TYPES = "matisse_mime_types";
    public static final String EXTRA_MAX = "matisse_max_selectable";
    public static final String EXTRA_SELECTED_URIS = "matisse_selected_uris";
    public static final String EXTRA_SELECTED_PATHS = "matisse_selected_paths";
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;  // the picker is already open
        ArrayList<String> types = getIntent().getStringArrayListExtra(EXTRA_MIME_TYPES);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(EXTRA_MAX, 1) > 1);
        if (types != null && !types.isEmpty()) pick.putExtra(Intent.EXTRA_MIME_TYPES, types.toArray(new String[0]));
        try {
            startActivityForResult(pick, REQUEST_PICK);
        } catch (RuntimeException e) {  // no picker on this system
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) return;
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        List<Uri> picked = new ArrayList<>();
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) picked.add(data.getClipData().getItemAt(i).getUri());
        } else if (data.getData() != null) {
            picked.add(data.getData());
        }
        new Thread(() -> {
            Intent result = buildResult(picked);
            runOnUiThread(() -> {
                setResult(RESULT_OK, result);
                finish();
            });
        }, "matisse-copy").start();
    }

    private Intent buildResult(List<Uri> picked) {
        int max = getIntent().getIntExtra(EXTRA_MAX, 1);
        ArrayList<Uri> uris = new ArrayList<>();
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<Uri> selectedUris = getIntent().getParcelableArrayListExtra(EXTRA_SELECTED_URIS);
        ArrayList<String> selectedPaths = getIntent().getStringArrayListExtra(EXTRA_SELECTED_PATHS);
        if (selectedUris != null && !selectedUris.isEmpty()) {
            for (Uri u : selectedUris) add(u, uris, paths);
        } else if (selectedPaths != null) {
            for (String p : selectedPaths) {
                if (new File(p).exists()) {
                    uris.add(Uri.fromFile(new File(p)));
                    paths.add(p);
                }
            }
        }
        for (Uri u : picked) {
            // Picks beyond the maximum are dropped silently, with the preselected items counted
            // first; Matisse instead stops the user in its own grid from choosing more than the
            // maximum.
            if (uris.size() >= max) break;
            if (!uris.contains(u)) add(u, uris, paths);
        }
        return new Intent()
                .putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, uris)
                .putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths);
    }

    private void add(Uri uri, List<Uri> uris, List<String> paths) {
        String path = copyToCache(uri);
        if (path != null) {
            uris.add(uri);
            paths.add(path);
        }
    }

    /** The same Uri always lands in the same file, so a preselected item is not copied twice. */
    private String copyToCache(Uri uri) {
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) return uri.getPath();
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
        File dir = new File(getCacheDir(), "matisse");
        File file = new File(dir, Integer.toHexString(uri.toString().hashCode()) + "." + (ext == null ? "jpg" : ext));
        if (file.length() > 0) return file.getAbsolutePath();
        dir.mkdirs();
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) return null;
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return file.getAbsolutePath();
        } catch (Exception e) {
            file.delete();
            return null;
        }
    }
}
