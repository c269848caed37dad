// Stand-in for the Baidu map SDK (not served): map options; only declared as a type by the app, never used.
package com.baidu.mapapi.map;

public class BaiduMapOptions {
}
