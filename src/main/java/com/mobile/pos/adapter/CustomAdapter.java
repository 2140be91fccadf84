/*
 * Spinner adapter that shows plain text for the selected item and a text-plus-icon row for each
 * drop-down entry, taking the label from data and the icon resource id from res at the same index.
 */
package com.mobile.pos.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.pos.R;

public class CustomAdapter extends ArrayAdapter<String> {
    private Typeface tf;
    private String[] data;
    public Integer[] res;
    private Context activity;

    public CustomAdapter(Context context, int textViewResourceId, String[] objects, Integer[] images) {
        super(context, textViewResourceId, objects);
        this.activity = context;
        this.data = objects;
        this.res = images;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * The closed spinner reuses ArrayAdapter's own TextView and only restyles it: at most 110
     * pixels wide, 5 pixels of vertical padding and black text.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) super.getView(position, convertView, parent);
        tv.setTypeface(tf);
        tv.setMaxWidth(110);
        tv.setPadding(0, 5, 0, 5);
        tv.setTextColor(Color.parseColor("#000000"));
        return tv;
    }

    LayoutInflater inflater;

    /**
     * Inflates a fresh spinnerimage row on every call, ignoring convertView, and res must be at
     * least as long as data. A resource id of 0 hides the icon with INVISIBLE, so the row keeps
     * the icon's space and the labels stay aligned.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        View row = inflater.inflate(R.layout.spinnerimage, parent, false);
        String tmpspinnerstr = data[position];
        Integer tempimg = res[position];

        TextView txtViewSpinTarget = (TextView) row.findViewById(R.id.spinnerTarget1);
        ImageView imgViewSpinTarget = (ImageView) row.findViewById(R.id.imageView11);


        txtViewSpinTarget.setText(tmpspinnerstr);
        if (tempimg != 0) {
            imgViewSpinTarget.setImageResource(tempimg);
        } else {
            imgViewSpinTarget.setVisibility(View.INVISIBLE);
        }
        return row;
    }
}
