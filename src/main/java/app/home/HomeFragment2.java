/*
 * Builds the home screen. onViewCreated loads an icon for each menu tile, makes each tile open a
 * fixed menu code through MenuRouter, and stores the tiles as MenuEntry objects keyed by that same
 * code. onResume then hides the tiles whose key Functions.isHidden matches against the session's
 * user level. A ViewPager shows three fixed banners with dot indicators, which are rebuilt on
 * every page change and moved by a tick loop that mainHandler reposts itself. The activity-scoped
 * HomeViewModel sends action codes, which are routed to menus, and a slider-active flag. A false
 * flag pauses sliding until a 3-second idle timer sets it back to true.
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
import com.quasarix.otoreport.library.MenuEntry;
import com.quasarix.otoreport.library.Functions;
import com.quasarix.otoreport.library.DatabaseHandler;
import com.quasarix.otoreport.library.setting;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Home screen with a grid of menu shortcuts and an auto-sliding banner. autoSlideEnabled only
 * decides whether a scheduled tick moves the pager; the tick loop itself keeps running until
 * mainHandler is cleared in onDestroyView.
 */
public class HomeFragment2 extends Fragment implements View.OnClickListener {
	setting settings;
	DatabaseHandler session;
	HashMap userData;
	/**
	 * Read from the "home" argument in onCreate.
	 */
	private int homeMode;
	int currentPage = 0;
	/**
	 * Set in onCreate and halved on devices that fail hasEnoughMemory.
	 */
	int screenWidth;
	int halfWidth;
	HashMap extras = new HashMap();
	private String level;
	private ArrayList menuItems;
	private HomeViewModel viewModel;   // shared with Activity
	/**
	 * Non-null only while an idle timeout is pending. setAutoSlideActive uses this to avoid
	 * starting a second timer.
	 */
	private Handler autoSlideHandler;  // for 3-second delay
	boolean autoSlideEnabled = false;
	/**
	 * Created in onViewCreated and cleared in onDestroyView, which therefore relies on
	 * onViewCreated having run first.
	 */
	private Handler mainHandler;
	/** Android 11 (API 30) */
	private static final int		API_LEVEL_30			= 30;

	@Override
	public void onPause() {
		super.onPause();
		autoSlideEnabled = false;
	}

	@Override
	public void onResume() {
		// Rereads the session on every resume, so tile visibility follows the current user level.
		super.onResume();
		autoSlideEnabled = true;
		userData = new HashMap();
		session = DatabaseHandler.getInstance(getActivity());
		HashMap sess=session.getUserDetails();// user data from the session
		userData=sess;
		// If there is no user data or no "level", every tile keeps its current visibility.
		if(userData!=null){
			if(userData.get("level")!=null){
				level = userData.get("level").toString();
					// hide the menu entries that match the user's level
					for (int i = 0; i < menuItems.size(); i++) {
						MenuEntry itemm = (MenuEntry) menuItems.get(i);
						// menuItems is filled in onViewCreated, which runs before onResume, so the
						// list is populated here.
						boolean found = Functions.isHidden(itemm.getKey(), "|" + level + "|");
						View v = itemm.getView();
						if (found){
							v.setVisibility(View.GONE);
						}else{
							// Tiles are made visible explicitly, so a tile hidden for an earlier
							// level reappears when the level changes.
							v.setVisibility(View.VISIBLE);
						}
					}
			}
		}
	}


	@Override
	public void onStop() {
		super.onStop();
		autoSlideEnabled = false;
	}

	// Turns the slider back on once the idle delay has passed
	private void onIdleTimeout() {
		// Setting the LiveData flag to true reaches setAutoSlideActive through the observer, which
		// re-enables sliding and drops the idle handler.
		viewModel.setSliderActive(true);
	}

