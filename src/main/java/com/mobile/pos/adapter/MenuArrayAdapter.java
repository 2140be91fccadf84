/*
 * Grid adapter where each cell shows a label from values and, depending on gate, an icon from
 * valuesimages. Tapping a cell opens ElectricityActivity with the label as its "title" extra.
 */
package com.mobile.pos.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.mobile.pos.R;
import com.mobile.pos.activity.ElectricityActivity;

public class MenuArrayAdapter extends ArrayAdapter<String> {
    private final Context context;
    private final String[] values;
    private final String gate;
    private final Integer[] valuesimages;

    public MenuArrayAdapter(Context context, String[] values, Integer[] valuesimages,String gate) {
        super(context, R.layout.gridview_row, values);
        this.context = context;
        this.values = values;
        this.valuesimages = valuesimages;
        this.gate=gate;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, ignoring convertView, so the click listener below
        // is always set on a fresh view for this position.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.gridview_row, parent, false);
        TextView textMenuArdapter = rowView.findViewById(R.id.textViewgrid);
        CardView card = rowView.findViewById(R.id.card);
        ImageView imageMenuArdapter =  rowView.findViewById(R.id.imageViewrecharge);

        textMenuArdapter.setText(values[position]);

        // gate must be non-null. An empty gate shows the icon at the same index. Any other gate
        // removes the icon with GONE, freeing its space, and enlarges the text to 18sp; in that
        // case valuesimages is not read.
        if(this.gate.equalsIgnoreCase("")) {
            imageMenuArdapter.setImageResource(valuesimages[position]);
        } else {
            imageMenuArdapter.setVisibility(View.GONE);
            textMenuArdapter.setTextSize(18);
        }

        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, ElectricityActivity.class).putExtra("title",values[position]));
            }
        });
        return rowView;
    }
}
