/*
 * Runs a three-step intro tutorial on the TutorialActivity base and records that it was seen.
 * onCreate adds the steps in display order, all with the same dark background and step layout,
 * then sets the indicator drawables and the "Skip" label. When the base calls finishTutorial, the
 * "TUTORIAL" flag is stored as true through PrefHelper, the login-option screen is started, and
 * this screen closes.
 */
package co.torrebex.myanmarmusicnetwork.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.util.PrefHelper;

import com.hololo.tutorial.library.Step;
import com.hololo.tutorial.library.TutorialActivity;

public class WalkthroughActivity extends TutorialActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each step is built the same way, with the same background colour, fragment_step layout
        // and empty summary; only the title, content text and drawable differ. Steps appear in the
        // order they are added.
        addFragment(new Step.Builder().setTitle("Melo Music")
                .setContent("Melo Music \u101f\u102c \u1010\u1031\u1038\u1001\u103b\u1005\u103a\u101e\u1030\u1010\u103d\u1031\u1014\u1032\u1037 \u1010\u1031\u1038\u1002\u102e\u1010\u1021\u1014\u102f\u1015\u100a\u102c\u101b\u103e\u1004\u103a\u1010\u102d\u102f\u1021\u1000\u103c\u102c\u1038 \u101c\u103b\u103e\u1004\u103a\u101c\u103b\u103e\u1004\u103a\u1019\u103c\u1014\u103a\u1019\u103c\u1014\u103a\u101c\u103d\u101a\u103a\u101c\u103d\u101a\u103a\u1000\u1030\u1000\u1030 \u1015\u1031\u102b\u1004\u103a\u1038\u1000\u1030\u1038\u1006\u1000\u103a\u101e\u103d\u101a\u103a\u1015\u1031\u1038\u1014\u102d\u102f\u1004\u103a\u1016\u102d\u102f\u1037 \u101b\u100a\u103a\u101b\u103d\u101a\u103a\u1001\u103b\u1000\u103a\u1014\u1032\u1037 \u1010\u100a\u103a\u1006\u1031\u102c\u1000\u103a\u1011\u102c\u1038\u1010\u1032\u1037 \u1000\u103d\u1014\u103a\u101a\u1000\u103a\u1010\u1005\u103a\u1001\u102f \u1016\u103c\u1005\u103a\u1015\u102b\u1010\u101a\u103a\u104b")
                .setBackgroundColor(Color.parseColor("#141829"))
                .setDrawable(R.mipmap.walkthrough1)
                .setSummary("")
                .setView(R.layout.fragment_step)
                .build());

        addFragment(new Step.Builder().setTitle("Stream On The Go")
                .setContent("Browse your favourite artists and stream millions of songs")
                .setBackgroundColor(Color.parseColor("#141829"))
                .setDrawable(R.mipmap.walkthrough4)
                .setView(R.layout.fragment_step)
                .setSummary("")
                .build());

        addFragment(new Step.Builder().setTitle("Multi-platform")
                .setContent("Listen on your mobile, tablet, desktop with store & streaming service.")
                .setBackgroundColor(Color.parseColor("#141829"))
                .setDrawable(R.mipmap.walkthrough3)
                .setView(R.layout.fragment_step)
                .setSummary("")
                .build());

        // Drawables for the current and the other page indicators.
        setIndicatorSelected(R.drawable.indicator_selected);
        setIndicator(R.drawable.indicator_unselected);
        setCancelText("Skip");
    }

    @Override
    public void finishTutorial() {
        PrefHelper prefHelper = new PrefHelper(this);
        // The flag is saved before leaving; its key must match wherever "TUTORIAL" is read back.
        prefHelper.setValueBoolean("TUTORIAL", true);
        startActivity(new Intent(this, SelectLoginOptionActivity.class));
        // finish removes the tutorial from the back stack, so Back on the login-option screen does
        // not return here.
        finish();
    }

    @Override
    public void currentFragmentPosition(int position) {

    }

}
