// Replacement for the Tutorial library's Step: one page of a TutorialActivity, filled into its layout.
package com.hololo.tutorial.library;

public class Step {
    String mTitle;
    String mContent;
    String mSummary;
    int mBackgroundColor;
    int mDrawable;
    int mLayout;

    public static class Builder {
        private final Step mStep = new Step();

        public Builder setTitle(String title) {
            mStep.mTitle = title;
            return this;
        }

        public Builder setContent(String content) {
            mStep.mContent = content;
            return this;
        }

        public Builder setSummary(String summary) {
            mStep.mSummary = summary;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            mStep.mBackgroundColor = backgroundColor;
            return this;
        }

        public Builder setDrawable(int drawable) {
            mStep.mDrawable = drawable;
            return this;
        }

        public Builder setView(int layout) {
            mStep.mLayout = layout;
            return this;
        }

        public Step build() {
            return mStep;
        }
    }
}
