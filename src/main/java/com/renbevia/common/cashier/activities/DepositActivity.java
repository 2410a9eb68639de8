/*
 * Lists the payment systems for the selected cashier tab and opens the detail screen for the one
 * tapped. Each tab selection sends "payment_systems" over the socket and shows the loader. The
 * reply is parsed and its names collected on the socket's thread. Then, on the UI thread, the
 * mode, the item list and the adapter are replaced in one step, so row positions always match
 * paymentSystems. A failed reply stops the loader, shows an error dialog and leaves the previous
 * list on screen.
 */
package com.renbevia.common.cashier.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.renbevia.common.R;
import com.renbevia.common.cashier.model.PaymentSystemItem;
import com.renbevia.common.utils.DialogUtils;
import com.renbevia.common.utils.ViewUtils;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.BasePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The cashier: the payment systems the backend offers for a deposit or, on the second tab, for a
 * withdrawal ("payment_systems", params {"type"}, data {"payment_systems": [PaymentSystemItem...]}).
 * Choosing one opens {@link DepositItemActivity} with it.
 */
public class DepositActivity extends BaseCashierActivity {

    /**
     * Set once in onCreate and reused; each successful reply gives it a new adapter.
     */
    private ListView paymentSystemsList;
    /**
     * The items behind the shown rows, indexed by row position. It is replaced only together with
     * the adapter.
     */
    private List<PaymentSystemItem> paymentSystems = new ArrayList<>();
    /**
     * The mode of the list now shown, which can lag the selected tab until that tab's reply
     * arrives. It is passed on with a tapped item.
     */
    private boolean isDeposit = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_usercommon);
        configureBackground();
        setLoader(findViewById(R.id.loader_lay));

        ViewUtils.setUpToolbar(this, getString(R.string.cashier));

        TabLayout tabs = findViewById(R.id.tabs);
        tabs.addTab(tabs.newTab().setText(R.string.deposit));
        tabs.addTab(tabs.newTab().setText(R.string.withdraw));
        // Only a change of tab reloads the list. Reselecting the current tab does nothing.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                loadPaymentSystems(tab.getPosition() == 0);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        paymentSystemsList = findViewById(R.id.payment_systems_list);
        // The position indexes paymentSystems, which holds items in the same order as the
        // adapter's names.
        paymentSystemsList.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, DepositItemActivity.class);
            // For this putExtra call to compile, PaymentSystemItem must be Parcelable or
            // Serializable.
            intent.putExtra(DepositItemActivity.SELECTED_PAYMENT_ITEM, paymentSystems.get(position));
            intent.putExtra(DepositItemActivity.IS_FROM_DEPOSIT, isDeposit);
            startActivity(intent);
        });

        // TabLayout selects the first tab as it is added, before the listener is attached, so the
        // first deposit load has to be started here.
        loadPaymentSystems(true);
    }

    private void loadPaymentSystems(boolean deposit) {
        startLoader();
        JsonObject params = new JsonObject();
        // The backend's type is "deposit" for the first tab and "withdraw" for the second.
        params.addProperty("type", deposit ? "deposit" : "withdraw");
        BasePacket packet = new BasePacket("payment_systems") {
        };
        packet.setParams(params);
        SwarmSocket.getInstance().send(packet, new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<JsonObject> responsePacket) {
                // This runs on the socket's thread, so parsing and collecting names happen off the
                // UI thread. Arrays.asList gives a fixed-size list in reply order.
                List<PaymentSystemItem> items = Arrays.asList(new Gson().fromJson(responsePacket.getData().getAsJsonArray("payment_systems"), PaymentSystemItem[].class));
                List<String> names = new ArrayList<>();
                for (PaymentSystemItem item : items) {
                    names.add(item.getName());
                }
                // The fields are set on the UI thread in the same step as the adapter, so a tap
                // never sees new rows with an old mode or item list.
                runOnUiThread(() -> {
                    stopLoader();
                    isDeposit = deposit;
                    paymentSystems = items;
                    paymentSystemsList.setAdapter(new ArrayAdapter<>(DepositActivity.this, android.R.layout.simple_list_item_1, names));
                });
            }

            @Override
            public void onSwarmError(DefaultErrorPacket defaultErrorPacket) {
                showFailure(defaultErrorPacket.getMessage());
            }

            @Override
            public void onBackendError(BackendErrorModel backendErrorModel) {
                showFailure(backendErrorModel.getData().getResulText());
            }
        });
    }

    /**
     * Error callbacks arrive off the main thread, so stopping the loader and showing the dialog
     * are posted to the UI thread.
     */
    private void showFailure(String message) {
        runOnUiThread(() -> {
            stopLoader();
            DialogUtils.showErrorDialog(this, message);
        });
    }
}
