// Stands in for TakePhoto (com.jph.takephoto, not served by Maven Central): a taken image: where the original and the compressed copy are.
package com.jph.takephoto.model;

public class TImage {
    private final String originalPath, compressPath;

    public TImage(String originalPath, String compressPath) {
        this.originalPath = originalPath;
        this.compressPath = compressPath;
    }

    public String getOriginalPath() { return originalPath; }

    public String getCompressPath() { return compressPath; }
}
