/*
 * Loads the balance history once when the screen is created and shows it as a list. A bare
 * "balance_history" packet goes over the socket while the loader spins. On the socket's thread,
 * Gson parses the "history" array into History objects. On the UI thread the loader stops, the
 * empty-state text is shown or hidden, and a HistoryAdapter is set over the list. Each row is
 * formatted as it binds. Either error callback stops the loader and shows the failure text in a
 * dialog.
 */
package com.renbevia.common.cashier.activities;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.renbevia.common.R;
import com.renbevia.common.cashier.model.History;
import com.renbevia.common.profile.activities.BaseActivity;
import com.renbevia.common.utils.DialogUtils;
import com.renbevia.common.utils.ViewUtils;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.BasePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The logged-in player's balance history: each transaction with its type, time, amount and the
 * balance after it, newest first, as the backend's "balance_history" command gives it
 * (data {"history": [History...]}).
 */
public class HistoryActivity extends BaseActivity {

    /**
     * A vertical list that gets its adapter only after the reply arrives.
     */
    private RecyclerView historyList;
    /**
     * Visible only when the reply holds no transactions.
     */
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_usercommon);
        configureBackground();
        setLoader(findViewById(R.id.loader_lay));
        ViewUtils.setUpToolbar(this, getString(R.string.balance_history));
        historyList = findViewById(R.id.history_list);
        historyList.setLayoutManager(new LinearLayoutManager(this));
        emptyText = findViewById(R.id.txt_empty);

        // The loader starts before the send, and both the success and the failure path stop it.
        startLoader();
        // The command carries no params, so the backend must take the player from the socket's
        // session.
        BasePacket packet = new BasePacket("balance_history") {
        };
        SwarmSocket.getInstance().send(packet, new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<JsonObject> responsePacket) {
                // Parsed on the socket's thread before the UI hand-off. The list keeps the
                // backend's order, since the adapter does not sort it.
                List<History> history = Arrays.asList(new Gson().fromJson(responsePacket.getData().getAsJsonArray("history"), History[].class));
                runOnUiThread(() -> {
                    stopLoader();
                    // An empty reply still sets an adapter, which shows no rows, and the empty
                    // text appears.
                    emptyText.setVisibility(history.isEmpty() ? View.VISIBLE : View.GONE);
                    historyList.setAdapter(new HistoryAdapter(history));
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
     * Callbacks come off the main thread, so the loader stop and the dialog are posted to the UI
     * thread.
     */
    private void showFailure(String message) {
        runOnUiThread(() -> {
            stopLoader();
            DialogUtils.showErrorDialog(this, message);
        });
    }

    /**
     * One row per transaction.
     */
    private static class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.Row> {

        /**
         * The list is kept as given and not copied. Rows follow its order, and the count is its
         * size.
         */
        private final List<History> history;

        HistoryAdapter(List<History> history) {
            this.history = history;
        }

        @NonNull
        @Override
        public Row onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row view itself.
            return new Row(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_usercommon, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Row row, int position) {
            History item = history.get(position);
            row.operation.setText(item.getDocumentTypeName());
            // "Created" is in seconds since the epoch.
            row.date.setText(DateFormat.format("yyyy-MM-dd HH:mm", item.getCreated() * 1000));
            // Locale.US with %.2f always gives two decimals and a dot, so 7.5 shows as "7.50" on
            // any device.
            row.amount.setText(String.format(Locale.US, "%.2f", item.getAmount()));
            // balance_after is a format string with one argument, the balance after this
            // transaction, formatted like the amount.
            row.balance.setText(row.itemView.getContext().getString(R.string.balance_after,
                    String.format(Locale.US, "%.2f", item.getBalance())));
        }

        @Override
        public int getItemCount() {
            return history.size();
        }

        /**
         * Looks up the four text views once per inflated row, so binding only sets text.
         */
        static class Row extends RecyclerView.ViewHolder {

            final TextView operation;
            final TextView date;
            final TextView amount;
            final TextView balance;

            Row(View view) {
                super(view);
                operation = view.findViewById(R.id.txt_operation);
                date = view.findViewById(R.id.txt_date);
                amount = view.findViewById(R.id.txt_amount);
                balance = view.findViewById(R.id.txt_balance);
            }
        }
    }
}
