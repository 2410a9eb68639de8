package com.renbevia.common.registration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.renbevia.common.CommonListener;
import com.renbevia.common.R;
import com.renbevia.common.UserCommonManager;
import com.renbevia.common.commonModel.UserCommonModel;
import com.renbevia.common.commonModel.UserCommonType;
import com.renbevia.common.registration.view.LoginActivity;
import com.renbevia.common.registration.view.viewBuilder.Page;
import com.renbevia.testing.Wait;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Opens the login page as the app does, reaches the fields of the pages RegistrationPresenter
 * built, and reads the dialogs the screens show.
 */
public final class Forms {

    private Forms() {
    }

    /**
     * A manager for a complete model (but the login URL given); the CommonListener's calls go to
     * heard as "error TEXT", "login ID TOKEN", "registration NAME CURRENCY UID".
     */
    static UserCommonManager manager(Activity host, String loginUrl, List<String> heard) {
        // Every field is filled except the login URL, so openLoginPage passes its check. A null
        // loginUrl fails it, and LoginTest relies on that.
        return new UserCommonManager(new UserCommonModel(host, loginUrl, "/forms/registration.json", 1, "eng",
                "key", UserCommonType.Casino, "sid", true), new CommonListener() {
            public void error(String error) { heard.add("error " + error); }
            // Callbacks that aren't recorded stay empty, so heard holds only errors, logins and
            // registrations.
            public void autoLoginResponse(String token, boolean isEncrypted) { }
            public void loginResponse(long userId, String token) { heard.add("login " + userId + " " + token); }
            public void registrationResponse(String name, String currency, String uid) { heard.add("registration " + name + " " + currency + " " + uid); }
            public void getUserInformation(JsonObject info) { }
            public void hideLoader() { }
        });
    }

    /** Opens the login page through UserCommonManager.openLoginPage and starts the screen it asks for. */
    public static LoginActivity openLogin(Activity host, List<String> heard) {
        manager(host, "/forms/login.json", heard).openLoginPage();
        // Robolectric records the started activity but does not launch it, so the screen is built
        // from the recorded intent.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** Waits for the form, then returns its page of that name. */
    public static Page page(Activity activity, String name) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The pages are added only once the form config has been fetched. The wait needs both the
        // adapter and a first child.
        Wait.until("the form", () -> pager.getAdapter() != null && pager.getChildCount() > 0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Only pages the pager has already created as children are searched, and each child
            // must be a Page.
            if (((Page) pager.getChildAt(i)).getPageName().equals(name)) {
                return (Page) pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + name);
    }

    /** Types the texts into the page's first fields, in order. */
    public static void type(Page page, String... texts) {
        // More texts than fields throws IndexOutOfBoundsException. Each field must hold an
        // EditText somewhere inside it.
        for (int i = 0; i < texts.length; i++) {
            ((EditText) find(page.getFields().get(i), EditText.class)).setText(texts[i]);
        }
    }

    /**
     * Depth-first search, and the view itself counts. It returns the first match, or null when
     * there is none.
     */
    static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the view, waits for the dialog that this shows and returns its message. */
    static String clickForDialog(View view) {
        // The latest dialog is taken before the click. A dialog still showing from earlier then
        // isn't taken for the new one.
        Dialog before = ShadowDialog.getLatestDialog();
        view.performClick();
        return dialogMessage(before);
    }

    /** Waits for a dialog other than the one given (null: any) to show and returns its message. */
    static String dialogMessage(Dialog before) {
        // Compares by identity. A null before is matched by any dialog that shows.
        Wait.until("a dialog", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).getText().toString();
    }
}
