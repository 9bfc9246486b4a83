// Stands in for PhotoPreview of the PhotoPicker library (me.iwf.photopicker), with the texts and times per photo
// that this app's copy shows: opens PhotoPagerActivity, which returns the photos left under KEY_SELECTED_PHOTOS.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class PhotoPreview {
    public static final int REQUEST_CODE = 666;
    static final String EXTRA_PHOTOS = "photos", EXTRA_CONTENTS = "contents", EXTRA_TIMES = "times",
            EXTRA_CURRENT_ITEM = "current_item", EXTRA_SHOW_DELETE = "show_delete";

    public static PhotoPreviewBuilder builder() {
        return new PhotoPreviewBuilder();
    }

    public static class PhotoPreviewBuilder {
        private final Intent intent = new Intent();

        public PhotoPreviewBuilder setPhotos(List<String> photos) {
            intent.putStringArrayListExtra(EXTRA_PHOTOS, photos == null ? null : new ArrayList<>(photos));
            return this;
        }

        public PhotoPreviewBuilder setContents(List<String> contents) {
            intent.putStringArrayListExtra(EXTRA_CONTENTS, contents == null ? null : new ArrayList<>(contents));
            return this;
        }

        public PhotoPreviewBuilder setTimes(List<String> times) {
            intent.putStringArrayListExtra(EXTRA_TIMES, times == null ? null : new ArrayList<>(times));
            return this;
        }

        public PhotoPreviewBuilder setCurrentItem(int item) {
            intent.putExtra(EXTRA_CURRENT_ITEM, item);
            return this;
        }

        public PhotoPreviewBuilder setShowDeleteButton(boolean show) {
            intent.putExtra(EXTRA_SHOW_DELETE, show);
            return this;
        }

        public void start(Activity activity) {
            intent.setClass(activity, PhotoPagerActivity.class);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }

        public void start(Context context) {
            if (context instanceof Activity) { start((Activity) context); return; }
            intent.setClass(context, PhotoPagerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
