// Stands in for xUtils 2 (com.lidroid.xutils), not served by Maven Central: the form fields (text or file), query fields and headers.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    public final List<String[]> bodyParams = new ArrayList<>(), queryParams = new ArrayList<>(), headers = new ArrayList<>();
    public final List<Object[]> fileParams = new ArrayList<>();

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, File file) {
        fileParams.add(new Object[]{name, file});
    }

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new String[]{name, value});
    }

    public void addHeader(String name, String value) {
        headers.add(new String[]{name, value});
    }
}
