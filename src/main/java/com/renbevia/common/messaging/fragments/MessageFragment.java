/*
 * Shows a list of messages filtered by a type number and opens a details screen when an item is
 * tapped. The adapter is created in onCreate and attached to the recycler view in onViewCreated.
 * On every resume, getMessages sends a socket request, and the response replaces the adapter's
 * list on the UI thread. A volatile flag blocks further taps once one has opened the details
 * screen, and a background thread sets it back after 500 ms.
 */
package com.renbevia.common.messaging.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.common.R;
import com.renbevia.common.messaging.activities.MessageDetailsActivity;
import com.renbevia.common.messaging.adapter.MessageAdapter;
import com.renbevia.common.messaging.listeners.MessageItemClickListener;
import com.renbevia.common.messaging.model.MessageItem;
import com.renbevia.common.messaging.model.Messages;
import com.renbevia.common.utils.swarmPacket.MessagePacket;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends Fragment implements MessageItemClickListener {

    private MessageAdapter messageAdapter;
    private String title;
    /**
     * Stays -1 until setType is called, and is sent unchanged as the filter value; setType must
     * run before the fragment resumes to affect the first request.
     */
    private int type = -1;
    /**
     * Volatile because it is cleared on the main thread in messageItemClicked and set back on a
     * separate thread in changeOpenMsgState.
     */
    private volatile boolean canOpenMsg = true;

    /**
     * The argument bundle is empty; title and type are supplied afterwards through the setters.
     */
    public static MessageFragment newInstance() {

        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on each resume means the list is reloaded after returning from the details
        // screen.
        getMessages();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here, before onViewCreated binds it and before any socket response can reach it;
        // the fragment registers itself as the item click listener.
        messageAdapter = new MessageAdapter(requireContext(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message_inbox_usercommon, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView messageInboxRecyclerview = view.findViewById(R.id.message_inbox_recycler_view);
        messageInboxRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        messageInboxRecyclerview.setAdapter(messageAdapter);
    }

    /**
     * Wraps the type in a "where" object, so with type 3 the params become {"where":{"type":3}};
     * only successful responses change the list.
     */
    public void getMessages() {
        JsonObject param = new JsonObject();
        param.addProperty("type", type);

        JsonObject whereObject = new JsonObject();
        whereObject.add("where", param);

        MessagePacket messagePacket = new MessagePacket();
        messagePacket.setParams(whereObject);

        SwarmSocket.getInstance().send(messagePacket, new OnEventListener<ResponsePacket<Messages>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<Messages> eventData) {
                // The response can arrive after the fragment is detached, in which case
                // getActivity is null and the result is dropped.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // The socket callback is not guaranteed to run on the UI thread, and adapter
                // changes must.
                activity.runOnUiThread(() -> {
                    messageAdapter.setMessageItemList(eventData.getData().getMessages());
                    messageAdapter.notifyDataSetChanged();
                });
            }

            @Override
            public void onBackendError(BackendErrorModel backendError) {

            }

            @Override
            public void onSwarmError(DefaultErrorPacket swarmError) {

            }
        });
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void messageItemClicked(int position, List<MessageItem> data) {
        // Debounce: a second tap within 500 ms of the first finds the flag false and does nothing,
        // so only one details screen opens.
        if (canOpenMsg) {
            canOpenMsg = false;
            Intent intent = new Intent(getActivity(), MessageDetailsActivity.class);
            // The whole list, the tapped index and the current type are passed, so the details
            // screen gets the full list rather than just the tapped item.
            intent.putParcelableArrayListExtra("messageItemList", (ArrayList) data);
            intent.putExtra("messageItemSelectedPosition", position);
            intent.putExtra("messageItemType", getType());
            startActivity(intent);
            changeOpenMsgState();
        }
    }

    private void changeOpenMsgState() {
        // A fresh thread with its own Looper runs the delayed reset, then quits that Looper so the
        // thread ends.
        new Thread(() -> {
            Looper.prepare();
            new Handler().postDelayed(() -> {
                canOpenMsg = true;
                Looper.myLooper().quit();
            }, 500);
            Looper.loop();
        }).start();
    }

    /**
     * Overload that sleeps 500 ms on a plain thread and then sets the first element of the given
     * array to true; an interrupt only prints the stack trace before the element is set.
     */
    private void changeOpenMsgState(final Boolean[] canOpenTextMsg) {
        Thread thread = new Thread(() -> {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            canOpenTextMsg[0] = true;
        });
        thread.start();
    }
}
