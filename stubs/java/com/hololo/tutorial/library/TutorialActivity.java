// Replacement for the Tutorial library's TutorialActivity: its Steps as ViewPager pages with indicator dots,
// a cancel button and next (finish on the last page); cancel and finish call finishTutorial().
package com.hololo.tutorial.library;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TutorialActivity extends AppCompatActivity {
    private final List<Step> mSteps = new ArrayList<>();
    private LinearLayout mRoot;
    private ViewPager mPager;
    private LinearLayout mIndicators;
    private Button mCancel;
    private Button mNext;
    private int mIndicatorSelected;
    private int mIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRoot = new LinearLayout(this);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mPager = new ViewPager(this);
        mPager.setAdapter(new StepAdapter());
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                refresh();
                currentFragmentPosition(position);
            }
        });
        mRoot.addView(mPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        mCancel = newButton("Cancel");
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishTutorial();
            }
        });
        mNext = newButton("Next");
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPager.getCurrentItem() < mSteps.size() - 1) {
                    mPager.setCurrentItem(mPager.getCurrentItem() + 1);
                } else {
                    finishTutorial();
                }
            }
        });
        mIndicators = new LinearLayout(this);
        mIndicators.setGravity(Gravity.CENTER);
        bar.addView(mCancel);
        bar.addView(mIndicators, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(mNext);
        mRoot.addView(bar);
        setContentView(mRoot);
    }

    private Button newButton(String text) {
        Button button = new Button(this);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.TRANSPARENT);
        return button;
    }

    public void addFragment(Step step) {
        mSteps.add(step);
        mPager.getAdapter().notifyDataSetChanged();
        refresh();
    }

    public void setIndicatorSelected(int drawable) {
        mIndicatorSelected = drawable;
        refresh();
    }

    public void setIndicator(int drawable) {
        mIndicator = drawable;
        refresh();
    }

    public void setCancelText(String text) {
        mCancel.setText(text);
    }

    /** Called by cancel and by next on the last page; this default closes the tutorial. */
    public void finishTutorial() {
        finish();
    }

    /** Called with the position of each page that is selected. */
    public void currentFragmentPosition(int position) {
    }

    private void refresh() {
        int current = mPager.getCurrentItem();
        mNext.setText(current < mSteps.size() - 1 ? "Next" : "Finish");
        if (current < mSteps.size()) {
            mRoot.setBackgroundColor(mSteps.get(current).mBackgroundColor);
        }
        mIndicators.removeAllViews();
        int padding = Math.round(4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mSteps.size(); i++) {
            ImageView dot = new ImageView(this);
            dot.setPadding(padding, padding, padding, padding);
            dot.setImageResource(i == current ? mIndicatorSelected : mIndicator);
            mIndicators.addView(dot);
        }
    }

    /** Fills the view with id name in a step's layout, where the layout has one. */
    private void fill(View page, String name, Step step) {
        View view = page.findViewById(getResources().getIdentifier(name, "id", getPackageName()));
        if (view instanceof TextView) {
            ((TextView) view).setText("title".equals(name) ? step.mTitle : "content".equals(name) ? step.mContent : step.mSummary);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(step.mDrawable);
        }
    }

    private class StepAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mSteps.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Step step = mSteps.get(position);
            View page = LayoutInflater.from(container.getContext()).inflate(step.mLayout, container, false);
            page.setBackgroundColor(step.mBackgroundColor);
            for (String name : new String[]{"title", "content", "summary", "image"}) {
                fill(page, name, step);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
