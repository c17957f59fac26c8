/*
 * Builds the request that creates a new topic from text plus optional images. The topic's text is
 * serialized as JSON and carried in the URL query, not the body. Images go into RequestParams as
 * parts: in-memory streams are added first, named by their position, and file paths after them,
 * named by the path itself. Which images the request sends depends on which constructor was used.
 */
package com.ixrovel.ddtc.circle.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ixrovel.ddtc.circle.entity.Topic;
import com.ixrovel.ddtc.circle.response.CreateTopicResp;
import com.ixrovel.ddtc.net.http.RequestParams;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.util.CircleWebConfig;
import com.ixrovel.ddtc.util.LogUtil;

import java.io.File;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 发表新帖
 * 支持发送文字和图片数据。
 * 图片数据分为两种：图片输入流（mImageInput），图片文件路径（mImageUrls），先添加输入流，再添加文件。
 */
public class CreateTopicReq extends BaseRequest<CreateTopicResp> {

  private String mToken;          //用户token
  private Topic  mTopic;          //文字数据
  /**
   * Filled only by the stream constructor. Each stream is handed to the params as it is, and its
   * position in this list gives its part name.
   */
  private List<InputStream> mImageInput = new ArrayList<>();  //本地图片输入流
  /**
   * Filled only by the path constructor; each entry is turned into a File when the params are
   * built.
   */
  private List<String> mImageUrls = new ArrayList<>();        //图片文件路径

  //创建仅文字信息，不包含图片
  public CreateTopicReq(Context context, String token, String text) {
    super(context);
    mToken = token;
    // The text-only constructor stores text as given, even null, unlike the other two, which turn
    // null into "".
    mTopic = new Topic();
    mTopic.text = text;
  }

  //同时发送文字图片信息
  public CreateTopicReq(Context context, String token, String text, List<InputStream> images) {
    super(context);
    mToken = token;
    mTopic = new Topic();
    if (text == null) {
      mTopic.text = "";
    } else {
      mTopic.text = text;
    }
    // A null image list leaves mImageInput empty, so the request carries only text.
    if (images != null) {
      mImageInput.addAll(images);
    }
  }

  //同时发送文字图片信息
  public CreateTopicReq(Context context, String token, String text, List<String> urls, boolean isUrl) {
    super(context);
    mToken = token;
    mTopic = new Topic();
    if (text == null) {
      mTopic.text = "";
    } else {
      mTopic.text = text;
    }
    // urls must be non-null, since addAll would throw on it. The isUrl argument is never read and
    // serves only to tell this overload apart from the stream one.
    mImageUrls.addAll(urls);
  }

  @Override
  protected String getUrl() {
    String url = CircleWebConfig.getHost();
    // Example: with token "t" the URL becomes host/topic/createTopic?token=t&topic= followed by
    // the URL-encoded JSON of mTopic, then whatever getPostQueryString returns. The token itself
    // is inserted as given.
    return String.format("%s?token=%s&topic=%s", url + "/topic/createTopic", mToken,
        URLEncoder.encode(JSON.toJSONString(mTopic))) + getPostQueryString();
  }

  @Override
  public RequestParams getRequestParams() {
    RequestParams params = super.getRequestParams();
    try {
      // Streams are named by their index: the first is "0.png", the second "1.png", and so on.
      int i = 0;
      for (InputStream in : mImageInput) {
        params.put(String.valueOf(i) + ".png", in);//传递本地图片
        i++;
      }

      for (String url : mImageUrls) {
        File photoFile = new File(url);
        // The file's path is its part name, so two equal paths in the list use the same key.
        params.put(url, photoFile);
      }

    } catch (Exception e) {
      // Any exception while adding parts is only logged, and the params gathered up to that point
      // are still returned.
      LogUtil.e(getClass().toString(), e.toString());
    }

      return params;
  }

}
