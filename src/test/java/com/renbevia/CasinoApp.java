package com.renbevia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.renbevia.casino.MainActivity;
import com.renbevia.testing.Wait;
import com.renbevia.welcome.WelcomeViewCasinoActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the casino app as Android does (CasinoApplication, then the launcher MainActivity) and
 * drives the screens it opens.
 */
final class CasinoApp {

    private CasinoApp() {
    }

    /** The welcome screen MainActivity opens, built but not yet created. */
    static ActivityController<WelcomeViewCasinoActivity> launch() {
        // MainActivity is created only to catch the intent it starts, so the welcome screen gets
        // whatever extras it adds.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        return Robolectric.buildActivity(WelcomeViewCasinoActivity.class, started(main, WelcomeViewCasinoActivity.class));
    }

    /** The welcome screen once its start is done and the sign-in library is ready. */
    static WelcomeViewCasinoActivity ready() {
        WelcomeViewCasinoActivity welcome = launch().setup().get();
        // The loader going GONE marks the end of the start-up login flow.
        Wait.until("the welcome screen ready", () -> welcome.findViewById(R.id.loader_lay).getVisibility() == View.GONE);
        return welcome;
    }

    /** Waits for the activity to start a screen of that class and returns its intent. */
    static Intent started(Activity from, Class<? extends Activity> screen) {
        // Peeks so the wait does not consume the intent; the next line takes it off the queue.
        Wait.until(screen.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Compared by class name, so a different screen started first fails here.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the screen that the activity started, of that class. */
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
    }

    /** Waits for the form of a login or registration screen, types the texts into its fields in order and ticks its boxes. */
    static void fill(Activity form, String... texts) {
        ViewPager pager = form.findViewById(com.renbevia.common.R.id.viewPager);
        // Fields exist only once the adapter is set and a page is attached to the pager.
        Wait.until("the form", () -> pager.getAdapter() != null && pager.getChildCount() > 0);
        List<View> fields = new ArrayList<>();
        collect(pager, fields);
        int nextText = 0;
        // Texts go to EditTexts in tree order; surplus texts are dropped, and EditTexts beyond the
        // list keep their text.
        for (View field : fields) {
            if (field instanceof CheckBox) {
                ((CheckBox) field).setChecked(true);
            } else if (nextText < texts.length) {
                ((EditText) field).setText(texts[nextText++]);
            }
        }
    }

    private static void collect(View view, List<View> fields) {
        if (view instanceof EditText || view instanceof CheckBox) {
            fields.add(view);
        }
        // Depth-first, parent before children, which is the order fill types into.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), fields);
        }
    }
}
