// Stands in for GalleryFinal (cn.finalteam:galleryfinal, not served by Maven Central): openGalleryMuti opens a
// picker over the device's images and answers the callback with the picked photos (or a failure when the picker
// is closed without a pick, or no application context is known).
package cn.finalteam.galleryfinal;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPickerActivity;

public class GalleryFinal {
    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    private static OnHanlderResultCallback pending;
    private static int pendingCode;

    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        Context context = application();
        if (context == null) {
            if (callback != null) callback.onHanlderFailure(requestCode, "请初始化GalleryFinal");
            return;
        }
        pending = callback;
        pendingCode = requestCode;
        // Only MAX_COUNT and the picked paths reach the picker, so enableCamera and enablePreview
        // have no effect here, unlike GalleryFinal, where they add a camera entry and photo
        // preview.
        context.startActivity(new Intent(context, PhotoSelectActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("MAX_COUNT", config.maxSize).putStringArrayListExtra("ORIGINAL_PHOTOS", config.selected));
    }

    private static Context application() {
        try {
            // Finds the application by reflection, so no GalleryFinal.init call is needed, unlike
            // GalleryFinal, which must be initialised with a CoreConfig first.
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    /** The picker screen; its pick goes to the callback given to openGalleryMuti. */
    public static class PhotoSelectActivity extends PhotoPickerActivity {
        private boolean answered;

        @Override
        protected void onDone(ArrayList<String> picked) {
            OnHanlderResultCallback cb = pending;
            pending = null;
            answered = true;
            if (cb != null) {
                List<PhotoInfo> list = new ArrayList<>();
                for (String path : picked) {
                    PhotoInfo p = new PhotoInfo();
                    p.setPhotoPath(path);
                    list.add(p);
                }
                cb.onHanlderSuccess(pendingCode, list);
            }
            finish();
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            if (!answered && pending != null) {
                OnHanlderResultCallback cb = pending;
                pending = null;
                cb.onHanlderFailure(pendingCode, "取消选择");
            }
        }
    }
}
