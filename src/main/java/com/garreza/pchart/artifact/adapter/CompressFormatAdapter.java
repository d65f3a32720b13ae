/*
 * Shows format names in rows of the item_compress_format layout; ArrayAdapter keeps the passed
 * list as its data.
 */
package com.garreza.pchart.artifact.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import parkour.kupao.wallpapers.R;

/**
 * The output formats of the format popup, one name per row.
 */
public class CompressFormatAdapter extends ArrayAdapter<String> {

    public CompressFormatAdapter(Context context, ArrayList<String> data) {
        super(context, R.layout.item_compress_format, data);
    }
}
