/*
 * Builds a home screen from the fragment2 layout: seven icon tiles, each opening a fixed menu id
 * through MenuRouter, and a banner ViewPager of three local images with a row of dot indicators.
 * onCreate reads the arguments and measures the screen width. onViewCreated wires the tiles, the
 * slider, the slide loop and two observers. onResume hides or shows tiles by the user's level from
 * the session. A main-looper Handler drives the slide loop. An activity-scoped HomeViewModel feeds
 * two signals into the fragment: an action code that is routed to MenuRouter, and a slider flag
 * that pauses sliding and re-arms it three seconds later.
 */
package app.home;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.quasarix.otoreport.R;
import com.quasarix.otoreport.library.setting;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Home grid of seven menu tiles plus a banner slider. Banners advance every five seconds while
 * autoScroll is true. onPause, onStop and onDestroyView clear the flag; onResume and onViewCreated
 * set it.
 */
public class HomeFragment3 extends Fragment implements View.OnClickListener {
    int currentPage = 0;
    int halfScreenWidth;
    HashMap cache = new HashMap();
    /**
     * Read on the main thread by every advancePage tick; besides the lifecycle methods,
     * onAutoScrollChanged also writes it.
     */
    boolean autoScroll = false;
    setting settings;
    private int homeType;
    /**
     * Level string taken from the session's "level" entry in onResume and used only to filter
     * tiles.
     */
    private String userLevel;

    /**
     * Shared with the host activity and also handed to BannerAdapter in onViewCreated.
     */
    private HomeViewModel viewModel;

    /**
     * Main-looper handler that carries only the banner slide loop, so clearing all its messages in
     * onDestroyView stops exactly that loop.
     */
    private Handler handler;

    /**
     * Raw list of MenuEntry objects, one per tile, filled in layout order; entries are cast back
     * to MenuEntry when read.
     */
    private ArrayList menuItems;

    /**
     * Non-null from the first pause until a later true signal arrives, even after its delayed task
     * has run; onAutoScrollChanged(true) cancels it and resets it to null.
     */
    private Handler resumeHandler;

    /**
     * Usable window width in pixels from getScreenWidth, halved in onCreate on devices that fail
     * hasEnoughMemory.
     */
    int screenWidth;

    /**
     * Session user details, reloaded from DatabaseHandler in onCreate, onCreateView, onViewCreated
     * and onResume; onResume tolerates a null map.
     */
    HashMap userData;

    com.quasarix.otoreport.library.DatabaseHandler session;

