/*
 * Lists top apps or games and mixes ad placeholders into each batch, using the same spacing rules
 * as the home list. Before any placement it discards empty batches, and a batch whose first
 * program matches the one already shown. mFirstAdAdded and mLeftPosition hold the spacing between
 * addAll calls until clear resets them. getView flags every non-ad item for the collection/home
 * style and dispatches Baidu items to the ad view builder with this adapter.
 */
package com.garritia.baixaki.adapters.array;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.duapps.ad.DuNativeAd;
import com.garritia.baixaki.models.ProgramModel;
import com.garritia.baixaki.utils.enums.ItemType;
import com.garritia.baixaki.utils.itrf.NativeAdsAdapter;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProgramTopAppsGamesArrayAdapter extends ArrayAdapter<ProgramModel> implements NativeAdsAdapter{

    private static final int AD_FIRST_INDEX = 2;
    private static final int AD_INDEX = 8;
    private int mLeftPosition = 0;
    private boolean mFirstAdAdded = false;
    private Map<Integer, DuNativeAd> nativesLoaded = new HashMap();

    /**
     * isTopApps is accepted but not stored.
     */
    public ProgramTopAppsGamesArrayAdapter(Context context, Boolean isTopApps) {
        super(context, 0);
    }

    @Override
    public Map<Integer, DuNativeAd> getAdsMap() {
        return nativesLoaded;
    }

    @Override
    public void addAll(Collection<? extends ProgramModel> collection) {
        // A null or empty batch is dropped before any counter changes.
        if(collection == null || collection.size() <= 0) return;

        // If the batch starts with the same codprog as the current first row, the whole batch is
        // skipped; this keeps a repeated first page from being appended twice.
        if(getCount() > 0 && getItem(0).getCodprog() == ((List<ProgramModel>) collection).get(0).getCodprog()) return;

        // The carry is the number of programs since the last ad; with a carry of 3, the next ad
        // lands at index 5.
        int index = AD_INDEX - mLeftPosition;
        if(index < 0) index = 0;

        int size = collection.size();

        if(!mFirstAdAdded) {
            ((List<ProgramModel>)collection).add(AD_FIRST_INDEX, new ProgramModel().setAd(true));
            mFirstAdAdded = true;
            index = AD_FIRST_INDEX + 9;
        }

        // Inserts every ninth position while it still fits. For 5 programs, only the ad at 2 goes
        // in (size 6), and the loop ends with index 11.
        while(index <= collection.size()) {
            ((List<ProgramModel>)collection).add(index, new ProgramModel().setAd(true));
            index += 9;
        }


        if(index > collection.size()) {
            // For that 5-program case: 11 - 8 = 3, and 6 - 3 = 3 programs follow the ad, which
            // becomes the new carry.
            mLeftPosition = index - AD_INDEX;
            mLeftPosition = collection.size() - mLeftPosition;
        } else if(index < collection.size()) {
            mLeftPosition = (index - AD_INDEX) - 1;
            mLeftPosition = ((size) - mLeftPosition);
        } else if(index == collection.size()) {
            mLeftPosition = (index - AD_INDEX) - 1;
            mLeftPosition = collection.size() - mLeftPosition;
        } else {
            mLeftPosition = 0;
        }

        super.addAll(collection);
    }

    /**
     * An emptied list starts over: its next batch gets its first ad at index 2 again.
     */
    @Override
    public void clear() {
        mFirstAdAdded = false;
        mLeftPosition = 0;
        super.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProgramModel program = getItem(position);
        if (position == AD_FIRST_INDEX) {
            program.setAd(true);
        } else {
            // Every row except index 2 gets the collection/home flag set before it renders.
            program.setEmColecaoHome(true);
        }
        // Item types other than Baidu use the plain view; Baidu items receive this adapter for
        // their native ad.
        if(program.getType().getType() != ItemType.Baidu.getType()){
            return program.getType().getView(position, convertView, program);
        }
        return program.getType().getAdView(position, convertView, program, this);

    }
}
