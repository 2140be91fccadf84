package com.mobile.pos.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mobile.pos.R;

public class HomeActivity extends AppCompatActivity {

    public static Activity contMain;
    public static TextView textViewToolBarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        contMain = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        textViewToolBarTitle = (TextView) findViewById(R.id.textViewToolBarTitle);
        textViewToolBarTitle.setText(R.string.app_name);
    }
}
