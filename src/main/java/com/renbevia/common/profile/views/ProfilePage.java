/*
 * Builds the profile screen from a JSON page description. For each object in "groups" that has a
 * "group_items" array, it turns each item into a view chosen by its "type" and puts a 1dp divider
 * line between items. It then wraps those views in a GroupItem with the group's title and appends
 * it to the activity's main container. Item views read fields such as email, id, balance, currency
 * and unread_count from the UserInformation singleton. Items with a deep link report it to the
 * OnItemClickListener held by BasePage. The sign-out button sends a logout packet over
 * SwarmSocket.
 */
package com.renbevia.common.profile.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.renbevia.common.R;
import com.renbevia.common.profile.listeners.LogoutListnener;
import com.renbevia.common.profile.listeners.OnItemClickListener;
import com.renbevia.common.registration.model.UserInformation;
import com.renbevia.common.userAuthentication.logout.Logout;
import com.renbevia.common.utils.Constants;
import com.renbevia.common.utils.ViewUtils;
import com.renbevia.common.utils.swarmPacket.LogoutPacket;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfilePage extends BasePage {


    /**
     * Called once the logout request succeeds, so the host can leave the signed-in state.
     */
    private LogoutListnener logoutListnener;

    public ProfilePage(OnItemClickListener onItemClickListener, LogoutListnener logoutListnener) {
        super(onItemClickListener);
        this.logoutListnener = logoutListnener;
    }


    /**
     * The context is cast to Activity and views are looked up in it directly, so it must be an
     * Activity whose content already holds main_container and signOut_btn. It returns this so the
     * call can be chained.
     */
    @Override
    public ProfilePage buildPage(Context context, JSONObject pageJson) {

        Activity activity = (Activity) context;

        LinearLayout mainContainer = activity.findViewById(R.id.main_container);

        Button logoutButton = activity.findViewById(R.id.signOut_btn);
        logoutButton.setOnClickListener(v -> {
            logOut(context);

        });

        // optJSONArray gives null when "groups" is absent or not an array.
        JSONArray groups = pageJson.optJSONArray("groups");

        for (int j = 0; j < groups.length(); j++) {

            JSONObject group = null;

            // A JSONException or non-object entry leaves group null, and that entry is skipped.
            try {
                group = (JSONObject) groups.get(j);
            } catch (JSONException e) {
                e.getMessage();
            }

            if (group != null) {
                JSONArray groupItems = group.optJSONArray("group_items");

                if (groupItems != null) {
                    List<View> itemList = new ArrayList<>();

                    for (int i = 0; i < groupItems.length(); i++) {

                        JSONObject item = null;

                        try {
                            item = (JSONObject) groupItems.get(i);
                        } catch (JSONException e) {
                            e.getMessage();
                        }

                        if (item != null) {
                            itemList.add(initViewByType(context, item));
                            // Dividers go only between items. With three object items the list
                            // becomes item, line, item, line, item, which is five views.
                            if (i != groupItems.length() - 1) {
                                View viewLine = new View(context);
                                viewLine.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(context, 1)));
                                viewLine.setBackgroundColor(ContextCompat.getColor(context, R.color.actionbar_background_color));

                                itemList.add(viewLine);
                            }
                        }
                    }
                    // The group title defaults to an empty string when absent. createView runs
                    // before the group is added to the container.
                    GroupItem groupItem = new GroupItem(context, itemList, group.optString("title", ""));
                    groupItem.createView();
                    mainContainer.addView(groupItem);
                }
            }

        }
        return this;
    }

    /**
     * Sends a LogoutPacket whose params are a new Logout and handles the reply asynchronously in
     * the listener below.
     */
    private void logOut(Context context) {
        LogoutPacket packet = new LogoutPacket();
        Logout logout = new Logout();
        packet.setParams(logout);
        SwarmSocket.getInstance().send(packet, new OnEventListener<ResponsePacket<JSONObject>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<JSONObject> response) {
                // The listener is called only for code 0 with no data. Any other response, and
                // swarm errors, produce no callback.
                if (response.getCode() == 0) {
                    if (response.getData() == null) {
                        logoutListnener.logout();
                    }
                }

            }

            @Override
            public void onSwarmError(DefaultErrorPacket error) {

            }
        });
    }

    /**
     * Picks the view from "type", defaulting to "text_view". Any other type leaves view null, so
     * null is returned without click handling.
     */
    private View initViewByType(Context context, JSONObject item) {
        View view = null;

        // True only when the deep-link field holds a non-empty string.
        boolean hasDeepLink = !TextUtils.isEmpty(item.optString(Constants.ACTION_DEEP_LINK, ""));

        switch (item.optString("type", "text_view")) {
            case "text_view":
                TextView textView = new TextView(context);
                view = textView;
                Log.d("resource name", "" + item.optString("title", "INVALID_FIELD"));
                try {
                    // "title" names a string resource in the app package. If it does not resolve,
                    // getIdentifier returns 0 and getString throws. The catch then leaves the text
                    // blank and skips the color, size, padding and click settings below, which sit
                    // in the same try. Padding here is in raw pixels.
                    textView.setText(context.getString(context.getResources().getIdentifier(
                            item.optString("title", "INVALID_FIELD"), "string", context.getPackageName())));
                    textView.setTextColor(ContextCompat.getColorStateList(context, R.color.white_or_black));
                    textView.setTextSize(16);
                    textView.setPadding(0, 40, 0, 40);
                    textView.setClickable(true);
                    textView.setFocusable(true);
                } catch (Exception exception) {
                }
                break;
            case "text_with_icon_view":
                // The flag passed to the view is true when the user's unread_count is non-zero.
                TextWithIconFieldView fieldView = new TextWithIconFieldView(context, UserInformation.getInstance().getUserInformationJson().get("unread_count").getAsInt() != 0);
                view = fieldView;
                Log.d("resource name", "" + item.optString("title", "INVALID_FIELD"));
                // As in text_view, a title that does not resolve leaves the field name blank.
                try {
                    fieldView.setFieldName(context.getString(context.getResources().getIdentifier(
                            item.optString("title", "INVALID_FIELD"), "string", context.getPackageName())));
                } catch (Exception exception) {
                }

                fieldView.setSomeInfo(item.optString("subtitle", context.getString(R.string.invalid_field)));

                break;
            case "email_view":
                TitleWithSubtitleView titleWithSubtitleView = new TitleWithSubtitleView(context);
                view = titleWithSubtitleView;

                // The email is shown only when it is not JSON null. The id is always shown, and
                // setSubTitle strips any double quotes from it.
                if (!UserInformation.getInstance().getUserInformationJson().get("email").isJsonNull()) {
                    titleWithSubtitleView.setTitle(UserInformation.getInstance().getUserInformationJson().get("email").getAsString());
                }
                titleWithSubtitleView.setSubTitle("Id: " + UserInformation.getInstance().getUserInformationJson().get("id").getAsString());
                titleWithSubtitleView.setPadding(0, 24, 0, 24);

                break;
            case "wallet_view":

                WalletFieldView walletFieldView = new WalletFieldView(context);
                view = walletFieldView;

                // Registers a balance-update callback that posts the new amount to the UI thread,
                // so the view is changed on the main thread.
                UserInformation.getInstance().setUpdateUserBalance(() -> {
                    ((Activity) context).runOnUiThread(() -> {
                        walletFieldView.setAmount(UserInformation.getInstance().getUserInformationJson().get("balance").getAsString());
                    });
                });

                // The current balance and currency are shown straight away, before any update
                // arrives.
                walletFieldView.setAmount(UserInformation.getInstance().getUserInformationJson().get("balance").getAsString());
                walletFieldView.setCurrency(UserInformation.getInstance().getUserInformationJson().get("currency").getAsString());

                break;

        }

        if (view != null) {

            // Deep-link items get the theme's selectableItemBackground as touch feedback. The
            // TypedArray is recycled once its resource id is read.
            if (hasDeepLink) {
                TypedArray a = context.obtainStyledAttributes(new int[]{R.attr.selectableItemBackground});
                view.setBackgroundResource(a.getResourceId(0, 0));
                a.recycle();
                view.setOnClickListener(v -> {
                    onItemClickListener.onItemClick(item.optString(Constants.ACTION_DEEP_LINK));
                });
            }
            // This overrides the text_view branch's setClickable(true): an item without a deep
            // link ends up neither clickable nor focusable.
            view.setFocusable(hasDeepLink);
            view.setClickable(hasDeepLink);

        }

        return view;
    }
}
