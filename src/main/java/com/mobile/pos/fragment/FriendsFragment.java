/*
 * Lists users from the "users" node of Firebase Realtime Database in a RecyclerView. On create it
 * reads the stored username and makes one single-value read of the whole node to check that user's
 * usertype. Admin viewers get an adapter showing every user. Other viewers get an adapter over the
 * same node that hides each row whose usertype is not admin. The adapter is kept in mAdapter and
 * cleaned up in onDestroyView, while UsersViewHolder fills in each row's name, status and
 * thumbnail.
 */
package com.mobile.pos.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.mobile.pos.CustomViews.CircleImageView;
import com.mobile.pos.R;
import com.mobile.pos.model.Users;
import com.squareup.picasso.Picasso;

public class FriendsFragment extends Fragment {

    private RecyclerView mFriendsList;

    private DatabaseReference mFriendsDatabase;
    private DatabaseReference mUsersDatabase;

    private RecyclerView mUsersList;

    private String mCurrent_user_id;

    private View mMainView;

    private LinearLayoutManager mLayoutManager;

    private SharedPreferences mPrefs;
    private String user_number;

    private FirebaseRecyclerAdapter<Users, UsersViewHolder> mAdapter;

    String TAG="FriendsFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mMainView =  inflater.inflate(R.layout.fragment_friends, container, false);

        Log.e(TAG, "In " + TAG);

        mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The stored username is used as the key of the viewer's own record under "users".
        user_number = mPrefs.getString("usernamepref", "");

        mUsersDatabase = FirebaseDatabase.getInstance().getReference().child("users");

        // This listener fires once. The RecyclerView gets no layout manager or adapter until it
        // returns, so the list stays empty until then and stays unset if the read is cancelled.
        mUsersDatabase.getRef().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot ds) {
                // When the viewer's record or its usertype is missing, getValue returns null.
                // equalsIgnoreCase(null) is false, so the viewer is treated as non-admin.
                if("admin".equalsIgnoreCase(ds.child(user_number).child("usertype").getValue(String.class))){
                    mLayoutManager = new LinearLayoutManager(getActivity());
                    mUsersList = (RecyclerView) mMainView.findViewById(R.id.users_list);
                    mUsersList.setHasFixedSize(true);
                    mUsersList.setLayoutManager(mLayoutManager);

                        // The adapter is given the model class, the row layout, the holder class
                        // and the node to observe. It keeps listening to that node and binds each
                        // child as a Users row through populateViewHolder.
                        FirebaseRecyclerAdapter<Users, UsersViewHolder> firebaseFriendsRecyclerAdapter = new FirebaseRecyclerAdapter<Users, UsersViewHolder>(
                                Users.class,
                                R.layout.users_single_layout,
                                UsersViewHolder.class,
                                mUsersDatabase

                        ) {
                            @Override
                            protected void populateViewHolder(final UsersViewHolder usersViewHolder, Users users, int position) {

                                usersViewHolder.setDisplayName(users.getName());
                                usersViewHolder.setUserStatus(users.getStatus());
                                usersViewHolder.setUserImage(users.getThumb_image(), getActivity());

                                getRef(position).getKey();

                                usersViewHolder.mView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                    }
                                });
                            }
                        };

                    mUsersList.setAdapter(firebaseFriendsRecyclerAdapter);
                    mAdapter = firebaseFriendsRecyclerAdapter;
                }else{
                    Log.e(TAG, "else....");

                    mLayoutManager = new LinearLayoutManager(getActivity());
                    mUsersList = (RecyclerView) mMainView.findViewById(R.id.users_list);
                    mUsersList.setHasFixedSize(true);
                    mUsersList.setLayoutManager(mLayoutManager);

                    FirebaseRecyclerAdapter<Users, UsersViewHolder> firebaseFriendsRecyclerAdapter = new FirebaseRecyclerAdapter<Users, UsersViewHolder>(
                            Users.class,
                            R.layout.users_single_layout,
                            UsersViewHolder.class,
                            mUsersDatabase

                    ) {
                        @Override
                        protected void populateViewHolder(final UsersViewHolder usersViewHolder, Users users, int position) {

                            Log.e(TAG, "users...." + users.getUsertype());

                                    usersViewHolder.setDisplayName(users.getName());
                                    usersViewHolder.setUserStatus(users.getStatus());
                                    usersViewHolder.setUserImage(users.getThumb_image(), getActivity());

                            getRef(position).getKey();

                                // Only admin users are shown to non-admin viewers
                                if(!("admin".equalsIgnoreCase(users.getUsertype()))){

                                    // Hidden rows become GONE but are not removed, so they are
                                    // still counted in the adapter's item count and positions.
                                    usersViewHolder.mView.setVisibility(View.GONE);

                                }else{

                                    // Holders are recycled, so a holder hidden for a non-admin row
                                    // must be made visible again when it is reused for an admin
                                    // row.
                                    usersViewHolder.mView.setVisibility(View.VISIBLE);
                                }

                            usersViewHolder.mView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                    }
                                });
                        }
                    };

                mUsersList.setAdapter(firebaseFriendsRecyclerAdapter);
                mAdapter = firebaseFriendsRecyclerAdapter;
            }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        return mMainView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter only exists once the data callback has run, hence the null check. Calling
        // cleanup removes the adapter's database listeners so they stop updating a destroyed view.
        if (mAdapter != null) {
            mAdapter.cleanup();
            mAdapter = null;
        }
    }

    /**
     * Must be public static with a public constructor taking a View, because the adapter is given
     * only this class and creates holders from it.
     */
    public static class UsersViewHolder extends RecyclerView.ViewHolder {

        View mView;

        public UsersViewHolder(View itemView) {
            super(itemView);

            mView = itemView;

        }


        public void setDisplayName(String name){

            // The view is looked up on every bind rather than cached in the holder.
            TextView userNameView = (TextView) mView.findViewById(R.id.user_single_name);
            userNameView.setText(name);

        }

        public void setUserStatus(String status){

            TextView userStatusView = (TextView) mView.findViewById(R.id.user_single_status);
            userStatusView.setText(status);

        }

        public void setUserImage(String thumb_image, Context ctx){

            CircleImageView userImageView = (CircleImageView) mView.findViewById(R.id.user_single_image);

            // Picasso loads the thumbnail URL into the circular view and shows default_avatar
            // while loading.
            Picasso.with(ctx).load(thumb_image).placeholder(R.drawable.default_avatar).into(userImageView);

        }

    }
}
