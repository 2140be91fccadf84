/*
 * RecyclerView adapter showing one card per MyCommissionModel, with its service type as the card's
 * label. getItemViewType returns VIEW_IN for every position, so only the VIEW_IN cases of
 * onCreateViewHolder and onBindViewHolder run, inflating card_servicescommsion for each holder.
 */
package com.mobile.pos.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.pos.R;
import com.mobile.pos.model.MyCommissionModel;

import java.util.List;

public class MyCommissionAdapter extends RecyclerView.Adapter<MyCommissionAdapter.MainViewHolder> {

    private List<MyCommissionModel> mMessageList;
    Context context;
    private final int VIEW_IN = 1;
    private final int VIEW_OUT = 0;
    /**
     * Tag for the per-row Log.e call in onBindViewHolder.
     */
    private String TAG = "MyCommissionAdapter";

    public MyCommissionAdapter(Activity activity, List<MyCommissionModel> messageList) {
        this.mMessageList = messageList;
        this.context = activity;
    }


    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_IN:
                return new MessageViewHolder(LayoutInflater.from(context).inflate(R.layout.card_servicescommsion, parent, false));
            case VIEW_OUT:
                return null;
            default:
                return null;
        }

    }

    @SuppressLint("LongLogTag")
    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {

        // Each bind logs the service type at error level and writes that same value into
        // textgtname.
        switch (holder.getItemViewType()) {
            case VIEW_IN:
                MessageViewHolder messageViewHolder = (MessageViewHolder) holder;
                MyCommissionModel commissionData = mMessageList.get(position);
                Log.e(TAG, "myCommissionModel  " + commissionData.getSeviceType());


                messageViewHolder.textgtname.setText(commissionData.getSeviceType());

                break;
        }
    }


    @Override
    public int getItemCount() {
        return mMessageList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_IN;
    }

    /**
     * Base holder type named in the adapter's generic parameter. The cast in onBindViewHolder
     * holds because onCreateViewHolder creates only MessageViewHolder for VIEW_IN.
     */
    public class MainViewHolder extends RecyclerView.ViewHolder {


        public MainViewHolder(View itemView) {
            super(itemView);


        }
    }

    public class MessageViewHolder extends MainViewHolder {
        TextView textgtname;
        LinearLayout main11;
        RecyclerView recyclerViewType;


        /**
         * Looks up the card's views once per holder so binding does not repeat findViewById.
         */
        public MessageViewHolder(View itemView) {
            super(itemView);
            textgtname = itemView.findViewById(R.id.textgtname);
            main11 = itemView.findViewById(R.id.main11);

            recyclerViewType = itemView.findViewById(R.id.recyclerViewType);


        }
    }


}
