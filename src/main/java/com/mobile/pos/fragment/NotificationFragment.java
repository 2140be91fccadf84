/*
 * Builds the notifications list screen: when the view is created, the layout is inflated, the list
 * view is looked up and a GcmMessageDataSource is opened. Stored messages are then read with the
 * argument "1000" and the source is closed again. An empty result shows a "Data not Found" toast.
 * Otherwise the messages are bound to a NotificationAdapter in a vertical list. The read happens
 * only inside onCreateView, so messages stored later appear only after the view is created again.
 */
package com.mobile.pos.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mobile.pos.R;
import com.mobile.pos.adapter.NotificationAdapter;
import com.mobile.pos.sqlite.GcmMessageDataSource;

import java.util.List;

public class NotificationFragment extends BaseFragment {
    private String TAG = "NotificationFragment";
    /**
     * Holds the data source of the most recently created view, closed once the messages are read.
     */
    public GcmMessageDataSource gcmMessageDataSource;
    private RecyclerView rv_notification;
    private RelativeLayout linearLayout;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private NotificationAdapter notificationAdapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_notification, container, false);
        // Runs before the data is loaded because the adapter branch below uses rv_notification,
        // which stays null until initComponent has found it.
        initComponent(rootView);
        // Each new view replaces the public field with a fresh data source tied to the current
        // activity.
        gcmMessageDataSource = new GcmMessageDataSource(getActivity());
        gcmMessageDataSource.open();
        // The read sits between open and close; the returned raw List is used afterwards, once the
        // source is already closed.
        List gcmMessageModels = gcmMessageDataSource.get("1000");
        gcmMessageDataSource.close();
        Log.e(TAG, "Size..." + gcmMessageModels.size());

        try {
            // A size of 0 takes this branch, so no adapter is ever set and the list stays blank; a
            // size of 3 goes to the else branch.
            if (gcmMessageModels.size() <= 0) {
                Toast.makeText(getActivity(), "Data not Found", Toast.LENGTH_SHORT).show();
            } else {

                notificationAdapter = new NotificationAdapter(getActivity(), gcmMessageModels);
                rv_notification.setLayoutManager(new LinearLayoutManager(rv_notification.getContext()));
                rv_notification.setAdapter(notificationAdapter);
                // Passes the list size as the target, e.g. 5 messages asks for position 5, which
                // moves the view toward the end of the list.
                rv_notification.scrollToPosition(gcmMessageModels.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Data not Found", Toast.LENGTH_SHORT).show();
        }
        return rootView;
    }
    /**
     * Looks views up in the freshly inflated root, so it has to be called with that root before
     * any field it sets is used.
     */
    private void initComponent(View view) {
        rv_notification = (RecyclerView) view.findViewById(R.id.rv_notofication);
        linearLayout = (RelativeLayout) view.findViewById(R.id.line);


    }
}