    /**
     * The int is stored under "home" in the arguments bundle, and onCreate reads it back into homeType.
     */
    static public HomeFragment3 newInstance(int jenis) {
        HomeFragment3 f = new HomeFragment3();
        Bundle args = new Bundle();
        args.putInt("home", jenis);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onPause() {
        super.onPause();
        autoScroll = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        autoScroll = true;
        userData = new HashMap();
        session = com.quasarix.otoreport.library.DatabaseHandler.getInstance(getActivity());
        userData = session.getUserDetails();
        // Tile visibility is recomputed every time onResume runs, so a level change stored in the
        // session shows without rebuilding the view. menuItems must already be filled by
        // onViewCreated before this runs.
        if (userData != null) {
            // Tiles are only filtered when "level" is present, so a session without it leaves
            // every tile at its current visibility.
            if (userData.get("level") != null) {
                userLevel = userData.get("level").toString();
                // hide the menus that are not available for the user's level
                for (int i = 0; i < menuItems.size(); i++) {
                    com.quasarix.otoreport.library.MenuEntry tempMenu = (com.quasarix.otoreport.library.MenuEntry) menuItems.get(i);
                    // The level is wrapped in pipes, so level "2" is passed as "|2|" together with
                    // the tile's menu id.
                    boolean isHidden = com.quasarix.otoreport.library.Functions.isHidden(tempMenu.getKey(), "|" + userLevel + "|");
                    View itemView = tempMenu.getView();
                    if (isHidden) {
                        itemView.setVisibility(View.GONE);
                    } else {
                        itemView.setVisibility(View.VISIBLE);
                    }
                }

            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        autoScroll = false;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        settings = new setting(getActivity());
        autoScroll = true;
        viewModel = new ViewModelProvider(requireActivity()).get(HomeViewModel.class);

        handler = new Handler(Looper.getMainLooper());
        // The router receives the userData map loaded in onCreateView, because the field is only
        // reloaded a few lines below.
        MenuRouter router = new MenuRouter(getActivity(), userData);
        menuItems = new ArrayList();
        userData = new HashMap();
        session = com.quasarix.otoreport.library.DatabaseHandler.getInstance(getActivity());
        userData = session.getUserDetails();
        // menu icons are mipmap resources
        ImageView menu1 = v.findViewById(R.id.menu1);
        // Glide loads the icon asynchronously, decoded at 144 by 144 pixels, into the tile's
        // ImageView.
        Glide.with(getActivity())
                .load(R.mipmap.menu434588)
                .override(144, 144)
                .into(menu1);
        LinearLayout lo1 = v.findViewById(R.id.layout1);
        // The lambda captures router, so all seven tiles share the one MenuRouter built above.
        lo1.setOnClickListener(view -> openMenuTopLeft(router, view));
        // Each MenuEntry pairs a menu id with its tile layout. onResume uses this list to show or hide
        // tiles, and the tile's click handler opens the same id.
        menuItems.add(new com.quasarix.otoreport.library.MenuEntry("434588", "", lo1));



        ImageView menu2 = v.findViewById(R.id.menu2);
        Glide.with(getActivity())
                .load(R.mipmap.menu434589)
                .override(144, 144)
                .into(menu2);

        LinearLayout lo2 = v.findViewById(R.id.layout2);
        lo2.setOnClickListener(view -> openMenuTopRight(router, view));
        menuItems.add(new com.quasarix.otoreport.library.MenuEntry("434589", "", lo2));


        ImageView menu9 = v.findViewById(R.id.menu9);
        Glide.with(getActivity())
                .load(R.mipmap.menu434596)
                .override(144, 144)
                .into(menu9);

        LinearLayout lo9 = v.findViewById(R.id.layout3);
        lo9.setOnClickListener(view -> openMenuLeft(router, view));
        menuItems.add(new com.quasarix.otoreport.library.MenuEntry("434596", "", lo9));





        ImageView menu10 = v.findViewById(R.id.menu10);
        Glide.with(getActivity())
                .load(R.mipmap.menu434597)
                .override(144, 144)
                .into(menu10);
        LinearLayout lo10 = v.findViewById(R.id.layout4);
        lo10.setOnClickListener(view -> openMenuRight(router, view));
        menuItems.add(new com.quasarix.otoreport.library.MenuEntry("434597", "", lo10));


        ImageView menu11 = v.findViewById(R.id.menu11);
        Glide.with(getActivity())
                .load(R.mipmap.menu434598)
                .override(144, 144)
                .into(menu11);
        LinearLayout lo11 = v.findViewById(R.id.layout5);
        lo11.setOnClickListener(view -> openMenuBottomLeft(router, view));
        menuItems.add(new com.quasarix.otoreport.library.MenuEntry("434598", "", lo11));




        // The view with id menu13 gets the 434603 icon inside layout6; the next block puts the
        // 434602 icon in menu12 inside layout7.
        ImageView menu12 = v.findViewById(R.id.menu13);
        Glide.with(getActivity())
                .load(R.mipmap.menu434603)
                .override(144, 144)
                .into(menu12);
        LinearLayout lo12 = v.findViewById(R.id.layout6);
        lo12.setOnClickListener(view -> openMenuBottomRight(router, view));
        menuItems.add(new com.quasarix.otoreport.library.MenuEntry("434603", "", lo12));




        ImageView menu13 = v.findViewById(R.id.menu12);
        Glide.with(getActivity())
                .load(R.mipmap.menu434602)
                .override(144, 144)
                .into(menu13);

        LinearLayout lo13 = v.findViewById(R.id.layout7);
        lo13.setOnClickListener(view -> openMenuBottomLast(router, view));
        menuItems.add(new com.quasarix.otoreport.library.MenuEntry("434602", "", lo13));


        ViewPager viewPager = v.findViewById(R.id.sliderImage);
        LinearLayout dotsLayout = v.findViewById(R.id.indicatorLayout);



        // banner images, given as mipmap resource ids
        ArrayList<HashMap> list = new ArrayList<>();
        HashMap map1 = new HashMap();
        // The drawable's resource id is stored as the decimal text of its integer value.
        map1.put("gambar", String.valueOf(R.mipmap.banner3));
        map1.put("jenis", "1");
        map1.put("link", "");
        list.add(map1);

        HashMap map2 = new HashMap();
        map2.put("gambar", String.valueOf(R.mipmap.banner2));
        map2.put("jenis", "1");
        map2.put("link", "");
        list.add(map2);

        HashMap map3 = new HashMap();
        map3.put("gambar", String.valueOf(R.mipmap.banner1));
        map3.put("jenis", "1");
        map3.put("link", "");
        list.add(map3);
        // BannerAdapter receives the three maps, the number 180 and the shared view model; its
        // count drives both the dots and the wrap-around in advancePage.
        BannerAdapter adapter = new BannerAdapter(getActivity(), list, 180, viewModel);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // The dots are drawn here once for page 0. After that, onPageSelected rebuilds them for
        // every selected page.
        buildIndicators(dotsLayout, adapter.getCount(), 0, viewPager);

        // Only onPageSelected does work, rebuilding the dots with the page index it receives. The
        // other two are left empty.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageSelected(int i) {
                buildIndicators(dotsLayout, adapter.getCount(), i, viewPager);
            }
        });
        // This loop keeps rescheduling itself through advancePage whatever autoScroll says.
        // onDestroyView is the only place that removes its callbacks.
        scheduleAutoScroll(5000, viewPager, adapter);
        // Any non-empty code set on the shared view model is opened through the same router the
        // tiles use.
        viewModel.getActionCode().observe(getViewLifecycleOwner(), action -> {
            handleAction(router, (String) action);
        });
        // A false value pauses sliding and starts the three-second re-enable; a true value resumes
        // sliding at once.
        viewModel.getSliderActive().observe(getViewLifecycleOwner(), auto -> {
            onAutoScrollChanged((Boolean) auto);
        });
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Clearing the code before opening means the stored value is empty afterwards, so if it is
     * delivered again the empty check skips it and the menu does not open twice.
     */
    private void handleAction(MenuRouter router, String action) {
        if (action != null && !action.equals("")) {
            viewModel.setActionCode("");
            router.openMenu(action);
        }
    }

    /**
     * Runs from resumeHandler three seconds after a pause; it sets the view model flag rather than
     * writing autoScroll directly.
     */
    private void enableAutoScroll() {
        viewModel.setSliderActive(true);
    }

    /**
     * Trace: false at 0 s sets autoScroll false and arms the 3 s task; further false values before
     * then do nothing because resumeHandler is non-null, so the delay counts from the first pause;
     * a true value at any time resumes and cancels the pending task.
     */
    private void onAutoScrollChanged(boolean enabled) {
        if (enabled) {
            autoScroll = true;
            if (resumeHandler != null) {
                resumeHandler.removeCallbacksAndMessages(null);
                resumeHandler = null;
            }
        } else {
            autoScroll = false;
            // turn auto scrolling back on after three seconds
            if (resumeHandler == null) {
                resumeHandler = new Handler(Looper.getMainLooper());
                resumeHandler.postDelayed(() -> enableAutoScroll(), 3000);
            }
        }
    }

    /**
     * Each of the seven openers ignores its view and passes a fixed id that matches the MenuEntry
     * key registered for the same tile, so that visibility and navigation agree.
     */
    private void openMenuTopLeft(MenuRouter router, View view) {
        router.openMenu("434588");
    }

    private void openMenuTopRight(MenuRouter router, View view) {
        router.openMenu("434589");
    }

    private void openMenuLeft(MenuRouter router, View view) {
        router.openMenu("434596");
    }

    private void openMenuRight(MenuRouter router, View view) {
        router.openMenu("434597");
    }

    private void openMenuBottomLeft(MenuRouter router, View view) {
        router.openMenu("434598");
    }

    private void openMenuBottomRight(MenuRouter router, View view) {
        router.openMenu("434603");
    }

    private void openMenuBottomLast(MenuRouter router, View view) {
        router.openMenu("434602");
    }

    /**
     * The dots are rebuilt here directly; when the position differs from the current page,
     * onPageSelected rebuilds them a second time.
     */
    private void onIndicatorClick(ViewPager viewPager, int position, LinearLayout dotsLayout, int count, View view) {
        viewPager.setCurrentItem(position);
        buildIndicators(dotsLayout, count, position, viewPager);
    }

    /**
     * Posts one advancePage call delay milliseconds later; advancePage calls back here, and the
     * same delay is carried through every round.
     */
    private void scheduleAutoScroll(int delay, ViewPager viewPager, BannerAdapter adapter) {
        handler.postDelayed(() -> advancePage(viewPager, adapter, delay), delay);
    }

    /**
     * With 3 banners, current item 2 gives next 3, which is at least the count, so the pager wraps
     * to 0; paused ticks skip the move but still reschedule.
     */
    private void advancePage(ViewPager viewPager, BannerAdapter adapter, int delay) {
        if (autoScroll) {
            int next = viewPager.getCurrentItem() + 1;
            viewPager.setCurrentItem(next >= adapter.getCount() ? 0 : next);
        }
        scheduleAutoScroll(delay, viewPager, adapter);
    }

    /**
     * Replaces every child of dotsLayout with count new 25 by 25 pixel dots with 10 pixel margins;
     * currentItem must be below count whenever count is positive.
     */
    private void buildIndicators(LinearLayout dotsLayout,
                                 int count,
                                 int currentItem,
                                 ViewPager viewPager) {

        ImageView[] dots = new ImageView[count];
        dotsLayout.removeAllViews();

        for (int i = 0; i < count; i++) {

            dots[i] = new ImageView(getActivity());
            ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(25, 25)
            );
            params.setMargins(10, 10, 10, 10);

            dots[i].setLayoutParams(params);
            dots[i].setImageResource(R.drawable.dot_unselected);
            // A per-iteration copy is needed because the lambda can only capture an effectively
            // final variable, not the loop counter.
            int position = i;
            dots[i].setOnClickListener(view ->
                    onIndicatorClick(viewPager, position, dotsLayout, count, view)
            );
            dotsLayout.addView(dots[i]);
        }
        // With count 0 the array is empty, so indexing currentItem would throw.
        if (count > 0) {
            dots[currentItem].setImageResource(R.drawable.dot_selected);
        }
    }

