/*
 * Response holder whose public body list starts empty and is also reachable through getBody().
 */
package com.torlelio.yydj.info.commodity;

import java.util.ArrayList;
import java.util.List;

public class Commodity {

    public String status;
    public String msg;
    public List<Body> body = new ArrayList<Body>();

    public List<Body> getBody() {
        return body;
    }
}
