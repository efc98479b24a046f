/*
 * Shows a program's full-size screenshots in a full-screen pager, opened from ProgramActivity with
 * the program and a start index as extras. onCreate hides the action bar, builds the pager from
 * getGaleriaImagens and jumps to the given index. The tracked name is built from the stored
 * program.
 */
package com.garritia.baixaki.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.garritia.baixaki.R;
import com.garritia.baixaki.adapters.pager.ScreenShotPagerAdapter;
import com.garritia.baixaki.models.ProgramModel;
import com.garritia.baixaki.utils.GoogleTrackerUtil;
import com.garritia.baixaki.utils.itrf.IGoogleTracker;

import java.util.List;

public class ScreenShotActivity extends SherlockFragmentActivity implements IGoogleTracker {

    /**
     * Extra keys for the Serializable program and the int start index.
     */
    public static final String ARG_PROGRAM = "-1";
    public static final String ARG_SEQUENCE = "-2";
    private ViewPager mViewPager;
    private ProgramModel program;

    private ProgramModel getProgram() {
        return program;
    }

    private void setProgram(ProgramModel program) {
        this.program = program;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();

        setContentView(R.layout.activity_screenshot);

        Setup();
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleTrackerUtil.trackView(this);
    }

    private void Setup() {
        findViews();
        prepareViewPager();
    }

    private void findViews() {
        mViewPager = (ViewPager) findViewById(R.id.pagerScreenShot);
    }


    private void prepareViewPager() {
        Bundle extras = getIntent().getExtras();
        // Extras and the program are required here, because the program's screenshot list feeds
        // the adapter.
        ProgramModel programModel = (ProgramModel) extras.getSerializable(ARG_PROGRAM);
        setProgram(programModel);
        List<String> screenShotList = getProgram().getGaleriaImagens();
        // A missing index gives 0, which is the first screenshot.
        int sequence = extras.getInt(ARG_SEQUENCE);
        ScreenShotPagerAdapter screenShotPagerAdapter = new ScreenShotPagerAdapter(getSupportFragmentManager(), screenShotList);
        mViewPager.setAdapter(screenShotPagerAdapter);
        mViewPager.setCurrentItem(sequence);
    }

    @Override
    public String getTrackViewName() {
        // For example, program code 42 gives "programs/42/screenshot". program is set in onCreate,
        // which runs before onStart tracks the view.
        return "programs/" + getProgram().getCodprog() + "/screenshot";
    }
}
