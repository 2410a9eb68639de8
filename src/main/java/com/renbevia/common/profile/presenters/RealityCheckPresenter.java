/*
 * Drives the reality check profile page: it builds the page through a RealityCheckPageManager,
 * forwards page events and errors to the view change listener, and sends the user's chosen active
 * time over SwarmSocket. It also turns the adapter's period labels into seconds, kept in
 * periodsList, so a selected position maps straight to the value to send. initTimeList must run
 * before getSelectedPertiodByPosition or getPeriodsList hold anything.
 */
package com.renbevia.common.profile.presenters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.renbevia.common.R;
import com.renbevia.common.profile.listeners.OnItemClickListener;
import com.renbevia.common.profile.listeners.OnViewChangeListener;
import com.renbevia.common.profile.listeners.SwarmSocketListener;
import com.renbevia.common.profile.managers.RealityCheckPageManager;
import com.renbevia.common.registration.listener.PageValidListener;
import com.renbevia.common.registration.view.viewBuilder.Page;
import com.renbevia.common.utils.swarmPacket.UpdateUserActiveTimePacket;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.google.gson.JsonObject;
import com.renbevia.common.utils.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Presenter class for handling business logic related to the Reality Check Page.
 * It interacts with the {@link RealityCheckPageManager} for page-specific logic.
 */
public class RealityCheckPresenter extends BaseProfilePresenter {
    private final String PAGE_NAME_REALITY_CHECK = "reality_check";
    private OnViewChangeListener viewChangeListener;
    private SwarmSocketListener swarmSocketListener;
    /**
     * Seconds per adapter position, with 0 for the no-limit entry; filled only by initTimeList.
     */
    private ArrayList<Integer> periodsList = new ArrayList<>();
    /**
     * Kept for resolving the no-limit and mins string resources in initTimeList.
     */
    private Context context;

    public RealityCheckPresenter(Context context,
                                 OnViewChangeListener viewChangeListener,
                                 PageValidListener pageValidListener,
                                 OnItemClickListener onItemClickListener,
                                 SwarmSocketListener swarmSocketListener) {
        // Listeners and context are stored before the manager builds the page, so any callback
        // during buildPage finds them set.
        this.viewChangeListener = viewChangeListener;
        this.swarmSocketListener = swarmSocketListener;
        this.context = context;

        pageManager = new RealityCheckPageManager(getCurrentPage(PAGE_NAME_REALITY_CHECK),
                context, this, pageValidListener, onItemClickListener);
        pageManager.buildPage();

    }

    @Override
    public void onPagesCreated(List<Page> pages) {
        if (viewChangeListener != null) {
            // Reads the action button flag from the reality check page config, false when absent.
            viewChangeListener.onViewCreated(getCurrentPage(PAGE_NAME_REALITY_CHECK).optBoolean(Constants.IS_ACTION_BUTTON_ENABLED, false));
        }
    }

    @Override
    public void onPageChanged(int pageNumber, String nextPageName, boolean isSubPageEnable, boolean templateImageOff) {
        if (viewChangeListener != null) {
            viewChangeListener.onPageChangeListener(pageNumber, nextPageName,
                    isSubPageEnable, templateImageOff);
        }
    }

    @Override
    public void showError(String error) {
        if (viewChangeListener != null) {
            viewChangeListener.showError(error);
        }
    }

    /**
     * Call swarm socket for update user time.
     */
    public void updateUserActiveTime(int newUserActiveTimeValue) {
        JsonObject activeTimeJsonObject = new JsonObject();
        // The value is sent unchanged as active_time; when it comes from
        // getSelectedPertiodByPosition it is in seconds, with 0 for no limit.
        activeTimeJsonObject.addProperty("active_time", newUserActiveTimeValue);
        UpdateUserActiveTimePacket updateUserActiveTimePacket = new UpdateUserActiveTimePacket();
        updateUserActiveTimePacket.setParams(activeTimeJsonObject);
        SwarmSocket.getInstance().send(updateUserActiveTimePacket, new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<JsonObject> response) {
                if (swarmSocketListener != null) {
                    swarmSocketListener.swarmSuccess();
                }
            }

            @Override
            public void onSwarmError(DefaultErrorPacket packet) {
                if (swarmSocketListener != null) {
                    swarmSocketListener.swarmBackendError(packet.getMessage());
                }
            }

            @Override
            public void onBackendError(BackendErrorModel errorModel) {
                if (swarmSocketListener != null) {
                    // Backend errors are reduced to the result text so the listener always gets a
                    // single message string.
                    swarmSocketListener.swarmBackendError(errorModel.getData().getResulText());
                }

            }
        });
    }

    /**
     * Init list from reality check page periods
     */
    public void initTimeList(ArrayAdapter<String> arrayAdapter) {
        // Entries are appended in adapter order, so after one call on an empty list position i
        // here matches adapter item i.
        for (int i = 0; i < arrayAdapter.getCount(); i++) {
            // The no-limit label maps to 0 seconds; requireNonNull throws if the adapter holds a
            // null item.
            if (Objects.requireNonNull(arrayAdapter.getItem(i)).equals(context.getString(R.string.no_limit))) {
                periodsList.add(0);
            } else {
                // Any other label must be a whole number, a space and a unit word, or parseInt or
                // the index into time throws.
                String[] time = Objects.requireNonNull(arrayAdapter.getItem(i)).split(" ");
                // If the second word equals the mins string the number counts minutes, otherwise
                // hours: 30 followed by the mins string gives 30 * 60 = 1800, while 2 followed by
                // any other word gives 2 * 3600 = 7200; the long from toSeconds is cast to int.
                int period = (int) (time[1].equals(context.getString(R.string.mins)) ? TimeUnit.MINUTES.toSeconds(Integer.parseInt(time[0])) : TimeUnit.HOURS.toSeconds(Integer.parseInt(time[0])));
                periodsList.add(period);
            }
        }
    }

    /**
     * Get periods list for reality check page
     *
     * @return reality check page periods list
     */
    public ArrayList<Integer> getPeriodsList() {
        // Returns the live list, not a copy, so changes made by callers affect later lookups.
        return periodsList;
    }

    /**
     * Get selected position time in seconds
     *
     * @param position position of selected item
     * @return selected position time
     */
    public int getSelectedPertiodByPosition(int position) {
        // Throws IndexOutOfBoundsException when position is outside the list, including before
        // initTimeList has run.
        return periodsList.get(position);
    }
}
