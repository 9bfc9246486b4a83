/*
 * Wraps Volley so a caller can fire a GET or POST for text or JSON, or load an image, with one
 * call and one callback object. Each static request method builds a request and routes its success
 * and error callbacks to the given OnRequestNetListener. It then tags the request by kind and adds
 * it to the queue from App.getQueues(). Nothing is returned, so results arrive only through the
 * listener. The ImageLoader helpers instead pass the ImageView to a caller-supplied ImageLoader,
 * which sets a placeholder and later the bitmap.
 */
package com.torlelio.yydj.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.torlelio.yydj.R;
import com.torlelio.yydj.App;

import java.util.Map;

import org.json.JSONObject;

public class VolleyHttpHelper {

    /**
     * Stored through the getter and setter below; the static methods take their listener as an
     * argument instead of reading this field.
     */
    private OnRequestNetListener onRequestNetListener;

    /**
     * The body arrives as a String. The listener is not checked for null; a null one throws
     * NullPointerException when Volley delivers the result.
     */
    public static void stringRequestByGetReqNet(String url, final OnRequestNetListener onRequestNetListener){
        StringRequest request=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                onRequestNetListener.onSuccessResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onRequestNetListener.onErrorResponse(volleyError);
            }
        });
        request.setShouldCache(true);
        // Every request of one kind shares this tag, so cancelling "string get" on the queue
        // cancels all of them, not just one caller's.
        request.setTag("string get");
        App.getQueues().add(request);
    }

    /**
     * Volley form-encodes what getParams returns into the POST body. Because map is a raw Map
     * returned as Map<String, String>, a non-String key or value fails with ClassCastException
     * during encoding.
     */
    public static void StringRequestByPostReqNet(Context context, String url, final Map map, final VolleyHttpHelper.OnRequestNetListener onRequestNetListener){
        StringRequest request=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                onRequestNetListener.onSuccessResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onRequestNetListener.onErrorResponse(volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }
        };
        request.setTag("string post");
        App.getQueues().add(request);
    }

    public static void jsonObjectRequestByGetReqNet(String url, final OnRequestNetListener onRequestNetListener){
        // The cast selects the constructor taking a JSONObject body; null means the GET sends no
        // body.
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                onRequestNetListener.onSuccessResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onRequestNetListener.onErrorResponse(volleyError);
            }
        });
        request.setTag("jsonObject get");
        App.getQueues().add(request);
    }

    public static void jsonObjectRequestByPostReqNet(Context context, String url, Map<String,String> map, final OnRequestNetListener onRequestNetListener){
        // The map becomes a JSON body, so unlike the form POST above the server receives JSON;
        // {uid=7} is sent as {"uid":"7"}.
        JSONObject jsonObject = new JSONObject(map);
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                onRequestNetListener.onSuccessResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onRequestNetListener.onErrorResponse(volleyError);
            }
        });

        request.setTag("jsonObject post");
        App.getQueues().add(request);
    }

    public static void imageRequestLoadImage(final android.widget.ImageView imageView, String url, final OnRequestNetListener onRequestNetListener){
        // A maximum width and height of 0 mean no downscaling, and RGB_565 uses two bytes per
        // pixel with no alpha.
        ImageRequest request=new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                onRequestNetListener.onSuccessResponse(response);
            }
        }, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onRequestNetListener.onErrorResponse(volleyError);
            }
        });
        request.setTag("imagerequest load image");
        App.getQueues().add(request);
    }

    public static void imageLoaderLoadNetImage(ImageLoader imageLoader, android.widget.ImageView imageView, String imCachUrl, int imWidth, int imHeight){
        // The same drawable serves as the loading placeholder and as the error image.
        ImageLoader.ImageListener  listener = ImageLoader.getImageListener(imageView, R.drawable.wenzhang_null, R.drawable.wenzhang_null);
        // imWidth and imHeight cap the decoded size; the overload below passes no limits.
        imageLoader.get(imCachUrl, listener, imWidth, imHeight);
    }

    public static void imageLoaderLoadNetImage(ImageLoader imageLoader, android.widget.ImageView imageView, String imCachUrl){
        ImageLoader.ImageListener  listener = ImageLoader.getImageListener(imageView, R.drawable.wenzhang_null, R.drawable.wenzhang_null);
        imageLoader.get(imCachUrl, listener);
    }

    public void setOnRequestNetListener(OnRequestNetListener onRequestNetListener) {
        this.onRequestNetListener = onRequestNetListener;
    }

    public OnRequestNetListener getOnRequestNetListener() {
        return onRequestNetListener;
    }

    /**
     * The helpers take this as a raw type, so T is never fixed. onSuccessResponse receives a
     * String, JSONObject or Bitmap, and onErrorResponse a VolleyError, so each implementation must
     * cast to what its request produces.
     */
    public interface OnRequestNetListener<T>{
        void onErrorResponse(T response);
        void onSuccessResponse(T response);
    }
}
