package co.torrebex.myanmarmusicnetwork.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import co.torrebex.myanmarmusicnetwork.App;
import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.adapter.HomePagerAdapter;
import co.torrebex.myanmarmusicnetwork.errorreport.ACT;

/**
 * The main screen: the Home, Search and Me pages of HomePagerAdapter, switched by tabs. Started
 * with the action "openplayer" (the player notification), it reopens the player for what plays.
 */
public class HomeActivity extends BaseActivity {

    private static final String[] TITLES = {"Home", "Search", "Me"};

    @Override
    int getLayout() {
        return R.layout.activity_home;
    }

    @Override
    void initUI() {
        ACT.init(this, ErrorActivity.class);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager.setAdapter(new HomePagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < TITLES.length; i++) {
            tabLayout.getTabAt(i).setText(TITLES[i]);
        }

        if ("openplayer".equals(getIntent().getAction()) && App.currentSong != null) {
            SongActivity.startIntent(this, App.currentSong, App.songList, App.playedPosition);
        }
    }
}
