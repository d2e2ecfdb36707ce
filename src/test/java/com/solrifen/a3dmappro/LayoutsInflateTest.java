package com.solrifen.a3dmappro;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {
    @Test
    public void everyLayoutInflates() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutInflater inflater = activity.getLayoutInflater();
        Field[] layouts = R.layout.class.getFields();
        assertTrue(layouts.length > 0);
        for (Field layout : layouts) {
            View root = inflater.inflate(layout.getInt(null), null, false);
            assertNotNull(layout.getName(), root);
        }
    }
}
