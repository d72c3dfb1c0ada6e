/*
 * Shows a paged review of past quiz answers. The activity loads the saved history list through
 * Constant, hands it to a nested PagerAdapter, and ties the next and previous buttons and page
 * swipes to a "current / total" counter. For each page the adapter inflates a layout, renders the
 * question HTML, loads an optional image through the Universal Image Loader singleton, and builds
 * an OptionView whose cards are recolored: green for the correct answer, and red for a wrong user
 * choice. The adapter sets up the image loader in its constructor, which runs before any page is
 * built.
 */
package com.zenromex.app.myquiz.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenromex.app.myquiz.R;
import com.zenromex.app.myquiz.model.HistoryData;
import com.zenromex.app.myquiz.util.Constant;
import com.zenromex.app.myquiz.util.URLData;
import com.zenromex.app.myquiz.view.CenteredToolbar;
import com.zenromex.app.myquiz.view.MyView;
import com.zenromex.app.myquiz.view.OptionView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.thekhaeng.pushdownanim.PushDownAnim;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen that lets the user step through each answered question and compare their choice with the
 * correct one.
 */
public class ReviewAnswerActivity extends AppCompatActivity {
    ViewPager viewPager;
    ImageView btn_next, btn_previous;
    TextView tv_question_count, tv_total_count;
    /**
     * Replaced in init; the adapter and the next-button bound check both read this same list.
     */
    List<HistoryData.HistoryModel> historyModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, so the layout and the strings it loads are inflated after
        // the language is set.
        Constant.setDefaultLanguage(this);
        setContentView(R.layout.activity_review_answer);
        init();
    }

    private void init() {
        CenteredToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Not null here because the toolbar was installed as the action bar on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(view -> backIntent());
        getSupportActionBar().setTitle(getString(R.string.view_answer));
        viewPager = findViewById(R.id.viewPager);
        btn_next = findViewById(R.id.btn_next);
        btn_previous = findViewById(R.id.btn_previous);
        tv_question_count = findViewById(R.id.tv_question_count);
        tv_total_count = findViewById(R.id.tv_total_count);
        historyModels = Constant.getHistoryModel(this);

        CustomPagerAdapter adapter = new CustomPagerAdapter(this, historyModels);
        viewPager.setAdapter(adapter);

        btn_previous.setOnClickListener(view -> {
            // Keeps the index from dropping below 0 on the first page.
            if (viewPager.getCurrentItem() > 0)
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);

            // The counter is 1-based, so page index 0 shows "1".
            tv_question_count.setText(String.valueOf(viewPager.getCurrentItem() + 1));
        });
        btn_next.setOnClickListener(view -> {
            // The check compares with size rather than size - 1, so on the last page the call
            // still runs; ViewPager clamps the index to the last item, and the page stays put.
            if (viewPager.getCurrentItem() < historyModels.size())
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);

            tv_question_count.setText(String.valueOf(viewPager.getCurrentItem() + 1));
        });
        // Sets the starting counter before any page change; for 5 saved questions the screen shows
        // "1" and "/5".
        tv_question_count.setText(String.valueOf(viewPager.getCurrentItem() + 1));
        tv_total_count.setText(Constant.getTextString(getString(R.string.slash) + historyModels.size()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes also refresh the counter, which keeps it in step with the button
                // handlers.
                tv_question_count.setText(String.valueOf(viewPager.getCurrentItem() + 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Gives both arrow buttons a press effect: they shrink to 89% over 50 ms and spring back
        // over 125 ms.
        PushDownAnim.setPushDownAnimTo(btn_next, btn_previous)
                .setScale(PushDownAnim.MODE_SCALE, 0.89f)
                .setDurationPush(50).setDurationRelease(125);
    }

    public void backIntent() {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Builds one review page per history entry and discards pages that the ViewPager drops.
     */
    public static class CustomPagerAdapter extends PagerAdapter {
        Activity context;

        ImageLoaderConfiguration config;
        ImageLoader imageLoader;
        DisplayImageOptions defaultOptions;

        List<HistoryData.HistoryModel> historyModelList;

        CustomPagerAdapter(Activity context, List<HistoryData.HistoryModel> list) {
            this.context = context;
            this.historyModelList = list;

            initImageLoader(context);
        }

        /**
         * Initializes the global loader singleton. The in-memory caching options built below are
         * passed to every page's image request.
         */
        public void initImageLoader(Activity context) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
            config = new ImageLoaderConfiguration.Builder(context).defaultDisplayImageOptions(DisplayImageOptions.createSimple()).build();

            imageLoader = ImageLoader.getInstance();

            defaultOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .build();
        }

        @Override
        public int getCount() {
            // An empty history list yields no pages.
            return historyModelList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // attachToRoot is false because the page is added to the container explicitly at the
            // end of instantiateItem.
            ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.view_pager_view, container, false);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            MyView myView = new MyView(context, context);
            myView.setLayoutParams(layoutParams);
            RelativeLayout relativeLayout = layout.findViewById(R.id.layout);
            ImageView imageView = layout.findViewById(R.id.imageView);
            RelativeLayout bottomLayout = layout.findViewById(R.id.bottomLayout);
            TextView txt_question = layout.findViewById(R.id.txt_question);
            relativeLayout.addView(myView);
            // Lets a long question scroll inside its TextView instead of being cut off.
            txt_question.setMovementMethod(new ScrollingMovementMethod());

            HistoryData.HistoryModel dataModel = historyModelList.get(position);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On API 24 and newer, the flagged overload is used; older versions fall back to
                // the single-argument form.
                txt_question.setText(Html.fromHtml(dataModel.question, Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_MODE_LEGACY));
            } else {
                txt_question.setText(Html.fromHtml(dataModel.question));
            }

            Log.e("getimage===", "--" + dataModel.image);
            // A null or empty image name hides the ImageView, so the question takes no image
            // space.
            if (!TextUtils.isEmpty(dataModel.image)) {
                // The request URL is the upload base URL followed by the stored image file name.
                imageLoader.displayImage(URLData.UPLOAD_URL + dataModel.image, imageView, defaultOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Puts the decoded bitmap into the page's ImageView once loading
                        // completes.
                        imageView.setImageBitmap(loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                }, (imageUri, view, current, total) -> {

                });
            } else
                imageView.setVisibility(View.GONE);

            // Clears the bottom area so only the single OptionView built below occupies it.
            bottomLayout.removeAllViews();
            int colorPrimary = Constant.getPrimaryColor(context, R.attr.colorPrimary);
            Log.e("dataModel---", "" + dataModel.optionList.size());
            OptionView optionView = new OptionView(context, dataModel.optionList, colorPrimary, true);
            optionView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            bottomLayout.addView(optionView);

            Log.e("historyModel===", "" + dataModel.answer.equals(dataModel.userAnswer));
            // The two answers are compared by string equality; dataModel.answer must be non-null
            // or this throws.
            if (dataModel.answer.equals(dataModel.userAnswer)) {
                for (int i = 0; i < optionView.getTextModelList().size(); i++) {
                    // Options are matched by their displayed text. For example, if the answer is
                    // "Paris", the card whose text is "Paris" turns green with white text, and
                    // every other card gets the theme cell color.
                    if (optionView.getTextModelList().get(i).textView.getText().toString().equals(dataModel.answer)) {
                        optionView.getTextModelList().get(i).cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.green));
                        optionView.getTextModelList().get(i).textView.setTextColor(Color.WHITE);
                    } else
                        optionView.getTextModelList().get(i).cardView.setCardBackgroundColor(Constant.getPrimaryColor(context, R.attr.theme_cell_color));
                }
            } else {
                // This branch handles a wrong answer: the user's pick turns red, the correct
                // option turns green, and the rest get the theme cell color. If userAnswer matches
                // no option text, only the correct card is highlighted.
                for (int i = 0; i < optionView.getTextModelList().size(); i++) {
                    if (optionView.getTextModelList().get(i).textView.getText().toString().equals(dataModel.userAnswer)) {
                        CardView cardView = optionView.getTextModelList().get(i).cardView;
                        TextView textView = optionView.getTextModelList().get(i).textView;
                        cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.red));
                        textView.setTextColor(Color.WHITE);
                    } else if (optionView.getTextModelList().get(i).textView.getText().toString().equals(dataModel.answer)) {
                        optionView.getTextModelList().get(i).textView.setTextColor(Color.WHITE);
                        optionView.getTextModelList().get(i).cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.green));
                    } else
                        optionView.getTextModelList().get(i).cardView.setCardBackgroundColor(Constant.getPrimaryColor(context, R.attr.theme_cell_color));
                }
            }
            // The page is attached here and returned as its own key, which isViewFromObject relies
            // on.
            container.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem returned for this position.
            container.removeView((View) object);
        }
    }

}
