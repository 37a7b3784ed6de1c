/*
 * Base activity processed by AndroidAnnotations, whose only override forwards the
 * persistable-state onCreate overload to the superclass unchanged.
 */
package com.mellalor.camera.activity;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.app.AppCompatActivity;

import org.androidannotations.annotations.EActivity;

@EActivity
public class BaseActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);

    }
}
