/*
 * Shows a user's new and activated free-spin bonuses in two lists, lets the user claim a new bonus
 * and returns a chosen bonus's game ids to the hosting activity. Once the view exists, the
 * fragment hands its loader to the activity, builds the presenter and both adapters, then asks the
 * presenter for both lists. Each non-empty list fills its adapter and sends one game-id request
 * per bonus, tagged with the bonus's position and list, and each answer is written back into that
 * adapter's models. A confirmed claim sends a request whose success reloads both lists.
 */
package com.renbevia.common.bonuses.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.b.betcobasemodule.fragments.BetCoBaseFragment;
import com.renbevia.common.R;
import com.renbevia.common.bonuses.activities.BaseBonusesActivity;
import com.renbevia.common.bonuses.adapters.FreeSpinBonusAdapter;
import com.renbevia.common.bonuses.listeners.OnFreeSpinBonusListener;
import com.renbevia.common.bonuses.listeners.OnFreeSpinClaimClickListener;
import com.renbevia.common.bonuses.listeners.OnFreeSpinGameListener;
import com.renbevia.common.bonuses.listeners.OnFreeSpinItemClickListener;
import com.renbevia.common.bonuses.models.FreeSpinBonusGames;
import com.renbevia.common.bonuses.models.FreeSpinBonusModel;
import com.renbevia.common.bonuses.presenters.FreeSpinPresenter;
import com.renbevia.common.utils.DialogUtils;

import java.util.List;

