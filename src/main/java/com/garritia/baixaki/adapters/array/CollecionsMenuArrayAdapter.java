/*
 * Shows CollectionModel items as list rows. Each row gets a title, a program count and a
 * background image that Universal Image Loader's shared instance loads from a URL.
 */
package com.garritia.baixaki.adapters.array;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garritia.baixaki.R;
import com.garritia.baixaki.models.CollectionModel;

public class CollecionsMenuArrayAdapter extends ArrayAdapter<CollectionModel> {
    private final Context context;

    public CollecionsMenuArrayAdapter(Context context) {
        // Passes 0 as the layout resource because getView inflates its own row layout. The list
        // starts empty, so items must be added before rows appear.
        super(context, 0);
        this.context = context;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        v = LayoutInflater.from(context).inflate(R.layout.include_collection_row, parent, false);

        TextView collectionTitle = (TextView) v.findViewById(R.id.collectionTitle);
        TextView countProgramCollection = (TextView) v.findViewById(R.id.countProgramCollection);
        ImageView imgCollection = (ImageView) v.findViewById(R.id.imgCollection);

        CollectionModel collection = getItem(position);

        // Starts an asynchronous load of the background image URL into the row's ImageView.
        ImageLoader.getInstance().displayImage(collection.getUrlImagemFundo(), imgCollection);

        collectionTitle.setText(collection.getTitulo());
        // Converts the count to text first, because TextView.setText with a bare int would look up
        // a string resource id.
        countProgramCollection.setText(String.valueOf(collection.getQuantidadeProgramas()));

        return v;
    }
}
