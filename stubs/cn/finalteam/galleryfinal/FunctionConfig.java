// Stands in for GalleryFinal (cn.finalteam:galleryfinal, not served by Maven Central): what the picker allows (how many, already picked).
package cn.finalteam.galleryfinal;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

public class FunctionConfig {
    final int maxSize;
    final boolean enableCamera, enablePreview;
    final ArrayList<String> selected;

    private FunctionConfig(Builder b) {
        maxSize = b.maxSize;
        enableCamera = b.enableCamera;
        enablePreview = b.enablePreview;
        selected = b.selected;
    }

    public static class Builder {
        private int maxSize = 9;
        private boolean enableCamera, enablePreview;
        private final ArrayList<String> selected = new ArrayList<>();

        public Builder setMutiSelectMaxSize(int maxSize) { this.maxSize = maxSize; return this; }

        public Builder setEnableCamera(boolean enable) { this.enableCamera = enable; return this; }

        public Builder setEnablePreview(boolean enable) { this.enablePreview = enable; return this; }

        public Builder setSelected(List<PhotoInfo> photos) {
            selected.clear();
            if (photos != null) for (PhotoInfo p : photos) if (p.getPhotoPath() != null) selected.add(p.getPhotoPath());
            return this;
        }

        public FunctionConfig build() { return new FunctionConfig(this); }
    }
}
