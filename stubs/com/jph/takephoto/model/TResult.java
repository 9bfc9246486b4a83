// Stands in for TakePhoto (com.jph.takephoto, not served by Maven Central): the result handed to the listener.
package com.jph.takephoto.model;

public class TResult {
    private final TImage image;

    public TResult(TImage image) {
        this.image = image;
    }

    public static TResult of(TImage image) {
        return new TResult(image);
    }

    public TImage getImage() { return image; }
}
