/*
 * Feeds the home list with programs and weaves ad placeholders into each incoming batch before
 * passing it to ArrayAdapter. mFirstAdAdded and mLeftPosition carry the ad spacing from one addAll
 * call to the next. clear resets both, so a fresh list places its first ad at index 2 again.
 * getView hands each item to its own type to build a row, and passes this adapter to ad rows so
 * they can reach the native-ad map.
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

public class HomeArrayAdapter extends ArrayAdapter<ProgramModel> implements NativeAdsAdapter{

    private static final int AD_FIRST_INDEX = 2;
    /**
     * Offset used with mLeftPosition; ads inside a batch are spaced by the hard-coded step 9,
     * which leaves eight programs between them.
     */
    private static final int AD_INDEX = 8;
    /**
     * Programs added since the last ad, carried into the next batch so spacing continues across
     * pages.
     */
    private int mLeftPosition = 0;
    private boolean mFirstAdAdded = false;
    /**
     * Not filled here; ad rows reach it through getAdsMap.
     */
    private Map<Integer, DuNativeAd> nativesLoaded = new HashMap();

    public HomeArrayAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public Map<Integer, DuNativeAd> getAdsMap() {
        return nativesLoaded;
    }

    @Override
    public void addAll(Collection<? extends ProgramModel> collection) {
        // A carry of 2 places the next batch's first ad at index 6, so eight programs separate it
        // from the previous ad.
        int index = AD_INDEX - mLeftPosition;
        if(index < 0) index = 0;

        int size = collection.size();

        if(!mFirstAdAdded) {
            ((List<ProgramModel>)collection).add(AD_FIRST_INDEX, new ProgramModel().setAd(true));
            mFirstAdAdded = true;
            index = AD_FIRST_INDEX + 9;
        }

        // The size grows with each insert. With 20 programs, the ad at 2 makes 21; ads go in at 11
        // and 20, and the loop stops at 29 > 23.
        while(index <= collection.size()) {
            ((List<ProgramModel>)collection).add(index, new ProgramModel().setAd(true));
            index += 9;
        }


        if(index > collection.size()) {
            // In that example this gives 29 - 8 = 21, the position just after the last ad. 23 - 21
            // = 2 programs trail it, and that number becomes the next carry.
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
    public View getView(int position, View view, ViewGroup parent) {
        ProgramModel program = getItem(position);
        // Marks the item at index 2 as an ad even if it came from the list as a program.
        if (position == AD_FIRST_INDEX) {
            program.setAd(true);
        }
        // Items whose type is not Baidu render with the plain view path; Baidu items get the ad
        // path with this adapter.
        if(program.getType().getType() != ItemType.Baidu.getType()){
            return program.getType().getView(position, view, program);
        }
        return program.getType().getAdView(position, view, program, this);

    }
}
