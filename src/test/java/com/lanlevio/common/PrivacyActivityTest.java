package com.lanlevio.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    private PrivacyActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyActivity.class);
        if (url != null) {
            intent.putExtra("url", url);
        }
        return Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
    }

    @Test
    public void opensThePageItIsGivenAndTheBackButtonClosesIt() {
        PrivacyActivity activity = open("http://127.0.0.1:9/terms");
        WebView web = (WebView) activity.findViewById(R.id.web_privacy);
        assertEquals("http://127.0.0.1:9/terms", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // The content now sits inside the swipe-back layout, and its views are still found.
        assertTrue(activity.getSwipeBackLayout().findViewById(R.id.iv_back) != null);

        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAnAddressItShowsTheBuiltInPolicy() {
        WebView web = (WebView) open(null).findViewById(R.id.web_privacy);
        assertEquals("https://privacy.example/policy/home", shadowOf(web).getLastLoadedUrl());
    }
}
