/*
 * RecyclerView adapter that lists commission entries, one card per CommissionData with the service
 * name and its offer. getItemViewType returns VIEW_IN for every position, so onCreateViewHolder
 * always inflates card_servicescommsion11 and onBindViewHolder always takes its VIEW_IN branch.
 * The VIEW_OUT and default branches are not reached with this type.
 */
package com.mobile.pos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.pos.R;
import com.mobile.pos.model.CommissionData;

import java.util.List;

public class DataCommissionAdapter extends RecyclerView.Adapter<DataCommissionAdapter.MainViewHolder> {

    private List<CommissionData> mMessageList;
    Context context;
    private final int VIEW_IN = 1;
    private final int VIEW_OUT = 0;

    public DataCommissionAdapter(Context context, List<CommissionData> messageList) {
        this.mMessageList = messageList;
        this.context = context;
    }


    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_IN:
                return new MessageViewHolder(LayoutInflater.from(context).inflate(R.layout.card_servicescommsion11, parent, false));
            case VIEW_OUT:
                return null;
            default:
                return null;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {

        switch (holder.getItemViewType()) {
            case VIEW_IN:
                MessageViewHolder messageViewHolder = (MessageViewHolder) holder;
                CommissionData commissionData = mMessageList.get(position);
                // The appended colon makes the label read like "Name : " beside the value cell.
                messageViewHolder.type.setText(commissionData.getServiceName() + " : ");
                // A Flat value of "True" in any letter case marks a fixed amount; anything else
                // marks a percentage. An offer of "5" shows as "5 Rs" or "5 %".
                if (commissionData.getFlat().equalsIgnoreCase("True")) {
                    messageViewHolder.value.setText(commissionData.getOffer() + " Rs");
                } else {
                    messageViewHolder.value.setText(commissionData.getOffer() + " %");
                }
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
     * Common base type named in the adapter's generic parameter; onBindViewHolder casts it to
     * MessageViewHolder, the only subclass onCreateViewHolder creates here.
     */
    public class MainViewHolder extends RecyclerView.ViewHolder {


        public MainViewHolder(View itemView) {
            super(itemView);


        }
    }

    public class MessageViewHolder extends MainViewHolder {
        TextView type, value;


        public MessageViewHolder(View itemView) {
            super(itemView);
            type = itemView.findViewById(R.id.type);
            value = itemView.findViewById(R.id.value);


        }
    }


}
