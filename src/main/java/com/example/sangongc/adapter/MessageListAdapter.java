/*
 * Shows a list of MessageN entries as rows with a formatted creation time, optional text and up to
 * three images loaded through a ZAsyncImageLoader. loadImage tags each image view with a slot
 * prefix plus the image path, asks the loader for the drawable and applies any immediate result.
 * When the loader calls back later, OnImageLoadListener looks the view up by that tag in msg_list,
 * so a row rebound to another message in the meantime is skipped. Taps on a loaded image hand its
 * bitmap to the callback set with setClickNoticeImageView.
 */
package com.example.sangongc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.sangongc.R;
import com.example.sangongc.image.ZAsyncImageLoader;
import com.example.sangongc.until.StringUtil;
import com.example.sangongc.until.TimeUtil;
import com.example.sangongc.vo.MessageN;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends BaseAdapter {

    private ZAsyncImageLoader mAsyncImageLoader;

    public View mConvertView;

    private boolean mIsScrolling = false;
    /**
     * mFirstPosition and mLastPosition hold the range from the latest setPositionRange call, and
     * the Prev pair holds the range before it.
     */
    private int mFirstPosition = 0;
    private int mLastPosition = 0;
    private int mPrevFirstPosition = 0;
    private int mPrevLastPosition = 0;

    /**
     * The ListView searched by tag when an image finishes loading. It must be the list this
     * adapter feeds, or callbacks find no view.
     */
    private ListView msg_list;

    //图片点击监听事件
    private onClickMsgImageView onClickMsgImageView;

    private List<MessageN> messageNList;
    private LayoutInflater mInflater;
    /**
     * Four image views are added for every row inflated and none are ever removed, so this holds
     * the image views of all rows created so far.
     */
    private List<ImageView> myImageViews;
    private Context mContext;

    public MessageListAdapter(Context mContext, ListView msg_list, ZAsyncImageLoader mAsyncImageLoader, List<MessageN> messageNList) {
        this.mContext = mContext;
        this.messageNList = messageNList;
        this.msg_list = msg_list;
        this.mAsyncImageLoader = mAsyncImageLoader;
        myImageViews = new ArrayList<>();
        this.mInflater = LayoutInflater.from(mContext);
    }

    public void setIsScrolling(boolean isScrolling) {
        mIsScrolling = isScrolling;
    }

    /**
     * Returns true when position lies inside the previous range, both ends inclusive. A previous
     * last position of 0 counts as no range yet, so a previous range covering only row 0 also
     * answers false.
     */
    public boolean isInPrevPositionRange(int position) {
        if (mPrevLastPosition == 0) {
            return false;
        }
        return position >= mPrevFirstPosition && position <= mPrevLastPosition;
    }

    /**
     * The current range is copied into the previous one before it is replaced, so
     * isInPrevPositionRange can answer true only after at least two calls.
     */
    public void setPositionRange(int firstPosition, int lastPosition) {
        mPrevFirstPosition = mFirstPosition;
        mPrevLastPosition = mLastPosition;

        mFirstPosition = firstPosition;
        mLastPosition = lastPosition;
    }

    @Override
    public int getCount() {
        return messageNList.size();
    }

    @Override
    public Object getItem(int position) {
        return messageNList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MessageListHolder holder;
        // New rows register their four image views in myImageViews once. Recycled rows are already
        // there.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_message_list_item, null);
            holder = new MessageListHolder();
            holder.message_time = convertView.findViewById(R.id.message_time);//时间
            holder.message_content = convertView.findViewById(R.id.message_content);//消息内容
            holder.push_img1 = convertView.findViewById(R.id.push_img1);//图片1
            holder.push_img2 = convertView.findViewById(R.id.push_img2);//图片2
            holder.push_img3 = convertView.findViewById(R.id.push_img3);//图片3
            holder.push_img4 = convertView.findViewById(R.id.push_img4);//图片4
            holder.image_layout = convertView.findViewById(R.id.image_layout);//图片
            myImageViews.add(holder.push_img1);
            myImageViews.add(holder.push_img2);
            myImageViews.add(holder.push_img3);
            myImageViews.add(holder.push_img4);

            convertView.setTag(holder);
        } else {
            holder = (MessageListHolder) convertView.getTag();
        }
        MessageN messageN = messageNList.get(position);
        //加载图片
        loadImage(holder.image_layout,holder.push_img1,holder.push_img2,holder.push_img3,holder.push_img4,messageN);
        // This overwrites the previous range's end with the row just bound, so
        // isInPrevPositionRange compares against the last bound position rather than the value
        // setPositionRange saved.
        mPrevLastPosition = position;
        //图片点击事件
        for (ImageView imgView : myImageViews) {
            // A tap requires setClickNoticeImageView to have been called first, since the callback
            // is used without a null check. A tap on an image not loaded (yet, or ever) has no
            // BitmapDrawable to show and opens nothing.
            imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Listeners are set only on views from myImageViews, so v is an ImageView and
                    // the cast holds.
                    ImageView imageView = (ImageView) v;
                    if (!(imageView.getDrawable() instanceof BitmapDrawable)) {
                        return;
                    }
                    Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                    onClickMsgImageView.msgImageViewClick(bitmap);
                }
            });
        }

        //判断创建日期是今天还是昨天
        if (TimeUtil.isToday(messageN.getCreated())) {
            // substring(10, length-3) keeps everything from index 10 and drops the last three
            // characters. For a 19-character yyyy-MM-dd HH:mm:ss string that is the space before
            // the hour plus HH:mm, so the seconds are cut.
            holder.message_time.setText("今天 " + messageN.getCreated().substring(10, messageN.getCreated().length()-3));
        } else if (TimeUtil.isYesterday(messageN.getCreated())) {
            holder.message_time.setText("昨天 " + messageN.getCreated().substring(10, messageN.getCreated().length()-3));
        } else {
            //判断创建日期是今年还是以前
            if (TimeUtil.isNowYear(messageN.getCreated())) {
                //判断月份和日第一位是否是0，是0去掉
                holder.message_time.setText(Integer.parseInt(messageN.getCreated().substring(5, 7)) + "月" + Integer.parseInt(messageN.getCreated().substring(8, 10)) + "日 " + messageN.getCreated().substring(10, messageN.getCreated().length()-3));
            } else {
                //判断月份和日第一位是否是0，是0去掉
                holder.message_time.setText(Integer.parseInt(messageN.getCreated().substring(0, 4)) + "年" + Integer.parseInt(messageN.getCreated().substring(5, 7)) + "月" + Integer.parseInt(messageN.getCreated().substring(8, 10)) + "日 " + messageN.getCreated().substring(10, messageN.getCreated().length()-3));
            }

        }

        //消息内容
        if(StringUtil.isNotBlank(messageN.getContent())){
            // Visibility is set in both branches because the view may be recycled from a row whose
            // content state differed.
            holder.message_content.setVisibility(View.VISIBLE);
            holder.message_content.setText(messageN.getContent());
        }else{
            holder.message_content.setVisibility(View.GONE);
        }

        return convertView;
    }

    //消息图片点击事件回调
    public void setClickNoticeImageView(onClickMsgImageView onClickMsgImageView) {
        this.onClickMsgImageView = onClickMsgImageView;
    }


    /**
     * Finds the view for a finished load by its tag and hands it to setDrawable. A null tag falls
     * back to the image URL as the key. Failures are ignored, so the view keeps the cleared state
     * it got at bind time.
     */
    abstract class OnImageLoadListener implements ZAsyncImageLoader.OnImageLoadListener {

        public OnImageLoadListener() {
        }

        public abstract void setDrawable(ImageView imageView, String url,
                                         String tag, Drawable drawable);

        @Override
        public void onLoaded(Drawable drawable, String imageUrl, String tag) {
            String realTag = (tag == null ? imageUrl : tag);
            // findViewWithTag compares tags with equals and returns the first match, or null when
            // no view in the list carries the tag now.
            ImageView imageView = msg_list.findViewWithTag(realTag);
            setDrawable(imageView, imageUrl, tag, drawable);
        }

        @Override
        public void onFailed(IOException e, String imageUrl,String tag) {
        }
    }

    class OnPicLoadListener
            extends OnImageLoadListener {

        public OnPicLoadListener() {
        }

        @Override
        public void setDrawable(ImageView imageView, String url, String tag,
                                Drawable drawable) {
            // A null view means no row carries this tag any more. A null drawable (not loaded yet)
            // clears what a recycled view showed, so no other message's image stays on it.
            if (imageView == null) {
                return;
            }
            imageView.setImageDrawable(drawable);
        }
    }

    /**
     * Lays out images by count: one image goes into push_img1 alone, and two or three go into
     * push_img2 to push_img4 with image_layout shown. Each call creates its own listener, which
     * reads only msg_list and so holds no per-row state.
     */
    public void loadImage(LinearLayout image_layout, ImageView push_img1, ImageView push_img2, ImageView push_img3, ImageView push_img4,MessageN messageN){
        final OnPicLoadListener onPicLoadListener =
                new OnPicLoadListener();
        //图片加载
        // Both slots are hidden first, so a recycled row shows no images of its last message when
        // this one has none, or more than three.
        image_layout.setVisibility(View.GONE);
        push_img1.setVisibility(View.GONE);
        // A null or empty image list leaves everything hidden by the steps above.
        if(messageN.getImages()!=null && messageN.getImages().size() > 0){
            List<String> images = messageN.getImages();
            if(images.size()==1){
                image_layout.setVisibility(View.GONE);
                push_img1.setVisibility(View.VISIBLE);
                push_img2.setVisibility(View.GONE);
                push_img3.setVisibility(View.GONE);
                push_img4.setVisibility(View.GONE);
                String filePath = images.get(0);
                // The tag is set before the load starts. Once the view is rebound with a new tag,
                // a callback that arrives later for its old image no longer matches it.
                String tag1 = "push_img1" + filePath;
                push_img1.setTag(tag1);
                Drawable cachedImage1 = mAsyncImageLoader.loadDrawable(filePath, tag1, onPicLoadListener);
                // Applies a drawable the loader returned at once. A null result clears the view
                // until the async callback fills it.
                onPicLoadListener.setDrawable(push_img1,filePath,tag1,cachedImage1);

            }

            // Two images fill push_img2 and push_img3. The first keeps the push_img1 prefix in its
            // tag, which is only a lookup key and does not name the view it is on.
            if(images.size()==2){
                image_layout.setVisibility(View.VISIBLE);
                push_img1.setVisibility(View.GONE);
                push_img2.setVisibility(View.VISIBLE);
                push_img3.setVisibility(View.VISIBLE);
                push_img4.setVisibility(View.GONE);
                String filePath = images.get(0);
                String tag1 = "push_img1" + filePath;
                push_img2.setTag(tag1);
                Drawable cachedImage1 = mAsyncImageLoader.loadDrawable(filePath,tag1, onPicLoadListener);
                onPicLoadListener.setDrawable(push_img2,filePath,tag1,cachedImage1);

                String filePath2 = images.get(1);
                String tag2 = "push_img2" + filePath2;
                push_img3.setTag(tag2);
                Drawable cachedImage2 = mAsyncImageLoader.loadDrawable(filePath2,tag2, onPicLoadListener);
                onPicLoadListener.setDrawable(push_img3,filePath2,tag2,cachedImage2);

            }

            // Three images fill push_img2, push_img3 and push_img4 in list order.
            if(images.size()==3){
                image_layout.setVisibility(View.VISIBLE);
                push_img1.setVisibility(View.GONE);
                push_img2.setVisibility(View.VISIBLE);
                push_img3.setVisibility(View.VISIBLE);
                push_img4.setVisibility(View.VISIBLE);
                String filePath = images.get(0);
                String tag1 = "push_img1" + filePath;
                push_img2.setTag(tag1);
                Drawable cachedImage1 = mAsyncImageLoader.loadDrawable(filePath, tag1, onPicLoadListener);
                onPicLoadListener.setDrawable(push_img2,filePath,tag1,cachedImage1);

                String filePath2 = images.get(1);
                String tag2 = "push_img2" + filePath2;
                push_img3.setTag(tag2);
                Drawable cachedImage2 = mAsyncImageLoader.loadDrawable(filePath2, tag2, onPicLoadListener);
                onPicLoadListener.setDrawable(push_img3,filePath2,tag2,cachedImage2);

                String filePath3 = images.get(2);
                String tag3 = "push_img3" + filePath3;
                push_img4.setTag(tag3);
                Drawable cachedImage3 = mAsyncImageLoader.loadDrawable(filePath3,tag3,onPicLoadListener);
                onPicLoadListener.setDrawable(push_img4,filePath3,tag3,cachedImage3);
            }
        }

    }
}
