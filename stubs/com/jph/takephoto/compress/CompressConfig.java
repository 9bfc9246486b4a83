// Stands in for TakePhoto (com.jph.takephoto, not served by Maven Central): how far to compress (bytes, longest side in pixels).
package com.jph.takephoto.compress;

public class CompressConfig {
    public final int maxSize, maxPixel;

    private CompressConfig(Builder b) {
        maxSize = b.maxSize;
        maxPixel = b.maxPixel;
    }

    public static class Builder {
        private int maxSize = 100 * 1024, maxPixel = 1200;

        public Builder setMaxSize(int maxSize) { this.maxSize = maxSize; return this; }

        public Builder setMaxPixel(int maxPixel) { this.maxPixel = maxPixel; return this; }

        public CompressConfig create() { return new CompressConfig(this); }
    }
}
