/*
 * Follows a signed-in player from the profile's inbox item to the message list and then to one
 * message's details. Two quick taps on the list start only one details screen. The tap guard is
 * watched by counting live threads that are running MessageFragment code, while the main looper is
 * advanced in 100 ms steps until that thread is gone.
 */
package com.renbevia.common.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.common.R;
import com.renbevia.common.messaging.activities.MessageDetailsActivity;
import com.renbevia.common.messaging.activities.MessagesActivity;
import com.renbevia.common.messaging.fragments.MessageFragment;
import com.renbevia.common.profile.SignedIn;
import com.renbevia.common.profile.activities.ProfileActivity;
import com.renbevia.common.profile.views.TextWithIconFieldView;
import com.renbevia.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Test
    public void theProfileOpensTheInboxWhoseMessageOpensOnceForADoubleTap() {
        SignedIn.player(RuntimeEnvironment.getApplication());
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        View item = profile.findViewById(R.id.txt_field_name);
        // Walks up from the first field label to the TextWithIconFieldView that holds it, which is
        // the clickable item.
        while (!(item instanceof TextWithIconFieldView)) {
            item = (View) item.getParent();
        }
        assertEquals(View.VISIBLE, item.findViewById(R.id.img_icon).getVisibility());
        item.performClick();
        Intent inboxIntent = shadowOf(profile).getNextStartedActivity();
        assertEquals(MessagesActivity.class.getName(), inboxIntent.getComponent().getClassName());

        MessagesActivity inbox = Robolectric.buildActivity(MessagesActivity.class, inboxIntent).setup().get();
        RecyclerView list = inbox.findViewById(R.id.message_inbox_recycler_view);
        // The player's sent message (another type) is not listed.
        Wait.until("the inbox", () -> list.getChildCount() == 2);
        assertEquals("Welcome to Casino", text(list.getChildAt(0), R.id.txt_title));

        list.getChildAt(1).performClick();
        Intent details = shadowOf(inbox).getNextStartedActivity();
        list.getChildAt(0).performClick();
        // The second tap comes before the guard lets taps through, so nothing is started.
        assertNull(shadowOf(inbox).getNextStartedActivity());
        // The accepted tap's thread lets taps through again half a second later, and then ends.
        Wait.until("the tap's thread", () -> tapThreads() == 1);
        Wait.until("the tap's thread to end", () -> {
            // idleFor moves the main looper's clock forward, so work posted with a delay, such as
            // the re-enable after half a second, gets to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return tapThreads() == 0;
        });

        // The details come from the first tap, on row 1, so they show that message rather than row
        // 0's welcome.
        MessageDetailsActivity shown = Robolectric.buildActivity(MessageDetailsActivity.class, details).setup().get();
        assertEquals("Your account is verified", text(shown.getWindow().getDecorView(), R.id.txt_title));
        assertEquals("Your documents were accepted: withdrawals are open.", text(shown.getWindow().getDecorView(), R.id.txt_info));
    }

    private static long tapThreads() {
        // A thread counts when a frame's class name is exactly MessageFragment; frames of nested
        // classes have other names and are not matched.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> Arrays.stream(thread.getStackTrace())
                .anyMatch(frame -> frame.getClassName().equals(MessageFragment.class.getName()))).count();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
