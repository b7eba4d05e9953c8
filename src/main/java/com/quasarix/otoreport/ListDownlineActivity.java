package com.quasarix.otoreport;

import androidx.appcompat.app.AppCompatActivity;

/** Its own screen is not part of this code. */
public class ListDownlineActivity extends AppCompatActivity {
}