public class FreeSpinFragment extends BetCoBaseFragment
implements OnFreeSpinBonusListener, OnFreeSpinClaimClickListener , OnFreeSpinGameListener, OnFreeSpinItemClickListener {

    private String title;
    private FreeSpinPresenter freeSpinPresenter;
    private FreeSpinBonusAdapter newFreeSpinBonusAdapter;
    private FreeSpinBonusAdapter activatedFreeSpinBonusAdapter;

    private RecyclerView rvNewFreeSpin;
    private RecyclerView rvActivatedFreeSpin;


    /**
     * Set in onViewCreated; every presenter callback and click handler here uses it, so they rely
     * on the view having been created first.
     */
    private BaseBonusesActivity activity;

    public String getTitle(){return title;}
    public void setTitle(String title){this.title=title;}

    public static FreeSpinFragment newInstance(){
        return new FreeSpinFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Called from onViewCreated before the adapters are attached and before any request, since the
     * fetches and the adapters' callbacks need these objects; the fragment is passed twice to each
     * constructor as it implements the listener interfaces both need.
     */
    private void init() {
        freeSpinPresenter = new FreeSpinPresenter(this, this);

        newFreeSpinBonusAdapter = new FreeSpinBonusAdapter(this, this);
        activatedFreeSpinBonusAdapter = new FreeSpinBonusAdapter(this, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_free_spin_usercommon, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The host must be a BaseBonusesActivity or this cast throws ClassCastException; the
        // loader view from this layout is handed to it so later startLoader and stopLoader calls
        // drive this fragment's spinner.
        activity = (BaseBonusesActivity) getActivity();
        activity.setLoader(view.findViewById(R.id.loader_lay));
        activity.startLoader();

        init();

        rvNewFreeSpin = view.findViewById(R.id.rv_new_free_spin);
        rvNewFreeSpin.setLayoutManager(new LinearLayoutManager(getContext()));
        rvNewFreeSpin.setHasFixedSize(true);
        rvNewFreeSpin.setAdapter(newFreeSpinBonusAdapter);

        rvActivatedFreeSpin = view.findViewById(R.id.rv_activated_free_spin);
        rvActivatedFreeSpin.setLayoutManager(new LinearLayoutManager(getContext()));
        rvActivatedFreeSpin.setHasFixedSize(true);
        rvActivatedFreeSpin.setAdapter(activatedFreeSpinBonusAdapter);

        // Both requests go out together; the loader is then stopped by an empty list, an error or
        // a game-id answer, whichever comes first.
        getNewFreeSpins();
        getActivatedFreeSpins();
    }

    private void getNewFreeSpins() {
        freeSpinPresenter.getNewFreeSpins();
    }

    private void getActivatedFreeSpins() {
        freeSpinPresenter.getActivatedFreeSpins();
    }

    @Override
    public void onNewSpinsSwarmSuccess(List<FreeSpinBonusModel> freeSpinBonusList) {
        // Runs on the UI thread because the callback may arrive on another thread; a list that
        // arrives after the fragment's view is gone is dropped.
        activity.runOnUiThread(() -> {
            if (getView() == null) {
                return;
            }
            // An empty or null list empties the section, hides its header and stops the loader,
            // since no game-id request is sent for it.
            if (freeSpinBonusList != null && !freeSpinBonusList.isEmpty()) {
                getView().findViewById(R.id.newFreeSpinsTextView).setVisibility(View.VISIBLE);
                newFreeSpinBonusAdapter.setBonusModels(freeSpinBonusList);
                newFreeSpinBonusAdapter.notifyDataSetChanged();
                // One game-id request per bonus: a list of three sends indices 0, 1 and 2 with
                // true, so each answer lands on the matching row of newFreeSpinBonusAdapter.
                for (int i = 0; i < freeSpinBonusList.size(); i++) {
                    freeSpinPresenter.getBonusDefinitionGames(i,freeSpinBonusList.get(i).getExternalId().toString(),
                            true);
                }
            } else {
                getView().findViewById(R.id.newFreeSpinsTextView).setVisibility(View.GONE);
                newFreeSpinBonusAdapter.setBonusModels(freeSpinBonusList);
                newFreeSpinBonusAdapter.notifyDataSetChanged();
                activity.stopLoader();
            }
        });
    }

    @Override
    public void onNewSpinsSwarmError(String error) {
        activity.runOnUiThread(() -> {
            // Only logged; the list is left as it was and the loader is stopped.
            Log.e("SwarmError", error);
            activity.stopLoader();
        });
    }

    @Override
    public void onActivatedSpinsSwarmSuccess(List<FreeSpinBonusModel> freeSpinBonusList) {
        activity.runOnUiThread(() -> {
            if (getView() == null) {
                return;
            }
            if (freeSpinBonusList != null && !freeSpinBonusList.isEmpty()) {
                getView().findViewById(R.id.activatedFreeSpinsTextView).setVisibility(View.VISIBLE);
                activatedFreeSpinBonusAdapter.setBonusModels(freeSpinBonusList);
                activatedFreeSpinBonusAdapter.notifyDataSetChanged();
                // Same as for the new list, but false routes each answer to
                // activatedFreeSpinBonusAdapter.
                for (int i = 0; i < freeSpinBonusList.size(); i++) {
                    freeSpinPresenter.getBonusDefinitionGames(i,freeSpinBonusList.get(i).getExternalId().toString(),
                            false);
                }
            } else {
                getView().findViewById(R.id.activatedFreeSpinsTextView).setVisibility(View.GONE);
                activatedFreeSpinBonusAdapter.setBonusModels(freeSpinBonusList);
                activatedFreeSpinBonusAdapter.notifyDataSetChanged();
                activity.stopLoader();
            }
        });
    }

    @Override
    public void onActivatedSpinsSwarmError(String error) {
        activity.runOnUiThread(() -> {
            Log.e("SwarmError", error);
            activity.stopLoader();
        });
    }

    @Override
    public void onFreeSpinBonusClaimed() {
        // After a claim both lists are fetched again, so the claimed bonus moves to the activated
        // list.
        activity.runOnUiThread(() -> {
            getNewFreeSpins();
            getActivatedFreeSpins();
        });
    }

    @Override
    public void onClaimClicked(FreeSpinBonusModel freeSpinBonusModel) {
        // Only acceptance type 0 asks for confirmation and claims; for any other type this click
        // does nothing.
        if (freeSpinBonusModel.getAcceptanceType() == 0) {
            // There is no context once the fragment is detached, so no dialog is shown then.
            if (getContext()!=null) {
                DialogUtils.showConfirmationDialog(getContext(), getString(R.string.confirm),
                        getString(R.string.are_you_sure_claim_bonus_msg),
                        view -> { }, view -> {
                            activity.startLoader();
                            freeSpinPresenter.claimBonus(freeSpinBonusModel.getPartnerBonusId(), freeSpinBonusModel.getId());
                        });
            }
        }
    }

    @Override
    public void onFreeSpinGameIdsSuccess(int i, FreeSpinBonusGames freeSpinBonusGames, Boolean isNew) {
        activity.runOnUiThread(() -> {
            // isNew picks the adapter and i is the position sent with the request, so the ids go
            // into that list's current model; the adapter is not notified.
            if (isNew) {
                newFreeSpinBonusAdapter.getBonusModels().get(i).setGameIds(freeSpinBonusGames.getGameIds());
            } else {
                activatedFreeSpinBonusAdapter.getBonusModels().get(i).setGameIds(freeSpinBonusGames.getGameIds());
            }
            activity.stopLoader();
        });
    }

    @Override
    public void onFreeSpinGameIdsError(String error) {
        activity.runOnUiThread(() -> {
            Log.e("FreeSpinGameIdsError", error);
            activity.stopLoader();
        });
    }

    @Override
    public void onFreeSpinItemCLicked(List<Integer> gameIds) {
        // Each id is prefixed with a comma, so ids 12 and 40 give ",12,40".
        String gameIdsStr = "";
        for (Integer id : gameIds) {
            gameIdsStr += "," + id.toString();
        }
        Intent intent = new Intent();
        intent.putExtra("gameIds", gameIdsStr);
        // Result code 100 with the "gameIds" extra hands the chosen games to whoever started the
        // activity, which then closes.
        activity.setResult(100, intent);
        activity.finish();
    }

}
