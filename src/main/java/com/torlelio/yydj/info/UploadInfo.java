/*
 * Holds an upload reply whose body lists items with a long uploadId and a url.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class UploadInfo {

    public String status;
    public String msg;
    public List<Body> body;

    public class Body{

        public long uploadId;
        public String url;
    }
}
