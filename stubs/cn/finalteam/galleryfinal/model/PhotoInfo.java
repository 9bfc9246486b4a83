// Stands in for GalleryFinal (cn.finalteam:galleryfinal, not served by Maven Central): one picked photo (its path, or a drawable id for a placeholder).
package cn.finalteam.galleryfinal.model;

import java.io.Serializable;

public class PhotoInfo implements Serializable {
    private int photoId;
    private String photoPath;

    public int getPhotoId() { return photoId; }

    public void setPhotoId(int photoId) { this.photoId = photoId; }

    public String getPhotoPath() { return photoPath; }

    public void setPhotoPath(String photoPath) { this.photoPath = photoPath; }
}
