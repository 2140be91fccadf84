/*
 * RecyclerView adapter that shows FcmMessage notifications, one row_notification row each with
 * title, message, timestamp and an optional image. onCreateViewHolder inflates the row and
 * CustomViewHolder caches its views. onBindViewHolder fills them from the message at that position
 * and loads the image through Glide.
 */
package com.mobile.pos.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mobile.pos.R;
import com.mobile.pos.model.FcmMessage;

import java.util.Date;
import java.util.List;

public class NotificationAdapter
        extends RecyclerView.Adapter<NotificationAdapter.CustomViewHolder> {


    private Context mContext;
    private List<FcmMessage> notificationList;
    private String username, mobilenumber, email, address, city, website, Status, Message;
    private String apitype, remark;
    private String commission_url, getdeatilsOrderListUrl;

    private String TAG = "NotificationAdapter";
    private String clogo;
    private String uid;

    ListView mRecyclerView;
    Animation animFadein;
    private PopupMenu popup;
    private String ViewDeatisForSingleUser;
    private Dialog dialogViewMore;


    public NotificationAdapter(Activity activity, List<FcmMessage> notificationList) {
        this.mContext = activity;
        this.notificationList = notificationList;
    }

    @Override
    public NotificationAdapter.CustomViewHolder onCreateViewHolder(
            ViewGroup viewGroup, int i) {
        // Inflated with a null root, so layout attributes on the row's root such as layout_width
        // are not applied, and RecyclerView supplies its default layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_notification, null);
        NotificationAdapter.CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(NotificationAdapter.CustomViewHolder customViewHolder, int position) {
        final FcmMessage fcmMessage = notificationList.get(position);
        customViewHolder.tv_msg.setText(fcmMessage.getMessage());
        customViewHolder.tv_title.setText(fcmMessage.getTitle());
        Log.e(TAG, "order Id" + fcmMessage.getSender());

        String ddatte = fcmMessage.getDateTime();
        // getDateTime must hold a millisecond count as decimal text; it is shown through
        // Date.toString, which formats in the device's default time zone.
        Date df = new java.util.Date(Long.parseLong(ddatte));
        customViewHolder.tv_date.setText(df.toString());

        try {
            Log.e(TAG, "model.getIcon()   " + fcmMessage.getIcon());
        } catch (Exception ignored) {
        }

        // "N/A" in any letter case means no image. Visibility is set in both branches because
        // holders are recycled, so a row hidden for one message must be shown again for the next.
        if (fcmMessage.getIcon().equalsIgnoreCase("N/A")) {
            customViewHolder.iv_notification.setVisibility(View.GONE);
        } else {
            Log.e(TAG, "ICON...." + fcmMessage.getIcon());

            customViewHolder.iv_notification.setVisibility(View.VISIBLE);
            // Glide loads whatever string getIcon returns into the image view, tied to mContext.
            Glide.with(mContext).load(fcmMessage.getIcon()).into(customViewHolder.iv_notification);
        }

    }


    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return (null != notificationList ? notificationList.size() : 0);
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_title, tv_msg, tv_date, tv_viewmore;
        private ImageView iv_notification;

        public CustomViewHolder(View view) {
            super(view);
            // The title TextView is found under the id productImage; the message and date use t2
            // and t3.
            this.tv_title = view.findViewById(R.id.productImage);
            this.tv_msg = view.findViewById(R.id.t2);
            this.tv_date = view.findViewById(R.id.t3);
            this.tv_viewmore = view.findViewById(R.id.tv_viewmore);
            this.iv_notification = view.findViewById(R.id.image);
        }
    }

}
