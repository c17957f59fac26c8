package com.ixrovel.ddtc.circle.homepage;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts photo files to a URL in one multipart body. uploadFile waits for the server's answer, so
 * callers run it off the main thread; the callback runs on the calling thread.
 */
public class OkhttpUploadModel {

    private OkHttpClient mClient = new OkHttpClient();

    public void uploadFile(String url, List<String> filePaths, UploadCallback callback) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The parts are named "0.png", "1.png", ... in list order, as CreateTopicReq names its
        // images.
        for (int i = 0; i < filePaths.size(); i++) {
            File file = new File(filePaths.get(i));
            builder.addFormDataPart(i + ".png", file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
        }
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        try {
            callback.onResponse(mClient.newCall(request).execute());
        } catch (IOException e) {
            callback.onFailure(e);
        }
    }

    public interface UploadCallback {
        void onFailure(IOException e);

        void onResponse(Response response);
    }
}
