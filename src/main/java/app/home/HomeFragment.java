/*
 * Builds the home screen: a header with balance, commission and points, a grid of menu cards, and
 * a banner slider that advances on its own and shows page dots. User details come from the
 * DatabaseHandler session. They are re-read in onCreate, onCreateView, onViewCreated and onResume,
 * and again whenever the shared BalanceViewModel signals a refresh. The level they carry decides
 * which cards in menuItems are shown. Card taps and action codes pushed through the shared
 * HomeViewModel both end in MenuRouter.openMenu. The slider runs on a main-looper Handler that
 * reschedules itself; sliderActive gates it and is switched by lifecycle callbacks,
 * HomeViewModel's slider flag and a three-second idle timer.
 */
package app.home;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.quasarix.otoreport.R;
import com.quasarix.otoreport.TiketDepositActivity;
import com.quasarix.otoreport.TukarKomisiActivity;
import com.quasarix.otoreport.TukarPoinSaldoActivity;
import com.quasarix.otoreport.library.MenuEntry;
import com.quasarix.otoreport.library.Functions;
import com.quasarix.otoreport.library.DatabaseHandler;
import com.quasarix.otoreport.library.setting;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fields set in onViewCreated are read later by onResume, refreshUserData and the click handlers.
 * These fields are the text views, both view models, the slide handler, actionSender and
 * menuItems, so those methods need onViewCreated to have run for the current view.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

    private int homeIndex;
    /**
     * Raw map of session details returned by DatabaseHandler.getUserDetails. The keys read in this
     * class are idmem, saldo, komisi, poin and level, and every value is turned into text with
     * toString().
     */
    HashMap userData;
    DatabaseHandler userSession;
    private TextView balanceText;
    private TextView commissionText;
    private TextView pointsText;
    /**
     * Member level taken from the session. Before it goes to Functions.isHidden it is wrapped in
     * pipes, so a level of 3 is passed as "|3|".
     */
    private String level;
    /**
     * Shared with the activity through ViewModelProvider. It carries the action code and the
     * slider flag that this fragment observes.
     */
    private HomeViewModel messageModel;
    /**
     * Also activity-scoped. Its refresh flag drives refreshUserData, which sets it back to false
     * after handling.
     */
    private BalanceViewModel balanceModel;
    /**
     * Raw list of MenuEntry objects, one per card, in the order the cards are wired in
     * onViewCreated. Elements are cast back to MenuEntry when the visibility loops walk the list.
     */
    private ArrayList menuItems;
    /**
     * Main-looper handler that carries the self-rescheduling slide loop. Only onDestroyView
     * removes its callbacks.
     */
    private Handler sliderHandler;
    /**
     * Non-null only while a three-second resume is pending after the slider was paused through
     * HomeViewModel. setSliderActive both creates it and clears it.
     */
    private Handler idleHandler;
    /**
     * Gate checked by slideNext. When it is false the loop keeps ticking but leaves the page
     * alone. It is set true in onViewCreated and onResume, and false in onPause, onStop,
     * onDestroyView and by a false slider flag from the model.
     */
    boolean sliderActive = false;
    /**
     * Usable window width in pixels from getScreenWidth. onCreate halves it on devices that fail
     * hasEnoughMemory.
     */
    int screenWidth;
    /**
     * Half of screenWidth after any halving. A 1080 px window gives 540, or 270 on a device that
     * fails the memory check.
     */
    int columnWidth;
    setting settings;

    /**
     * The argument is stored under the key "home" and read back into homeIndex by onCreate.
     */
    public static HomeFragment newInstance(final int index){
        final HomeFragment fragment = new HomeFragment();
        final Bundle bundle = new Bundle();
        bundle.putInt("home", index);
        // The bundle must be attached before the fragment is added; onCreate reads it back through
        // getArguments(), which returns null for a fragment that was never given arguments.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate (@Nullable final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Precondition: the fragment must carry an arguments bundle, as newInstance provides. If
        // the bundle exists but lacks the "home" key, getInt returns 0.
        this.homeIndex = getArguments().getInt("home");
        this.screenWidth = getScreenWidth(getActivity());
        // A 1080 px window on a device that is not low-RAM and has a memory class of at least 128
        // keeps 1080, and columnWidth becomes 540. On a device that fails the check, the width
        // drops to 540 and columnWidth to 270.
        if(!hasEnoughMemory()) {
            screenWidth /= 2;
        }
        this.columnWidth = screenWidth / 2;
        userData = new HashMap();
        // getUserDetails replaces the empty map created on the line above. userData therefore ends
        // up as whatever that call returns, and later code null-checks it before every read.
        userSession = DatabaseHandler.getInstance(getActivity());
        userData = userSession.getUserDetails();

    }

    @Override
    public View onCreateView(
        @NonNull final LayoutInflater inflater,
        @Nullable final ViewGroup container,
        @Nullable final Bundle savedInstanceState) {

            // The user details are loaded again here, so userData reflects the session at the time
            // the view is built and not only when onCreate ran.
            View view = inflater.inflate(R.layout.fragment_home, container, false);
            userData = new HashMap();
            userSession = DatabaseHandler.getInstance(getActivity());
            userData = userSession.getUserDetails();

            // Only inflates and returns the view. All lookups, listeners and observers are wired
            // in onViewCreated against this same view.
            return view;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState){
        settings = new setting(getActivity());
        // Set before the slide loop is scheduled further down, so the first tick after 5000 ms can
        // advance the page.
        this.sliderActive = true;
        // ViewModelProvider returns the same instance to every caller using the same owner. The
        // message and balance models are therefore shared through requireActivity() rather than private to this
        // fragment.
        this.messageModel = new ViewModelProvider(requireActivity()).get(HomeViewModel.class);
        // Posting to the main looper keeps setCurrentItem on the UI thread. A fresh handler is
        // made per view; the previous one is cleared in onDestroyView.
        this.sliderHandler = new Handler(Looper.getMainLooper());
        // The router receives the userData map that stands at this point, which is the one loaded
        // in onCreateView. The field is reassigned a few lines below.
        this.actionSender = new MenuRouter(getActivity(), userData);

        // menuItems is rebuilt every time a view is created, so it only ever holds cards from the
        // current view. The visibility loops in refreshUserData and onResume walk this list.
        menuItems = new ArrayList();
        userData = new HashMap();
        userSession = DatabaseHandler.getInstance(getActivity());
        userData = userSession.getUserDetails();

        balanceText = (TextView) view.findViewById(R.id.balanceText);
        // The presence of idmem gates the reads of saldo and level here, and of komisi just below.
        // The values themselves are then converted with toString() without their own null checks.
        if ( userData != null && userData.get("idmem")!=null){
            balanceText.setText(userData.get("saldo").toString());
            level = userData.get("level").toString();
        }

        commissionText = (TextView) view.findViewById(R.id.commissionText);
        if ( userData != null && userData.get("idmem")!=null) {
            commissionText.setText(userData.get("komisi").toString());
            level = userData.get("level").toString();
        }

        balanceModel = new ViewModelProvider(requireActivity()).get(BalanceViewModel.class);
        // Observing with getViewLifecycleOwner() ties the subscription to the view's lifecycle. Each
        // observed value goes to refreshUserData.
        balanceModel.getRefresh().observe(getViewLifecycleOwner(), this::refreshUserData);
        LinearLayout commissionContainer = view.findViewById(R.id.commissionContainer);
        // Each header container opens its own activity through a plain Intent with no extras. The
        // commission container goes to TukarKomisiActivity, the balance container to
        // TiketDepositActivity and the points container to TukarPoinSaldoActivity.
        commissionContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent tukarKomisi = new Intent(getActivity(), TukarKomisiActivity.class);
                startActivity(tukarKomisi);
            }
        });

        LinearLayout balanceContainer = view.findViewById(R.id.balanceContainer);
        balanceContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent depositIntent = new Intent(getActivity(), TiketDepositActivity.class);
                startActivity(depositIntent);
            }
        });

        pointsText = (TextView) view.findViewById(R.id.pointsText);
        // Points are gated only by the poin key itself, not by idmem as the two fields above are.
        if ( userData != null && userData.get("poin")!=null) {
            pointsText.setText(userData.get("poin").toString());
        }

        LinearLayout pointsContainer = view.findViewById(R.id.pointsContainer);
        pointsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent tukarPoin = new Intent(getActivity(), TukarPoinSaldoActivity.class);
                startActivity(tukarPoin);
            }
        });

        ImageView icon434511;
        icon434511 = (ImageView) view.findViewById(R.id.icon434511);
         // Every card below follows one pattern. The card's mipmap icon is loaded through Glide at
         // a fixed 144 x 144 px, the matching onMenu...Click handler is attached, and a MenuEntry
         // is added to menuItems. Adding a card means repeating all three steps and writing a
         // handler below.
         Glide.with(getActivity()).load(R.mipmap.menu434511)
                .override(144, 144)
                .into(icon434511);

        LinearLayout card434511;
        card434511 = (LinearLayout) view.findViewById(R.id.card434511);
        card434511.setOnClickListener(this::onMenu434511Click);
        // The MenuEntry holds the card's code, a levels string and the card view. The levels
        // string is what refreshUserData and onResume pass to Functions.isHidden, and each entry
        // here passes "".
        menuItems.add(new MenuEntry("434511", "", card434511));

        ImageView icon434509;
        icon434509 = (ImageView) view.findViewById(R.id.icon434509);
        Glide.with(getActivity()).load(R.mipmap.menu434509)
                .override(144, 144)
                .into(icon434509);
        LinearLayout card434509;
        card434509 = (LinearLayout) view.findViewById(R.id.card434509);
        card434509.setOnClickListener(this::onMenu434509Click);
        menuItems.add(new MenuEntry("434509", "", card434509));

        ImageView icon434510;
        icon434510 = (ImageView) view.findViewById(R.id.icon434510);
        Glide.with(getActivity()).load(R.mipmap.menu434510)
                .override(144, 144)
                .into(icon434510);
        LinearLayout card434510;
        card434510 = (LinearLayout) view.findViewById(R.id.card434510);
        card434510.setOnClickListener(this::onMenu434510Click);
        menuItems.add(new MenuEntry("434510", "", card434510));

        ImageView icon434515;
        icon434515 = (ImageView) view.findViewById(R.id.icon434515);
        Glide.with(getActivity()).load(R.mipmap.menu434515)
                .override(144, 144)
                .into(icon434515);
        LinearLayout card434515;
        card434515 = (LinearLayout) view.findViewById(R.id.card434515);
        card434515.setOnClickListener(this::onMenu434515Click);
        // Cards are registered in layout wiring order, not in numeric order of their codes. The
        // visibility loops treat each entry on its own, so the order has no effect on them.
        menuItems.add(new MenuEntry("434515", "", card434515));

        ImageView icon434537;
        icon434537 = (ImageView) view.findViewById(R.id.icon434537);
        Glide.with(getActivity()).load(R.mipmap.menu434537)
                .override(144, 144)
                .into(icon434537);
        LinearLayout card434537;
        card434537 = (LinearLayout) view.findViewById(R.id.card434537);
        card434537.setOnClickListener(this::onMenu434537Click);
        menuItems.add(new MenuEntry("434537", "", card434537));

        ImageView icon434507;
        icon434507 = (ImageView) view.findViewById(R.id.icon434507);
        Glide.with(getActivity()).load(R.mipmap.menu434507)
                .override(144, 144)
                .into(icon434507);
        LinearLayout card434507;
        card434507 = (LinearLayout) view.findViewById(R.id.card434507);
        card434507.setOnClickListener(this::onMenu434507Click);
        menuItems.add(new MenuEntry("434507", "", card434507));

        ImageView icon434506;
        icon434506 = (ImageView) view.findViewById(R.id.icon434506);
        Glide.with(getActivity()).load(R.mipmap.menu434506)
                .override(144, 144)
                .into(icon434506);
        LinearLayout card434506;
        card434506 = (LinearLayout) view.findViewById(R.id.card434506);
        card434506.setOnClickListener(this::onMenu434506Click);
        menuItems.add(new MenuEntry("434506", "", card434506));

        ImageView icon434552;
        icon434552 = (ImageView) view.findViewById(R.id.icon434552);
        Glide.with(getActivity()).load(R.mipmap.menu434552)
                .override(144, 144)
                .into(icon434552);
        LinearLayout card434552;
        card434552 = (LinearLayout) view.findViewById(R.id.card434552);
        card434552.setOnClickListener(this::onMenu434552Click);
        menuItems.add(new MenuEntry("434552", "", card434552));

        ImageView icon434551;
        icon434551 = (ImageView) view.findViewById(R.id.icon434551);
        Glide.with(getActivity()).load(R.mipmap.menu434551)
                .override(144, 144)
                .into(icon434551);
        LinearLayout card434551;
        card434551 = (LinearLayout) view.findViewById(R.id.card434551);
        card434551.setOnClickListener(this::onMenu434551Click);
        menuItems.add(new MenuEntry("434551", "", card434551));

        ImageView icon434544;
        icon434544 = (ImageView) view.findViewById(R.id.icon434544);
        Glide.with(getActivity()).load(R.mipmap.menu434544)
                .override(144, 144)
                .into(icon434544);
        LinearLayout card434544;
        card434544 = (LinearLayout) view.findViewById(R.id.card434544);
        card434544.setOnClickListener(this::onMenu434544Click);
        menuItems.add(new MenuEntry("434544", "", card434544));

        ImageView icon434516;
        icon434516 = (ImageView) view.findViewById(R.id.icon434516);
        Glide.with(getActivity()).load(R.mipmap.menu434516)
                .override(144, 144)
                .into(icon434516);
        LinearLayout card434516;
        card434516 = (LinearLayout) view.findViewById(R.id.card434516);
        card434516.setOnClickListener(this::onMenu434516Click);
        menuItems.add(new MenuEntry("434516", "", card434516));

        ImageView icon434546;
        icon434546 = (ImageView) view.findViewById(R.id.icon434546);
        Glide.with(getActivity()).load(R.mipmap.menu434546)
                .override(144, 144)
                .into(icon434546);
        LinearLayout card434546;
        card434546 = (LinearLayout) view.findViewById(R.id.card434546);
        card434546.setOnClickListener(this::onMenu434546Click);
        menuItems.add(new MenuEntry("434546", "", card434546));

        ImageView icon434508;
        icon434508 = (ImageView) view.findViewById(R.id.icon434508);
        Glide.with(getActivity()).load(R.mipmap.menu434508)
                .override(144, 144)
                .into(icon434508);
        LinearLayout card434508;
        card434508 = (LinearLayout) view.findViewById(R.id.card434508);
        card434508.setOnClickListener(this::onMenu434508Click);
        // The code string given to MenuEntry and the one inside the card's click handler are
        // written separately. Keep them identical when editing a card.
        menuItems.add(new MenuEntry("434508", "", card434508));

        ImageView icon434518;
        icon434518 = (ImageView) view.findViewById(R.id.icon434518);
        Glide.with(getActivity()).load(R.mipmap.menu434518)
                .override(144, 144)
                .into(icon434518);
        LinearLayout card434518;
        card434518 = (LinearLayout) view.findViewById(R.id.card434518);
        card434518.setOnClickListener(this::onMenu434518Click);
        menuItems.add(new MenuEntry("434518", "", card434518));

        ImageView icon434517;
        icon434517 = (ImageView) view.findViewById(R.id.icon434517);
        Glide.with(getActivity()).load(R.mipmap.menu434517)
                .override(144, 144)
                .into(icon434517);
        LinearLayout card434517;
        card434517 = (LinearLayout) view.findViewById(R.id.card434517);
        card434517.setOnClickListener(this::onMenu434517Click);
        menuItems.add(new MenuEntry("434517", "", card434517));

        ImageView icon434502;
        icon434502 = (ImageView) view.findViewById(R.id.icon434502);
        Glide.with(getActivity()).load(R.mipmap.menu434502)
                .override(144, 144)
                .into(icon434502);
        LinearLayout card434502;
        card434502 = (LinearLayout) view.findViewById(R.id.card434502);
        card434502.setOnClickListener(this::onMenu434502Click);
        menuItems.add(new MenuEntry("434502", "", card434502));

        ImageView icon434528;
        icon434528 = (ImageView) view.findViewById(R.id.icon434528);
        Glide.with(getActivity()).load(R.mipmap.menu434528)
                .override(144, 144)
                .into(icon434528);
        LinearLayout card434528;
        card434528 = (LinearLayout) view.findViewById(R.id.card434528);
        card434528.setOnClickListener(this::onMenu434528Click);
        menuItems.add(new MenuEntry("434528", "", card434528));

        ImageView icon434504;
        icon434504 = (ImageView) view.findViewById(R.id.icon434504);
        Glide.with(getActivity()).load(R.mipmap.menu434504)
                .override(144, 144)
                .into(icon434504);
        LinearLayout card434504;
        card434504 = (LinearLayout) view.findViewById(R.id.card434504);
        card434504.setOnClickListener(this::onMenu434504Click);
        menuItems.add(new MenuEntry("434504", "", card434504));

        ImageView icon434521;
        icon434521 = (ImageView) view.findViewById(R.id.icon434521);
        Glide.with(getActivity()).load(R.mipmap.menu434521)
                .override(144, 144)
                .into(icon434521);
        LinearLayout card434521;
        card434521 = (LinearLayout) view.findViewById(R.id.card434521);
        card434521.setOnClickListener(this::onMenu434521Click);
        menuItems.add(new MenuEntry("434521", "", card434521));

        ImageView icon434520;
        icon434520 = (ImageView) view.findViewById(R.id.icon434520);
        Glide.with(getActivity()).load(R.mipmap.menu434520)
                .override(144, 144)
                .into(icon434520);
        LinearLayout card434520;
        card434520 = (LinearLayout) view.findViewById(R.id.card434520);
        card434520.setOnClickListener(this::onMenu434520Click);
        menuItems.add(new MenuEntry("434520", "", card434520));

        ImageView icon434519;
        icon434519 = (ImageView) view.findViewById(R.id.icon434519);
        Glide.with(getActivity()).load(R.mipmap.menu434519)
                .override(144, 144)
                .into(icon434519);
        LinearLayout card434519;
        card434519 = (LinearLayout) view.findViewById(R.id.card434519);
        card434519.setOnClickListener(this::onMenu434519Click);
        menuItems.add(new MenuEntry("434519", "", card434519));

        ImageView icon434538;
        icon434538 = (ImageView) view.findViewById(R.id.icon434538);
        Glide.with(getActivity()).load(R.mipmap.menu434538)
                .override(144, 144)
                .into(icon434538);
        LinearLayout card434538;
        card434538 = (LinearLayout) view.findViewById(R.id.card434538);
        card434538.setOnClickListener(this::onMenu434538Click);
        menuItems.add(new MenuEntry("434538", "", card434538));

        ImageView icon434539;
        icon434539 = (ImageView) view.findViewById(R.id.icon434539);
        Glide.with(getActivity()).load(R.mipmap.menu434539)
                .override(144, 144)
                .into(icon434539);
        LinearLayout card434539;
        card434539 = (LinearLayout) view.findViewById(R.id.card434539);
        card434539.setOnClickListener(this::onMenu434539Click);
        menuItems.add(new MenuEntry("434539", "", card434539));

        ImageView icon434522;
        icon434522 = (ImageView) view.findViewById(R.id.icon434522);
        Glide.with(getActivity()).load(R.mipmap.menu434522)
                .override(144, 144)
                .into(icon434522);
        LinearLayout card434522;
        card434522 = (LinearLayout) view.findViewById(R.id.card434522);
        card434522.setOnClickListener(this::onMenu434522Click);
        menuItems.add(new MenuEntry("434522", "", card434522));

        ImageView icon434503;
        icon434503 = (ImageView) view.findViewById(R.id.icon434503);
        Glide.with(getActivity()).load(R.mipmap.menu434503)
                .override(144, 144)
                .into(icon434503);
        LinearLayout card434503;
        card434503 = (LinearLayout) view.findViewById(R.id.card434503);
        card434503.setOnClickListener(this::onMenu434503Click);
        menuItems.add(new MenuEntry("434503", "", card434503));

        ImageView icon434529;
        icon434529 = (ImageView) view.findViewById(R.id.icon434529);
        Glide.with(getActivity()).load(R.mipmap.menu434529)
                .override(144, 144)
                .into(icon434529);
        LinearLayout card434529;
        card434529 = (LinearLayout) view.findViewById(R.id.card434529);
        card434529.setOnClickListener(this::onMenu434529Click);
        menuItems.add(new MenuEntry("434529", "", card434529));

        ImageView icon434523;
        icon434523 = (ImageView) view.findViewById(R.id.icon434523);
        Glide.with(getActivity()).load(R.mipmap.menu434523)
                .override(144, 144)
                .into(icon434523);
        LinearLayout card434523;
        card434523 = (LinearLayout) view.findViewById(R.id.card434523);
        card434523.setOnClickListener(this::onMenu434523Click);
        menuItems.add(new MenuEntry("434523", "", card434523));

        ImageView icon434524;
        icon434524 = (ImageView) view.findViewById(R.id.icon434524);
        Glide.with(getActivity()).load(R.mipmap.menu434524)
                .override(144, 144)
                .into(icon434524);
        LinearLayout card434524;
        card434524 = (LinearLayout) view.findViewById(R.id.card434524);
        card434524.setOnClickListener(this::onMenu434524Click);
        menuItems.add(new MenuEntry("434524", "", card434524));

        ImageView icon434525;
        icon434525 = (ImageView) view.findViewById(R.id.icon434525);
        Glide.with(getActivity()).load(R.mipmap.menu434525)
                .override(144, 144)
                .into(icon434525);
        LinearLayout card434525;
        card434525 = (LinearLayout) view.findViewById(R.id.card434525);
        card434525.setOnClickListener(this::onMenu434525Click);
        menuItems.add(new MenuEntry("434525", "", card434525));

        ImageView icon434527;
        icon434527 = (ImageView) view.findViewById(R.id.icon434527);
        Glide.with(getActivity()).load(R.mipmap.menu434527)
                .override(144, 144)
                .into(icon434527);
        LinearLayout card434527;
        card434527 = (LinearLayout) view.findViewById(R.id.card434527);
        card434527.setOnClickListener(this::onMenu434527Click);
        menuItems.add(new MenuEntry("434527", "", card434527));

        ImageView icon434526;
        icon434526 = (ImageView) view.findViewById(R.id.icon434526);
        Glide.with(getActivity()).load(R.mipmap.menu434526)
                .override(144, 144)
                .into(icon434526);
        LinearLayout card434526;
        card434526 = (LinearLayout) view.findViewById(R.id.card434526);
        card434526.setOnClickListener(this::onMenu434526Click);
        menuItems.add(new MenuEntry("434526", "", card434526));

        ImageView icon434540;
        icon434540 = (ImageView) view.findViewById(R.id.icon434540);
        Glide.with(getActivity()).load(R.mipmap.menu434540)
                .override(144, 144)
                .into(icon434540);
        LinearLayout card434540;
        card434540 = (LinearLayout) view.findViewById(R.id.card434540);
        card434540.setOnClickListener(this::onMenu434540Click);
        menuItems.add(new MenuEntry("434540", "", card434540));

        ImageView icon434541;
        icon434541 = (ImageView) view.findViewById(R.id.icon434541);
        Glide.with(getActivity()).load(R.mipmap.menu434541)
                .override(144, 144)
                .into(icon434541);
        LinearLayout card434541;
        card434541 = (LinearLayout) view.findViewById(R.id.card434541);
        card434541.setOnClickListener(this::onMenu434541Click);
        menuItems.add(new MenuEntry("434541", "", card434541));

        ViewPager slider = (ViewPager) view.findViewById(R.id.slider);
        LinearLayout dotHolder = (LinearLayout) view.findViewById(R.id.dotHolder);
        // Each banner is a HashMap with the keys gambar, jenis and link. gambar holds a mipmap
        // resource id converted to a String. All three entries use jenis "1" and an empty link.
        ArrayList gambar1 = new ArrayList();

        // Pages appear in the order they are added: banner3 first, then banner2, then banner1.
        HashMap gambar01 = new HashMap();
        gambar01.put("gambar", String.valueOf(R.mipmap.banner3) );
        gambar01.put("jenis", "1");
        gambar01.put("link", "");
        gambar1.add(gambar01);

        HashMap gambar02 = new HashMap();
        gambar02.put("gambar", String.valueOf(R.mipmap.banner2) );
        gambar02.put("jenis", "1");
        gambar02.put("link", "");
        gambar1.add(gambar02);

        HashMap gambar03 = new HashMap();
        gambar03.put("gambar", String.valueOf(R.mipmap.banner1) );
        gambar03.put("jenis", "1");
        gambar03.put("link", "");
        gambar1.add(gambar03);

        // The adapter is given the activity, the three-banner list, the number 200 and the shared
        // messageModel. That is the same model instance observed at the end of this method.
        BannerAdapter bannerAdapter = new BannerAdapter(getActivity(), gambar1, 200, messageModel);
        slider.setAdapter(bannerAdapter);
        // Starting at page 0 matches the active index 0 passed to buildDots on the next line, so
        // the first dot starts highlighted.
        slider.setCurrentItem(0);
        buildDots(dotHolder, bannerAdapter.getCount(), 0, slider);
        slider.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2){
            }

            @Override
            public void onPageScrollStateChanged(int arg0){
            }

            // Of the three callbacks, only onPageSelected reacts. It rebuilds the dots with arg0 as
            // the highlighted index.
            @Override
            public void onPageSelected(int arg0) {
                buildDots(dotHolder, bannerAdapter.getCount(), arg0, slider);
            }
        });
        // This starts a loop that reschedules itself every 5000 ms for as long as the handler
        // keeps its callbacks. onDestroyView is the only place that removes them.
        scheduleSlide(5000, slider, bannerAdapter);

        // Both observers are registered after the slider exists, because setSliderActive and
        // handleActionCode rely on the fields set above. LiveData hands a newly active observer
        // the latest value if one was set, so a pending code or flag takes effect once the view is
        // ready.
        messageModel.getActionCode().observe(getViewLifecycleOwner(), this::handleActionCode);
        messageModel.getSliderActive().observe(getViewLifecycleOwner(), this::setSliderActive);
    }


    /**
     * Created in onViewCreated. Every card handler and handleActionCode go through it, so they can
     * only run after a view has been built.
     */
    MenuRouter actionSender;
    /**
     * Returns true only when the device is not flagged low-RAM and its per-app memory class is at
     * least 128 MB. A normal device with a 256 MB class passes, while a low-RAM device fails
     * whatever its class, and so does a normal device with 96 MB.
     */
    boolean hasEnoughMemory() {
        ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        Boolean isLowRamDevice = activityManager.isLowRamDevice();

        if(!isLowRamDevice && activityManager.getMemoryClass() >= 128) {
            return true;
        }

        return false;
    }

    /**
     * Posts one slideNext call after delay ms, and slideNext posts the next call. Each call of
     * this method therefore starts one chain of ticks that runs until the handler's callbacks are
     * removed.
     */
    private void scheduleSlide(final int delay, final ViewPager slider, final BannerAdapter adapter) {
        sliderHandler.postDelayed(() ->slideNext(slider, adapter, delay), delay);

    }

    /**
     * Wraps at the end of the list. With 3 pages, current page 2 gives next 3, which is >= 3, so
     * the pager goes back to 0. When sliderActive is false the page is left unchanged.
     */
    private void slideNext(final ViewPager slider, final BannerAdapter adapter, final int delay){
        if(sliderActive){
            final int next = slider.getCurrentItem() +1;
            slider.setCurrentItem(next >= adapter.getCount() ? 0 : next);
        }
        // Rescheduling sits outside the if, so the loop survives pauses and resuming needs no new
        // post. Only removeCallbacksAndMessages in onDestroyView ends it.
        scheduleSlide(delay, slider, adapter);
    }

    /**
     * Rebuilds the indicator from scratch on every page change or dot tap. It clears dotHolder,
     * adds count unselected dots, then switches the one at index active to the selected drawable.
     * Each dot's click listener captures its own index.
     */
    private void buildDots(final LinearLayout dotHolder, final int count, final int active, final ViewPager slider){
        final ImageView[] dots = new ImageView[count];
        dotHolder.removeAllViews();

        for (int i = 0; i < count; i++){
            dots[i] = new ImageView(getActivity());
            // The 25 x 25 size and the 10 px margins on every side are raw pixels, not dp, so the
            // dots take fewer density-independent units on denser screens.
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(25, 25));
            params.setMargins(10, 10, 10, 10);
            dots[i].setLayoutParams(params);
            dots[i].setImageResource(R.drawable.dot_unselected);
            // The loop counter is not effectively final, so this copy is what lets the click
            // lambda capture the value for this iteration.
            final int index = i;
            dots[i].setOnClickListener(v -> onDotClick(slider, index, dotHolder, count, v));
            dotHolder.addView(dots[i]);
        }
        // With count 0 the array is empty and nothing is highlighted. When count is positive,
        // active must be between 0 and count - 1.
        if(count > 0){
            dots[active].setImageResource(R.drawable.dot_selected);
        }
    }

    /**
     * Moves the pager to the tapped page and redraws the dots. When the page really changes,
     * setCurrentItem also fires onPageSelected, which rebuilds the dots again with the same index,
     * so the outcome is the same either way.
     */
    private void onDotClick(final ViewPager slider, final int index, final LinearLayout dotHolder, final int count, final View v) {
        slider.setCurrentItem(index);
        buildDots(dotHolder, count, index, slider);
    }

    /**
     * Acts only on a true value from the shared refresh flag. It reloads the session, updates
     * balance and commission, resets the flag and re-applies card visibility by level. The points
     * text is refreshed in onViewCreated and onResume, not here.
     */
    private void refreshUserData(final Boolean refresh){

        if(refresh){
            userData = new HashMap();
            userSession = DatabaseHandler.getInstance(getActivity());
            userData = userSession.getUserDetails();
            if ( userData != null && userData.get("saldo")!=null) {
                balanceText.setText(userData.get("saldo").toString());
                level = userData.get("level").toString();
            }
            if ( userData != null && userData.get("komisi")!=null){
                commissionText.setText(userData.get("komisi").toString());
            }
            // Setting false makes the observer fire again with false, and the if above ignores
            // that value. It also stops a later observer, for example after the view is rebuilt,
            // from receiving the old true and reloading once more.
            balanceModel.setRefresh(false);
            // Show or hide each menu card depending on the member level
            boolean hidden = true;
            for(int i=0;i < menuItems.size(); i++){
                MenuEntry item = (MenuEntry) menuItems.get(i);
                // isHidden receives the card's levels string and the pipe-wrapped level; a level
                // of 2 becomes "|2|". A true result sets GONE, so the hidden card also gives up
                // its space in the layout.
                hidden = Functions.isHidden(item.getLevels(), "|"+level+"|");
                final View card = item.getView();
                if (hidden){
                    card.setVisibility(View.GONE);
                }else {
                    card.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * On API 30 (R) and above, takes the current window bounds and subtracts the left and right
     * system-bar insets, counting them even while the bars are hidden. Portrait bounds of 1080 px
     * with no side insets give 1080, and landscape with a 126 px side navigation bar gives the
     * bounds width minus 126. Older versions return the display's widthPixels with no inset
     * adjustment.
     */
    public static int getScreenWidth(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final WindowMetrics metrics = activity.getWindowManager()
                .getCurrentWindowMetrics();
            Insets insetsIgnoringVisibility = metrics.getWindowInsets()
                .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            int insetsWidth = insetsIgnoringVisibility.right + insetsIgnoringVisibility.left;

            return metrics.getBounds().width() - insetsWidth;
        }else {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int width = displaymetrics.widthPixels;
            return width;
        }

    }

    /**
     * Each onMenu...Click handler ignores the tapped view and forwards the fixed code of its card
     * to MenuRouter.openMenu. The code must equal the one the card was registered with in
     * onViewCreated.
     */
    private void onMenu434511Click(final View v){
        this.actionSender.openMenu("434511");
    }

    private void onMenu434544Click(final View v){
        this.actionSender.openMenu("434544");
    }

    private void onMenu434516Click(final View v){
        this.actionSender.openMenu("434516");
    }

    private void onMenu434546Click(final View v){
        this.actionSender.openMenu("434546");
    }

    private void onMenu434508Click(final View v){
        this.actionSender.openMenu("434508");
    }

    private void onMenu434518Click(final View v){
        this.actionSender.openMenu("434518");
    }

    private void onMenu434517Click(final View v){
        this.actionSender.openMenu("434517");
    }

    private void onMenu434502Click(final View v){
        this.actionSender.openMenu("434502");
    }

    private void onMenu434528Click(final View v){
        this.actionSender.openMenu("434528");
    }

    private void onMenu434504Click(final View v){
        this.actionSender.openMenu("434504");
    }

    private void onMenu434521Click(final View v){
        this.actionSender.openMenu("434521");
    }

    private void onMenu434509Click(final View v){
        this.actionSender.openMenu("434509");
    }

    private void onMenu434520Click(final View v){
        this.actionSender.openMenu("434520");
    }

    private void onMenu434519Click(final View v){
        this.actionSender.openMenu("434519");
    }

    private void onMenu434538Click(final View v){
        this.actionSender.openMenu("434538");
    }

    private void onMenu434539Click(final View v){
        this.actionSender.openMenu("434539");
    }

    private void onMenu434522Click(final View v){
        this.actionSender.openMenu("434522");
    }

    private void onMenu434503Click(final View v){
        this.actionSender.openMenu("434503");
    }

    private void onMenu434529Click(final View v){
        this.actionSender.openMenu("434529");
    }

    private void onMenu434523Click(final View v){
        this.actionSender.openMenu("434523");
    }

    private void onMenu434524Click(final View v){
        this.actionSender.openMenu("434524");
    }

    private void onMenu434525Click(final View v){
        this.actionSender.openMenu("434525");
    }

    private void onMenu434510Click(final View v){
        this.actionSender.openMenu("434510");
    }

    private void onMenu434527Click(final View v){
        this.actionSender.openMenu("434527");
    }

    private void onMenu434526Click(final View v){
        this.actionSender.openMenu("434526");
    }

    private void onMenu434540Click(final View v){
        this.actionSender.openMenu("434540");
    }

    private void onMenu434541Click(final View v){
        this.actionSender.openMenu("434541");
    }

    private void onMenu434515Click(final View v){
        this.actionSender.openMenu("434515");
    }

    private void onMenu434537Click(final View v){
        this.actionSender.openMenu("434537");
    }

    private void onMenu434507Click(final View v){
        this.actionSender.openMenu("434507");
    }

    private void onMenu434506Click(final View v){
        this.actionSender.openMenu("434506");
    }

    private void onMenu434552Click(final View v){
        this.actionSender.openMenu("434552");
    }

    /**
     * Like the other handlers, this one depends on actionSender having been set in onViewCreated
     * before any card can be tapped.
     */
    private void onMenu434551Click(final View v){
        this.actionSender.openMenu("434551");
    }

    /**
     * Skips null and empty codes. The model is cleared to "" before the menu opens; that clear
     * comes back to this observer as "" and is skipped. It also keeps the same code from being
     * delivered again when the observer registers on a new view.
     */
    private void handleActionCode(final String code){
        if(code != null && !code.equals("")){
            this.messageModel.setActionCode("");
            this.actionSender.openMenu(code);
        }
    }

    /**
     * Called by the idle timer. Setting the model flag to true comes back through the observer as
     * setSliderActive(true), which turns sliding on and drops idleHandler.
     */
    private void restoreMessageState(){
        this.messageModel.setSliderActive(true);
    }

    /**
     * A false value pauses sliding and starts one three-second timer. Further false values while a
     * timer is pending do not restart it, because idleHandler is already non-null. A true value
     * resumes sliding and cancels any pending timer.
     */
    private void setSliderActive(final Boolean active){

        if(!active){
            this.sliderActive = false;
            // While paused, ask the model to resume sliding after three seconds
            if(this.idleHandler ==null){
                this.idleHandler = new Handler(Looper.getMainLooper());
                // The resume is sent through the model rather than by setting sliderActive here,
                // so the shared flag and this fragment's gate change together.
                this.idleHandler.postDelayed(() -> restoreMessageState(), 3000L);
            }
        }else{
            this.sliderActive = true;
            if(this.idleHandler !=null){
                this.idleHandler.removeCallbacksAndMessages(null);
                // Clearing the reference lets the next false value start a fresh three-second
                // timer.
                this.idleHandler = null;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing only stops page changes. The slide loop keeps posting ticks until onDestroyView
        // removes them.
        this.sliderActive = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Turns sliding back on and reloads balance, commission, points and card visibility, so
        // values changed while the fragment was paused are picked up.
        this.sliderActive = true;
        userData = new HashMap();
        userSession = DatabaseHandler.getInstance(getActivity());
        userData = userSession.getUserDetails();
        if ( userData != null && userData.get("saldo")!=null) {
            balanceText.setText(userData.get("saldo").toString());
        }
        if ( userData != null && userData.get("komisi")!=null){
            commissionText.setText(userData.get("komisi").toString());
        }
        if ( userData != null && userData.get("poin")!=null) {
            pointsText.setText(userData.get("poin").toString());
        }
        // Visibility is re-applied only when a level is present; without one, every card keeps its
        // current state. The level is also stored in the field that refreshUserData uses.
        if ( userData != null && userData.get("level")!=null){
            level = userData.get("level").toString();

            boolean hidden = true;
            for(int i=0;i < menuItems.size(); i++){
                MenuEntry item = (MenuEntry) menuItems.get(i);
                hidden = Functions.isHidden(item.getLevels(), "|"+level+"|");
                final View card = item.getView();
                if (hidden){
                    card.setVisibility(View.GONE);
                }else {
                    card.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Sets the same flag as onPause. onResume is the only lifecycle callback here that sets it
        // back to true.
        this.sliderActive = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.sliderActive = false;
        // A null token removes every pending callback and message, which ends the slide loop and
        // its reference to this view's ViewPager and adapter.
        sliderHandler.removeCallbacksAndMessages(null);
    }

}