	/**
	 * The value is stored under "home" and read back in onCreate.
	 */
	public static HomeFragment2 newInstance(int home) {
		// Use this factory to create the fragment, because onCreate reads "home" from the
		// arguments and would fail on a null Bundle.
		HomeFragment2 fragment = new HomeFragment2();
		Bundle args = new Bundle();
		args.putInt("home", home);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		homeMode = getArguments().getInt("home");
		screenWidth = getScreenWidth(getActivity());
		int usableWidth;
		// Example with a 1080-pixel width: a capable device gets usableWidth 1080 and halfWidth
		// 540, while a low-memory device gets screenWidth and usableWidth 540 and halfWidth 270.
		if(hasEnoughMemory())
			usableWidth = screenWidth;          // everything normal
		else {                                   // low memory device
			usableWidth = screenWidth / 2;
			screenWidth = usableWidth;
		}
		halfWidth = usableWidth / 2;
		userData = new HashMap();
		session = DatabaseHandler.getInstance(getActivity());
		HashMap sess=session.getUserDetails();// user data from the session
		userData=sess;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_home2, container, false);
		userData = new HashMap();
		session = DatabaseHandler.getInstance(getActivity());
		HashMap sess=session.getUserDetails();// user data from the session
		userData=sess;
		return root;
	}

	// Utility to check device memory and define banner strategy
	boolean hasEnoughMemory() {
		// Returns false for devices flagged as low-RAM, and otherwise requires a per-app heap
		// class of at least 128 MB. For example, 96 gives false and 256 gives true.
		ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
		// Android-recommended low RAM flag
		if (am.isLowRamDevice()) {
			return false;
		}

		// MemoryClass = per-app heap limit (in MB)
		int memClasses = am.getMemoryClass();
		if (memClasses >= 128){
			return true; // good device
		}

		return false;
	}

	public static int getScreenWidth(Activity activity) {
		// On API 30 and later, the left and right system-bar insets are subtracted from the window
		// width even when the bars are hidden. For example, a 2340-pixel bound with a 126-pixel
		// side navigation bar gives 2214. Older versions return the display's widthPixels with no
		// inset adjustment.
		if (Build.VERSION.SDK_INT >= API_LEVEL_30) {
			WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
			Insets insets = windowMetrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
			return windowMetrics.getBounds().width() - insets.left - insets.right;
		}
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics.widthPixels;
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Each of these handlers ignores the clicked view and opens one fixed code. The codes match
	 * the MenuEntry keys added in onViewCreated, so routing and level-based hiding use the same
	 * identifier.
	 */
	private static void menuCode434563Clicked(MenuRouter mr, View v){mr.openMenu("434563");}

	private static void menuCode434564Clicked(MenuRouter mr, View v){mr.openMenu("434564");}

	private static void menuCode434580Clicked(MenuRouter mr, View v){mr.openMenu("434580");}

	private static void menuCode434581Clicked(MenuRouter mr, View v){mr.openMenu("434581");}

	private static void menuCode434568Clicked(MenuRouter mr, View v){mr.openMenu("434568");}

	private static void menuCode434569Clicked(MenuRouter mr, View v){mr.openMenu("434569");}

	private static void menuCode434570Clicked(MenuRouter mr, View v){mr.openMenu("434570");}

	private static void menuCode434571Clicked(MenuRouter mr, View v){mr.openMenu("434571");}

	private static void menuCode434553Clicked(MenuRouter mr, View v){mr.openMenu("434553");}

	private static void menuCode434567Clicked(MenuRouter mr, View v){mr.openMenu("434567");}

	private static void menuCode434560Clicked(MenuRouter mr, View v){mr.openMenu("434560");}

	private static void menuCode434562Clicked(MenuRouter mr, View v){mr.openMenu("434562");}

	private static void menuCode434557Clicked(MenuRouter mr, View v){mr.openMenu("434557");}

	private static void menuCode434556Clicked(MenuRouter mr, View v){mr.openMenu("434556");}

	private static void menuCode434555Clicked(MenuRouter mr, View v){mr.openMenu("434555");}

	private static void menuCode434554Clicked(MenuRouter mr, View v){mr.openMenu("434554");}

	private static void menuCode434558Clicked(MenuRouter mr, View v){mr.openMenu("434558");}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stop banner animation
		autoSlideEnabled = false;
		// Removes the pending slide tick, which ends the loop started by scheduleSlide.
		mainHandler.removeCallbacksAndMessages(null);
	}

	private void advanceSlide(ViewPager viewPager, BannerAdapter adapter, int interval) {
		// When sliding is paused the page stays put, but the next tick is still posted. Sliding
		// therefore resumes on the next interval after the flag turns true again.
		if (autoSlideEnabled) {
			int next = viewPager.getCurrentItem() + 1;
			// Wraps to the first page. Example: when adapter.getCount() returns 3, going past index 2
			// gives next = 3, which becomes 0.
			if (next >= adapter.getCount()) {
				next = 0;
			}
			viewPager.setCurrentItem(next);
		}
		scheduleSlide(interval, viewPager, adapter);
	}

	private void scheduleSlide(int interval, ViewPager viewPager, BannerAdapter adapter) {
		// Each tick posts exactly one successor, so there is only ever one pending tick per loop.
		mainHandler.postDelayed(() -> advanceSlide(viewPager, adapter, interval),
				interval);
	}

	private void onIndicatorClick(ViewPager viewPager, int position, LinearLayout indicatorLayout, int dotCount, View v) {
		// When the page actually changes, the page-change listener also rebuilds the dots. The
		// direct rebuild here covers a tap on the page that is already shown.
		viewPager.setCurrentItem(position);
		buildIndicators(indicatorLayout, dotCount, position, viewPager);
	}

	private void handleAction(MenuRouter mr, String byType) {
		// Null or empty codes are ignored. Because the code is reset to "" before routing, a newly
		// attached observer receives the empty value and does not reopen the last menu.
		if( byType == null || byType.equals("") )
			return;
		viewModel.setActionCode("");
		mr.openMenu(byType);
	}

	private void buildIndicators(LinearLayout indicatorLayout, int dotCount, int selected, ViewPager viewPager) {
		// Clears the dots and recreates one 25x25-pixel dot with 10-pixel margins per page,
		// marking only the selected one as active. When dotCount is above 0, selected must be in
		// the range 0 to dotCount - 1.
		ImageView[] dots = new ImageView[dotCount];
		indicatorLayout.removeAllViews();
		for (int i = 0; i < dotCount; i++) {
			dots[i] = new ImageView(getActivity());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(25, 25));
			params.setMargins(10, 10, 10, 10);
			dots[i].setLayoutParams(params);
			dots[i].setImageResource(R.drawable.dite); // inactive
			final int position = i;
			dots[i].setOnClickListener(v -> onIndicatorClick(viewPager, position, indicatorLayout, dotCount, v));
			indicatorLayout.addView(dots[i]);
		}
		// With zero pages the array is empty, so this guard keeps the active-dot lookup from
		// indexing out of bounds.
		if (dotCount > 0) {
			dots[selected].setImageResource(R.drawable.bubblehome); // active
		}
	}

	private void setAutoSlideActive(Boolean active) {
		// A null Boolean would throw here when unboxed.
		if( active ) {
			autoSlideEnabled = true;
			if( autoSlideHandler != null ) {
				// Turning sliding back on cancels any pending idle timeout.
				autoSlideHandler.removeCallbacksAndMessages(null);
				autoSlideHandler =	null;
			}
		}
		else {
			autoSlideEnabled = false;
			// Repeated false values do not restart the timer, so sliding resumes 3 seconds after
			// the first false, not the last one.
			if( autoSlideHandler == null ) {
				autoSlideHandler = new Handler(Looper.getMainLooper());
				autoSlideHandler.postDelayed(this::onIdleTimeout, 3000);
			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		settings=new setting(getActivity());
		autoSlideEnabled = true;
		// Scoped to the activity, so the activity and this fragment share the same action-code and
		// slider LiveData.
		viewModel = new ViewModelProvider(requireActivity()).get(HomeViewModel.class);
		// Must exist before scheduleSlide runs below.
		mainHandler = new Handler(Looper.getMainLooper());
		//Menu Router
		MenuRouter mr = new MenuRouter(getActivity(), userData);
		// Rebuilt on each view creation so that the entries point at the views of the current
		// layout.
		menuItems= new ArrayList();
		userData = new HashMap();
		session = DatabaseHandler.getInstance(getActivity());
		HashMap sess=session.getUserDetails();// user data from the session
		userData=sess;
		// Every tile follows the same pattern. Its icon is loaded at 144x144 pixels, its container
		// opens the matching code, and it is registered as a MenuEntry under that same code.
		Glide.with(getActivity()).load(R.mipmap.menu434563)
				.override(144,144)
				.into((ImageView)view.findViewById(R.id.imgco1));
		LinearLayout btnorder = (LinearLayout) view.findViewById(R.id.ordrequest);
		btnorder.setOnClickListener((View.OnClickListener) it -> menuCode434563Clicked(mr, it));
		menuItems.add(new MenuEntry("434563", "", btnorder));
		Glide.with(getActivity()).load(R.mipmap.menu434564)
				.override(144,144)
				.into((ImageView)view.findViewById(R.id.imgc2));
		LinearLayout cekstok = (LinearLayout) view.findViewById(R.id.cekstok);
		cekstok.setOnClickListener((View.OnClickListener) it -> menuCode434564Clicked(mr, it));
		menuItems.add(new MenuEntry("434564", "", cekstok));
		Glide.with(getActivity()).load(R.mipmap.menu434580)
				.override(144,144)
				.into((ImageView)view.findViewById(R.id.imgcp));
		LinearLayout chekpress = (LinearLayout) view.findViewById(R.id.checkpres);
		chekpress.setOnClickListener((View.OnClickListener) it -> menuCode434580Clicked(mr, it));
		menuItems.add(new MenuEntry("434580", "", chekpress));
		Glide.with(getActivity()).load(R.mipmap.menu434581)
				.override(144,144)
				.into((ImageView)view.findViewById(R.id.imgvp));
		LinearLayout repressure = (LinearLayout) view.findViewById(R.id.repressure);
		repressure.setOnClickListener((View.OnClickListener) it -> menuCode434581Clicked(mr, it));
		menuItems.add(new MenuEntry("434581", "", repressure));
		Glide.with(getActivity()).load(R.mipmap.menu434568)
				.override(144,144)
				.into((ImageView)view.findViewById(R.id.imgas1));
		LinearLayout btnso = (LinearLayout) view.findViewById(R.id.btnrepso);
		btnso.setOnClickListener((View.OnClickListener) it -> menuCode434568Clicked(mr, it));
		menuItems.add(new MenuEntry("434568", "", btnso));

		Glide.with(getActivity()).load(R.mipmap.menu434569)
				.override(144,144)
				.into((ImageView)view.findViewById(R.id.imgre));
		LinearLayout btnrecord = (LinearLayout) view.findViewById(R.id.record);
		btnrecord.setOnClickListener((View.OnClickListener) it -> menuCode434569Clicked(mr, it));
		menuItems.add(new MenuEntry("434569", "", btnrecord));
		Glide.with(getActivity()).load(R.mipmap.menu434570)
				.override(144,144)
				.into((ImageView)view.findViewById(R.id.imgar));
		LinearLayout btnarec = (LinearLayout) view.findViewById(R.id.btnrepar);
		btnarec.setOnClickListener((View.OnClickListener) it -> menuCode434570Clicked(mr, it));
		menuItems.add(new MenuEntry("434570", "", btnarec));
		Glide.with(getActivity()).load(R.mipmap.menu434571)
				.override(144,144)
				.into((ImageView)view.findViewById(R.id.imgbs));
		LinearLayout beatsc = (LinearLayout) view.findViewById(R.id.btnrepbs);
		beatsc.setOnClickListener((View.OnClickListener) it -> menuCode434571Clicked(mr, it));
		menuItems.add(new MenuEntry("434571", "", beatsc));
		Glide.with(getActivity()).load(R.mipmap.menu434553)
				.override(144,144)
				.into((ImageView)view.findViewById(R.id.imgtkt));
		LinearLayout ticked = (LinearLayout) view.findViewById(R.id.ticked);
		ticked.setOnClickListener((View.OnClickListener) it -> menuCode434553Clicked(mr, it));
		menuItems.add(new MenuEntry("434553", "", ticked));
		Glide.with(getActivity()).load(R.mipmap.menu434567)
				.override(144,144)
				.into((ImageView)view.findViewById(R.id.imgti));
		LinearLayout btnrepti = (LinearLayout) view.findViewById(R.id.btnrepti);
		btnrepti.setOnClickListener((View.OnClickListener) it -> menuCode434567Clicked(mr, it));
		menuItems.add(new MenuEntry("434567", "", btnrepti));
		Glide.with(getActivity()).load(R.mipmap.menu434560)
				.override(144,144)
				.into((ImageView)view.findViewById(R.id.imgfol));
		LinearLayout btnfollow = (LinearLayout) view.findViewById(R.id.btnfollow);
		btnfollow.setOnClickListener((View.OnClickListener) it -> menuCode434560Clicked(mr, it));
		menuItems.add(new MenuEntry("434560", "", btnfollow));
		Glide.with(getActivity()).load(R.mipmap.menu434562)
				.override(144,144)
				.into((ImageView)view.findViewById(R.id.imgro));
		LinearLayout route = (LinearLayout) view.findViewById(R.id.route);
		route.setOnClickListener((View.OnClickListener) it -> menuCode434562Clicked(mr, it));
		menuItems.add(new MenuEntry("434562", "", route));
		Glide.with(getActivity()).load(R.mipmap.menu434557)
				.override(144,144)
				.into((ImageView)view.findViewById(R.id.imgra));
		LinearLayout btnim = (LinearLayout) view.findViewById(R.id.btnim);
		btnim.setOnClickListener((View.OnClickListener) it -> menuCode434557Clicked(mr, it));
		menuItems.add(new MenuEntry("434557", "", btnim));
		Glide.with(getActivity()).load(R.mipmap.menu434556)
				.override(144,144)
				.into((ImageView)view.findViewById(R.id.imgedc));
		LinearLayout btnedc = (LinearLayout) view.findViewById(R.id.btnedc);
		btnedc.setOnClickListener((View.OnClickListener) it -> menuCode434556Clicked(mr, it));
		menuItems.add(new MenuEntry("434556", "", btnedc));
		Glide.with(getActivity()).load(R.mipmap.menu434555)
				.override(144,144)
				.into((ImageView)view.findViewById(R.id.imgins));
		LinearLayout btnins = (LinearLayout) view.findViewById(R.id.btnins);
		btnins.setOnClickListener((View.OnClickListener) it -> menuCode434555Clicked(mr, it));
		menuItems.add(new MenuEntry("434555", "", btnins));
		Glide.with(getActivity()).load(R.mipmap.menu434554)
				.override(144,144)
				.into((ImageView)view.findViewById(R.id.imgcart));
		LinearLayout btncart = (LinearLayout) view.findViewById(R.id.btncart);
		btncart.setOnClickListener((View.OnClickListener) it -> menuCode434554Clicked(mr, it));
		menuItems.add(new MenuEntry("434554", "", btncart));
		Glide.with(getActivity()).load(R.mipmap.menu434558)
				.override(144,144)
				.into((ImageView)view.findViewById(R.id.imgsear));
		LinearLayout btnF = (LinearLayout) view.findViewById(R.id.searchdoc);
		btnF.setOnClickListener((View.OnClickListener) it -> menuCode434558Clicked(mr, it));
		menuItems.add(new MenuEntry("434558", "", btnF));
		// === Banner + Indicators ===
		final ViewPager viewPager = (ViewPager) view.findViewById(R.id.autoViewPager);
		final LinearLayout indicatorLayout = (LinearLayout) view.findViewById(R.id.sliderDotspanel);
		ArrayList list = new ArrayList();
		HashMap<String, String> map = new HashMap<String, String>();

		// Each banner map stores a mipmap resource id as a string under "gambar", along with a
		// "jenis" and an empty "link".
		map.put("gambar", String.valueOf(R.mipmap.banner3));
		map.put("jenis", "1");
		map.put("link", "");
		list.add(map);
		map = new HashMap<String, String>();
		map.put("gambar", String.valueOf(R.mipmap.banner2));
		map.put("jenis", "1");
		map.put("link", "");
		list.add(map);
		map = new HashMap<String, String>();
		map.put("gambar", String.valueOf(R.mipmap.banner1));
		map.put("jenis", "1");
		map.put("link", "");
		list.add(map);
		final BannerAdapter adapter = new BannerAdapter(getActivity(), list,180, viewModel);

		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		// Draws the first set of dots with page 0 selected, matching setCurrentItem(0).
		buildIndicators(indicatorLayout, adapter.getCount(), 0, viewPager);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}

			@Override
			public void onPageScrollStateChanged(int position) {

			}

			@Override
			public void onPageSelected(int position) {
				// Rebuilds the whole dot row on every page selection, whether the page changed
				// through a swipe, a dot tap or the auto-slide tick.
				buildIndicators(indicatorLayout, adapter.getCount(), position, viewPager); // update dots
			}
		});
		// The first advance happens after 5000 ms, and advanceSlide reposts with the same interval
		// afterwards.
		scheduleSlide(5000, viewPager, adapter);
		// Both observers are bound to the view lifecycle, so they detach when the view is
		// destroyed and reattach with the latest LiveData values when it is recreated.
		viewModel.getActionCode().observe(getViewLifecycleOwner(), byType -> { handleAction(mr, byType); });
		viewModel.getSliderActive().observe(getViewLifecycleOwner(), active -> { setAutoSlideActive(active); });
	}

}
