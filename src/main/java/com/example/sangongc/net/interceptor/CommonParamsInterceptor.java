/*
 * OkHttp interceptor that adds common parameters to GET requests and to form-encoded POST
 * requests, and adds an MD5 sign value when isSign is true. intercept builds two collections:
 * requestParams collects the text that gets hashed, and newMap holds only the extra fields to
 * send. For GET it merges those parameters with the URL query, sorts them by name, hashes the
 * result, and rebuilds the URL from the common parameters, the original query and sign. For a POST
 * form it copies the fields, hashes them together with the common parameters, and rebuilds the
 * body with app and sign added.
 */
package com.example.sangongc.net.interceptor;

import android.content.Context;

import com.example.sangongc.net.RequestParams;
import com.example.sangongc.until.Md5Util;
import com.example.sangongc.until.StringUtil;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CommonParamsInterceptor implements Interceptor {
   /**
    * isSign is unboxed in intercept, so a null here throws there, and the outer catch then sends
    * the original request unchanged.
    */
   public Boolean isSign ;
   public Context context;
   MediaType header = MediaType.parse("application/json; charset=utf-8");

    public CommonParamsInterceptor(Boolean isSign, Context context) {
        this.isSign = isSign;
        this.context = context;

    }

    @Override
    public Response intercept(Chain chain)throws IOException {
        //获得原始Request
        Request originRequest = chain.request();
        // Only GET and POST are rewritten; any other method reaches chain.proceed with the
        // original request.
        String method = originRequest.method();

            RequestParams requestParams = null;
            try {
                requestParams = new RequestParams();
                Map<String, Object> newMap = new LinkedHashMap<>();

               try {
                    requestParams.put("app", "android");
                    newMap.put("app", "android");
                }catch (Exception e){

                }

                //控制某些接口是否需要对签名字段加密，不需要则去掉此代码段
                //需要签名的接口采用此方法
                if (isSign){
                    // key goes into requestParams only, so it becomes part of the hashed text. It
                    // is removed from newMap at once and from requestParams before any URL is
                    // built, so it is never sent as a parameter.
                    requestParams.put("key","YOUR_SIGN_KEY");
                    newMap.put("key","YOUR_SIGN_KEY");
                    newMap.remove("key");
                }
                if (method.equals("GET")) {

                    String value = null;
                    String parameter = null;
                    String sign = null;
                    HttpUrl url = originRequest.url();
                    // 按参数名排序后参与签名
                    Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
                        @Override
                        public int compare(String o1, String o2) {

                            return o1.compareTo(o2);

                        }
                    });
                    String urlString = url.toString();
                    String params="";
                    // The URL is split at its '?': for a URL ending in /api?b=2&a=1, params
                    // becomes b=2&a=1 and urlString ends at /api. A URL without '?' leaves params
                    // empty.
                    if (urlString.indexOf("?")!=-1){
                        params = urlString.substring(urlString.indexOf("?",1)+1);
                        urlString = urlString.substring(0,urlString.indexOf("?"));
                    }





                    String urlParams = requestParams.toString()+ (StringUtil.isNotBlank(params)?"&"+params:"");


                    String newUrl ="";
                    if (isSign) {
                        value = "";
                        if (StringUtil.isNotBlank(urlParams)) {
                            String[] values = urlParams.split("&");
                            for (String v : values) {
                                // The limit of 2 keeps any '=' inside a value. A piece with no '='
                                // has no arg[1] and throws, and the outer catch then sends the
                                // original request.
                                String[] arg = v.split("=", 2);
                                map.put(arg[0], arg[1]);
                            }
                        }
                        Iterator<String> i = map.keySet().iterator();
                        while (i.hasNext()) {
                            String k = i.next();
                            value += (k + "=" + map.get(k) + "&");
                        }

                        // The trailing & is cut and the text is URL-decoded before hashing, so the
                        // hash covers decoded values. For example, if requestParams renders as
                        // app=android&key=K and the query is b=2&a=1, the hashed text is
                        // a=1&app=android&b=2&key=K.
                        String param = URLDecoder.decode(value.substring(0, value.length()-1));
                        sign = Md5Util.getStringMd5(param);


                        //重新生成url
                        //-----------------------------------------start---------------------------------------------
                        //重新释放出一个新Url，这个Url中仍然带有链接传过来的参数

                        requestParams.remove("key");
                        parameter =  requestParams.toString()+ (StringUtil.isNotBlank(params)?"&"+params:"")+"&sign="+sign;
                        newUrl = urlString+"?"+parameter;
                        originRequest = originRequest.newBuilder()
                                .url(newUrl)
                                .build();
                        //-----------------------------------------end---------------------------------------------

                    }else {
                        requestParams.remove("key");
                        parameter =  requestParams.toString()+ (StringUtil.isNotBlank(params)?"&"+params:"");
                        newUrl = urlString+"?"+parameter;
                        originRequest = originRequest.newBuilder()
                                .url(newUrl)
                                .build();
                    }

                }else if (method.equals("POST")){
                    RequestBody originBody = originRequest.body();

                    HashMap<String,Object> map = new HashMap<>();

                    // Only FormBody bodies are rewritten; a POST with any other body, or with
                    // none, keeps its original body.
                    if (originBody instanceof FormBody) {
                        for (int i = 0; i < ((FormBody) originBody).size(); i++) {

                            map.put(((FormBody) originBody).encodedName(i), URLDecoder.decode(((FormBody) originBody).encodedValue(i)));
                        }

                        Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator();

                        while (it.hasNext()) {

                            Map.Entry<String, Object> entry = it.next();

                            if (isSign) {

                                requestParams.put(entry.getKey().toString(), entry.getValue() != null ? entry.getValue().toString() : "");
                                // The sign is recomputed after each field is added, so the value
                                // left in newMap covers all fields plus app and key. An empty form
                                // never enters the loop and gets no sign.
                                newMap.put("sign",Md5Util.getStringMd5(requestParams.toString()));
                                newMap.remove("key");
                            }
                        }

                        // newMap entries (app, and sign when signing) overwrite form fields with
                        // the same name. HashMap order means the rebuilt body's field order may
                        // differ from the original.
                        map.putAll(newMap);
                        FormBody.Builder formBodyBuilder = new FormBody.Builder();
                        it = map.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry<String, Object> entry = it.next();
                            formBodyBuilder.add(entry.getKey().toString(), entry.getValue() != null ? entry.getValue().toString() : "");

                        }
                        originRequest = originRequest.newBuilder()
                                .post(formBodyBuilder.build())
                                .build();

                    }


                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        return chain.proceed(originRequest);
    }
}
