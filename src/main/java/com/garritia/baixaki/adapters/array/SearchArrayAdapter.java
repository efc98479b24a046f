/*
 * Lists search result programs and hands each row's view, reuse included, to the search type
 * object of the program at that row.
 */
package com.garritia.baixaki.adapters.array;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.garritia.baixaki.models.ProgramModel;

/**
 * Search results; each row is drawn by the program's search type.
 */
public class SearchArrayAdapter extends ArrayAdapter<ProgramModel> {

    public SearchArrayAdapter(Context context) {
        // The layout id is 0 because getView is overridden and never inflates the superclass's row
        // layout.
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProgramModel program = getItem(position);
        return program.getSearchType().getView(position, convertView, program);
    }
}
