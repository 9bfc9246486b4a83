/*
 * Holds a reply's status, message and a list of image and path pairs.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class ArtcleLoopImageInfo {
    public String status;
    public String msg;
    public List<BodyEntity> body;

    public static class BodyEntity {
        public String img;
        public String path;
    }
}
