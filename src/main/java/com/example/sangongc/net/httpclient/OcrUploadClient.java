/*
 * Defines a request to the OCR upload path with isSign false, using the FILE_PARAM request type
 * instead of GET or POST.
 */
package com.example.sangongc.net.httpclient;

import android.content.Context;

import com.example.sangongc.net.HttpClient;

/**
 * @description 上传ocr识别文件
 */
public class OcrUploadClient extends HttpClient {
    public static String url="v1/cli/ocr/upload";
    public static Boolean isSign = false;

    public OcrUploadClient(Context context) {
        super(context, url, isSign);
    }

    @Override
    protected RequestType requestType() {
        return RequestType.FILE_PARAM;
    }

}
