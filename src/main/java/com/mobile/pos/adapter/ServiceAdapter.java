package com.mobile.pos.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mobile.pos.model.ServiceNameModel;

import java.util.ArrayList;

/** The operator spinner's adapter: row i is service i, shown by its name. */
public class ServiceAdapter extends ArrayAdapter<ServiceNameModel> {

    public ServiceAdapter(Context context, int textViewResourceId, ArrayList<ServiceNameModel> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return named(position, super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return named(position, super.getDropDownView(position, convertView, parent));
    }

    private View named(int position, View row) {
        ((TextView) row).setText(getItem(position).getService());
        return row;
    }
}