    /**
     * On API 30 and later, bounds 1080 wide with system bar insets of 0 and 126 give 954; older
     * versions return the display's full widthPixels.
     */
    public static int getScreenWidth(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            WindowMetrics windowMetrics =
                    activity.getWindowManager().getCurrentWindowMetrics();

            WindowInsets insets = windowMetrics.getWindowInsets();

            Insets systemBars =
                    insets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());

            int insetsWidth =
                    systemBars.left + systemBars.right;

            return windowMetrics.getBounds().width() - insetsWidth;

        } else {

            DisplayMetrics metrics = new DisplayMetrics();

            activity.getWindowManager()
                    .getDefaultDisplay()
                    .getMetrics(metrics);

            return metrics.widthPixels;
        }
    }


    /**
     * True only on a device that is not low-RAM and has a per-app memory class of at least 128 MB;
     * a class of 96 returns false.
     */
    boolean hasEnoughMemory() {
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        boolean isLowDev = manager.isLowRamDevice();
        return (!isLowDev && manager.getMemoryClass() >= 128);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments as set by newInstance; without them getArguments returns null.
        homeType = getArguments().getInt("home");
        screenWidth = getScreenWidth(getActivity());
        if (!hasEnoughMemory()) {
            // A 1080 pixel width becomes 540, and halfScreenWidth below becomes 270.
            screenWidth = 1 * screenWidth / 2;
        }
        halfScreenWidth = screenWidth / 2;
        userData = new HashMap();
        session = com.quasarix.otoreport.library.DatabaseHandler.getInstance(getActivity());
        userData = session.getUserDetails();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the container to the fragment manager.
        View v = inflater.inflate(R.layout.fragment2, container, false);
        userData = new HashMap();
        session = com.quasarix.otoreport.library.DatabaseHandler.getInstance(getActivity());
        userData = session.getUserDetails();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        autoScroll = false;
        // Dropping every pending message ends the slide loop, since each tick reschedules itself
        // only from inside a posted callback.
        handler.removeCallbacksAndMessages(null);
    }
}
