/*
 * Declares the HTTP calls the app makes through HttpClientProvider: one method per verb, each
 * taking a URL and a string parameter map. Three doPostImage overloads upload a file (one with an
 * isZip flag) or a Bitmap along with ImageUploadParams, and every method returns the response as a
 * string.
 */
package com.evnotra.Pregnant1.https;

import android.graphics.Bitmap;

import com.evnotra.Pregnant1.entity.ImageUploadParams;

import java.util.Map;

public interface CrazyHttpClient {
    public String doPost(final String urlString, Map<String, String> params);

    public String doGet(final String urlString, Map<String, String> params);

    public String doDelete(final String urlString, Map<String, String> params);

    public String doPut(final String urlString, Map<String, String> params);
    
    public String doPostImage(final String urlString, final String newFilePath, ImageUploadParams params, boolean isZip);

    public String doPostImage(final String urlString, final String fileName, ImageUploadParams params);
    
    public String doPostImage(final String urlString, Bitmap bitmap, ImageUploadParams params);
}
