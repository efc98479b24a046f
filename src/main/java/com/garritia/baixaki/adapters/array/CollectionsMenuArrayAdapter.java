/*
 * Renders each CollectionModel as one row built from include_collection_row, showing its title,
 * its program count and a background image. The image loads asynchronously through the shared
 * ImageLoader singleton. Items reach the adapter through the inherited add/addAll methods; the
 * resource id 0 given to the superclass is never used because getView inflates its own layout.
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

public class CollectionsMenuArrayAdapter extends ArrayAdapter<CollectionModel>{
    private final Context context;

    public CollectionsMenuArrayAdapter(Context context) {
        super(context, 0);
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // convertView is not reused, so every call inflates a fresh row.
        View view = inflater.inflate(R.layout.include_collection_row, parent, false);

        TextView textView = (TextView) view.findViewById(R.id.collectionTitle);
        TextView countProgramCollection = (TextView) view.findViewById(R.id.countProgramCollection);
        ImageView imageView = (ImageView) view.findViewById(R.id.imgCollection);

        CollectionModel collection = getItem(position);
        // displayImage fills the ImageView when the download completes, which is after getView has
        // already returned the row.
        ImageLoader.getInstance().displayImage(collection.getUrlImagemFundo(), imageView);
        textView.setText(collection.getTitulo());
        countProgramCollection.setText(String.valueOf(collection.getQuantidadeProgramas()));

        return view;
    }
}
