/*
 * Callback handed the Bitmap of a clicked message image.
 */
package com.example.sangongc.adapter;

import android.graphics.Bitmap;

public interface onClickMsgImageView {
    void msgImageViewClick(Bitmap bmp);
}
