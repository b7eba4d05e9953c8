package app.home;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One page per banner map. "gambar" holds a mipmap id as text and "link" a menu code ("" for
 * none). Touching a page pauses the slider through the model; tapping a banner with a link posts
 * that code to the model.
 */
public class BannerAdapter extends PagerAdapter {
    private Activity activity;
    private ArrayList banners;
    private int heightDp;
    private HomeViewModel model;

    public BannerAdapter(Activity activity, ArrayList banners, int heightDp, HomeViewModel model) {
        this.activity = activity;
        this.banners = banners;
        this.heightDp = heightDp;
        this.model = model;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        HashMap banner = (HashMap) banners.get(position);
        int heightPx = (int) (heightDp * activity.getResources().getDisplayMetrics().density);

        ImageView image = new ImageView(activity);
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(Integer.parseInt((String) banner.get("gambar")));

        // Returning false lets the pager and the click listener still get the touch.
        image.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                model.setSliderActive(false);
            }
            return false;
        });

        final String link = (String) banner.get("link");
        if (link != null && !link.equals("")) {
            image.setOnClickListener(v -> model.setActionCode(link));
        }

        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
