package com.quasarix.otoreport;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import app.home.BalanceViewModel;
import app.home.HomeFragment;
import app.home.HomeFragment2;
import app.home.HomeFragment3;
import app.home.MenuRouter;
import app.home.NewsFragment;

import com.quasarix.otoreport.library.DatabaseHandler;

/**
 * The start screen. It shows one of the four home pages at a time in R.id.container, switched by
 * the row of buttons, and lists the side-menu codes of MenuRouter in its options menu.
 */
public class MainActivity extends AppCompatActivity {

    // Set true by other screens before they return here; the home page then reloads the balance.
    public static MutableLiveData<Boolean> reloadHome = new MutableLiveData<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // "keluar" arrives in a fresh task (MenuRouter's exit): closing this ends the app.
        if (getIntent().getBooleanExtra("keluar", false)) {
            finish();
            return;
        }
        // "logout" drops the stored session row.
        if (getIntent().getBooleanExtra("logout", false)) {
            DatabaseHandler.getInstance(this).getWritableDatabase().delete("user", null, null);
        }

        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        findViewById(R.id.buttonHome).setOnClickListener(v -> showPage(HomeFragment.newInstance(0)));
        findViewById(R.id.buttonHome2).setOnClickListener(v -> showPage(HomeFragment2.newInstance(1)));
        findViewById(R.id.buttonHome3).setOnClickListener(v -> showPage(HomeFragment3.newInstance(2)));
        findViewById(R.id.buttonNews).setOnClickListener(v -> showPage(NewsFragment.newInstance(3)));
        // After a re-creation the fragment manager restores the page that was shown.
        if (savedInstanceState == null) {
            showPage(HomeFragment.newInstance(0));
        }

        reloadHome.observe(this, reload -> {
            if (reload) {
                new ViewModelProvider(this).get(BalanceViewModel.class).setRefresh(true);
            }
        });
    }

    private void showPage(Fragment page) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, page).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    // Each item's id name is a MenuRouter side-menu code, e.g. "sidemenu37144".
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        MenuRouter router = new MenuRouter(this, DatabaseHandler.getInstance(this).getUserDetails());
        router.openMenu(getResources().getResourceEntryName(item.getItemId()));
        return true;
    }
}
