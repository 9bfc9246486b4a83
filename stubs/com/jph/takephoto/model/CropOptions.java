// Stands in for TakePhoto (com.jph.takephoto, not served by Maven Central): the crop ratio.
package com.jph.takephoto.model;

public class CropOptions {
    public final int aspectX, aspectY;
    public final boolean withOwnCrop;

    private CropOptions(Builder b) {
        aspectX = b.aspectX;
        aspectY = b.aspectY;
        withOwnCrop = b.withOwnCrop;
    }

    public static class Builder {
        private int aspectX = 1, aspectY = 1;
        private boolean withOwnCrop;

        public Builder setAspectX(int x) { aspectX = x; return this; }

        public Builder setAspectY(int y) { aspectY = y; return this; }

        public Builder setWithOwnCrop(boolean own) { withOwnCrop = own; return this; }

        public CropOptions create() { return new CropOptions(this); }
    }
}
