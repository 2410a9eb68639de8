/*
 * Loads a form description over HTTP and, on the main thread, builds one Page of field views per
 * JSON page. It keeps the index of the page shown: moving forward validates that page, moving back
 * does not. Sign-in, the SMS code request and registration read values from the fields of every
 * page and send swarm packets through the shared SwarmSocket. Only page building is moved to the
 * main thread; listener calls from OkHttp and socket callbacks arrive on whatever thread made
 * them. The click methods index pages by currentPage, so they need onViewCreated to have happened
 * first.
 */
package com.renbevia.common.registration.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.renbevia.common.registration.listener.LoginResponseListener;
import com.renbevia.common.registration.listener.RegistrationDoneListener;
import com.renbevia.common.registration.listener.SmsVerificationListener;
import com.renbevia.common.registration.listener.SystemHideListener;
import com.renbevia.common.registration.listener.ViewChangeListener;
import com.renbevia.common.registration.model.Field;
import com.renbevia.common.registration.model.UserInformation;
import com.renbevia.common.registration.utils.ConfigurationUtils;
import com.renbevia.common.registration.utils.ConvertJsonToFieldDataType;
import com.renbevia.common.registration.utils.FieldDataType;
import com.renbevia.common.registration.view.viewBuilder.BaseFieldView;
import com.renbevia.common.registration.view.viewBuilder.CheckBoxField;
import com.renbevia.common.registration.view.viewBuilder.EditTextField;
import com.renbevia.common.registration.view.viewBuilder.Page;
import com.renbevia.common.userAuthentication.login.LoginResponse;
import com.renbevia.common.utils.ConfigUtils;
import com.renbevia.common.utils.request.ActionType;
import com.renbevia.common.utils.swarmPacket.LoginPacket;
import com.renbevia.common.utils.swarmPacket.RegisterPacket;
import com.renbevia.common.utils.swarmPacket.SmsCodePacket;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.authentication.registration.RegistrationResponse;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Builds the pages of the login or registration form that the config host serves at the screen
 * URL, moves between them after validating each, and sends the values: sign-in (login), the SMS
 * code request, registration. Results go to the listeners; errors to the view's showError.
 * <p>
 * The form: {"pages": [{"name": string resource name, "fields": [Field, ...]}, ...]}.
 */
public class RegistrationPresenter {

    /**
     * The field whose value is the user name (and the login's "username" param).
     */
    private static final String USER_NAME_KEY = "username";
    /**
     * Field types whose values stay out of what is handed on after registration.
     */
    private static final EnumSet<FieldDataType> SECRET_TYPES = EnumSet.of(FieldDataType.PASSWORD,
            FieldDataType.CONFIRM_PASSWORD, FieldDataType.PIN, FieldDataType.CONFIRM_PIN, FieldDataType.PIN_PASSWORD);

    /**
     * Shared by every presenter instance, so form loads reuse one OkHttp connection pool.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Used only to build the pages on the main thread after the form has been read on OkHttp's
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private final Context context;
    private final ViewChangeListener viewChangeListener;
    private final SystemHideListener systemHideListener;
    private final String language;
    private final SmsVerificationListener smsVerificationListener;
    /**
     * Optional and settable after construction; each use checks it for null, so sign-in also works
     * without it.
     */
    private LoginResponseListener loginResponseListener;
    private RegistrationDoneListener registrationDoneListener;
    /**
     * Filled once by buildPages, in form order; every walk over fields goes page by page in this
     * order.
     */
    private final List<Page> pages = new ArrayList<>();
    /**
     * Index into pages of the page shown; only showPage changes it.
     */
    private int currentPage;

    /**
     * Starts loading the form at once.
     *
     * @param configHost the config host, against which a relative screen URL is resolved
     * @param screenUrl  the form's URL (absolute, or relative to the config host)
     * @param language   the swarm language code, the new user's language at registration
     */
    public RegistrationPresenter(Context context, ViewChangeListener viewChangeListener, String configHost, String screenUrl,
                                 SystemHideListener systemHideListener, String language,
                                 SmsVerificationListener smsVerificationListener) {
        this.context = context;
        this.viewChangeListener = viewChangeListener;
        this.systemHideListener = systemHideListener;
        this.language = language;
        this.smsVerificationListener = smsVerificationListener;
        // resolve uses URL resolution rules: an absolute screenUrl is used as is, and a relative
        // one is joined to configHost's path. It returns null when no valid URL results, which
        // loadForm reports. HttpUrl.get throws IllegalArgumentException when configHost itself is
        // not an http or https URL.
        loadForm(HttpUrl.get(configHost).resolve(screenUrl));
    }

    public void setLoginResponseListener(LoginResponseListener loginResponseListener) {
        this.loginResponseListener = loginResponseListener;
    }

    public void setRegistrationDoneListener(RegistrationDoneListener registrationDoneListener) {
        this.registrationDoneListener = registrationDoneListener;
    }

    private void loadForm(HttpUrl url) {
        // Reported through showError, so the view is told instead of waiting for a form that never
        // loads.
        if (url == null) {
            viewChangeListener.showError("No form at this screen URL");
            return;
        }
        // Asynchronous, so the showError calls in both callbacks come from an OkHttp thread, not
        // the main thread.
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        viewChangeListener.showError("Form not loaded: " + response.code() + " " + response.message());
                        return;
                    }
                    // getAsJsonObject throws IllegalStateException when the root is not an object,
                    // which the catch turns into a readable error. A missing "pages" gives null.
                    JsonArray pagesJson = JsonParser.parseString(response.body().string())
                            .getAsJsonObject().getAsJsonArray("pages");
                    // A form with no pages is refused here, so buildPages and showPage(0) always
                    // have at least one page.
                    if (pagesJson == null || pagesJson.size() == 0) {
                        viewChangeListener.showError("Form has no pages");
                        return;
                    }
                    // Only the view building moves to the main thread; the pages array was already
                    // parsed on this thread.
                    mainHandler.post(() -> buildPages(pagesJson));
                } catch (IOException | JsonParseException | IllegalStateException e) {
                    viewChangeListener.showError("Form not readable: " + e.getMessage());
                } finally {
                    // Runs on every path, including the early returns above, so the response is
                    // always closed.
                    response.close();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                viewChangeListener.showError(e.getMessage());
            }
        });
    }

    private void buildPages(JsonArray pagesJson) {
        for (JsonElement pageElement : pagesJson) {
            JsonObject pageJson = pageElement.getAsJsonObject();
            // Each page needs a "name" string, the string resource name later passed to
            // onPageChangeListener.
            Page page = new Page(context, pageJson.get("name").getAsString());
            for (JsonElement fieldElement : pageJson.getAsJsonArray("fields")) {
                Field field = gson.fromJson(fieldElement, Field.class);
                BaseFieldView fieldView = createFieldView(field);
                // The field is set before createView is called, so the view is built with its data
                // already in place.
                fieldView.setField(field);
                fieldView.createView();
                page.addField(fieldView);
            }
            pages.add(page);
        }
        // Runs only after every page exists, because a confirmation field may sit on a different
        // page from the field it repeats.
        linkConfirmationFields();
        // The view receives the pages before the first page change, so it has them by the time it
        // shows page 0.
        viewChangeListener.onViewCreated(pages);
        showPage(0);
    }

    /**
     * Consent and adjustment types are check boxes; every other type is a text row.
     */
    private BaseFieldView createFieldView(Field field) {
        // The JSON type code is an int; it becomes a FieldDataType before the view kind is chosen.
        switch (ConvertJsonToFieldDataType.convertFieldDataType(field.getFieldDataType())) {
            case ADJUSTMENT:
            case ADJUSTMENT_GROUP:
            case TERMS_AND_CONDITION:
            case PRIVACY_POLICY:
            case KYC:
            case COOKIE_POLICY:
            case TERM_AND_CONDITIONS_WITH_PRIVACY_POLICY:
            case TERM_AND_CONDITIONS_WITH_PRIVACY_POLICY_KYC_COOKIE_POLICY:
                return new CheckBoxField(context);
            default:
                return new EditTextField(context);
        }
    }

    /**
     * Each confirmation field (password, e-mail, PIN) must repeat the form's field of the
     * confirmed type, on whichever page that is.
     */
    private void linkConfirmationFields() {
        // Every field is checked against every other one. That is quadratic in the number of
        // fields, which stays small for one form.
        for (BaseFieldView fieldView : allFields()) {
            FieldDataType confirmed;
            switch (dataType(fieldView)) {
                case CONFIRM_PASSWORD:
                    confirmed = FieldDataType.PASSWORD;
                    break;
                case CONFIRM_EMAIl:
                    confirmed = FieldDataType.EMAIL;
                    break;
                case CONFIRM_PIN:
                    confirmed = FieldDataType.PIN;
                    break;
                // Fields that are not confirmations are left alone.
                default:
                    continue;
            }
            for (BaseFieldView other : allFields()) {
                // The cast below holds because the three confirmation types fall to
                // createFieldView's default case, which makes an EditTextField. With several
                // matching fields, setConfirmedField is called once for each, in form order.
                if (dataType(other) == confirmed) {
                    ((EditTextField) fieldView).setConfirmedField(other);
                }
            }
        }
    }

    private static FieldDataType dataType(BaseFieldView fieldView) {
        return ConvertJsonToFieldDataType.convertFieldDataType(fieldView.getField().getFieldDataType());
    }

    /**
     * Returns a new list on each call, in page order, then in field order within a page.
     */
    private List<BaseFieldView> allFields() {
        List<BaseFieldView> fields = new ArrayList<>();
        for (Page page : pages) {
            fields.addAll(page.getFields());
        }
        return fields;
    }

    private void showPage(int pageNumber) {
        currentPage = pageNumber;
        // A one-page form reports both first and last. Example: with 3 pages, index 2 gives
        // isLastPage true and isFirstPage false, and index 0 gives the reverse.
        viewChangeListener.onPageChangeListener(pageNumber, pages.get(pageNumber).getPageName(),
                pageNumber == pages.size() - 1, pageNumber == 0);
        // Asks for the system bars to be hidden again after every page change.
        systemHideListener.systemHide();
    }

    /**
     * Validates the page shown; an invalid one gets its fields' error style and the first
     * invalid field's error text (possibly none) through showError.
     */
    private boolean isCurrentPageValid() {
        BaseFieldView invalidField = pages.get(currentPage).validate();
        if (invalidField != null) {
            viewChangeListener.showError(invalidField.getErrorMessage());
            return false;
        }
        return true;
    }

    /**
     * Every field's value under its key, from all pages.
     */
    private JsonObject formValues() {
        JsonObject values = new JsonObject();
        for (BaseFieldView fieldView : allFields()) {
            // Values from all pages are included, not just the one shown. toJsonTree turns
            // whatever getInputText returns into JSON, and two fields with the same key leave the
            // later one's value, since JsonObject.add replaces.
            values.add(fieldView.getField().getKey(), gson.toJsonTree(fieldView.getInputText()));
        }
        return values;
    }

    public void nextPageClicked() {
        // Validation runs even on the last page, so pressing next there shows that page's errors
        // without moving.
        if (isCurrentPageValid() && currentPage < pages.size() - 1) {
            showPage(currentPage + 1);
        }
    }

    public void previousPageClicked() {
        // Going back is never blocked by validation, so values can be fixed on an earlier page.
        if (currentPage > 0) {
            showPage(currentPage - 1);
        }
    }

    /**
     * Signs in with the form's values; a non-empty code goes along as "sms_code".
     */
    public void signInClicked(String smsCode) {
        // Only the page shown is checked here; earlier pages were checked when next moved past
        // them.
        if (!isCurrentPageValid()) {
            return;
        }
        JsonObject params = formValues();
        // TextUtils.isEmpty covers both null and "", so either sends no code.
        if (!TextUtils.isEmpty(smsCode)) {
            params.addProperty("sms_code", smsCode);
        }
        LoginPacket packet = new LoginPacket();
        packet.setParams(params);
        // Told before the packet goes out, for example so the view can show that a request is
        // running.
        if (loginResponseListener != null) {
            loginResponseListener.loginOnRequestSendListener();
        }
        SwarmSocket.getInstance().send(packet, new OnEventListener<ResponsePacket<LoginResponse>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<LoginResponse> responsePacket) {
                // The token is stored before the listener hears, so anything the listener starts
                // can already read it from UserInformation.
                UserInformation.getInstance().setAutoToken(responsePacket.getData().getAuthToken());
                if (loginResponseListener != null) {
                    loginResponseListener.loginResponseListener(responsePacket.getData());
                }
            }

            @Override
            public void onSwarmError(DefaultErrorPacket packet) {
                // Sign-in errors go to the view, not to the login listener.
                viewChangeListener.showError(packet.getMessage());
            }

            @Override
            public void onBackendError(BackendErrorModel errorModel) {
                viewChangeListener.showError(errorModel.getData().getResulText());
            }
        });
    }

    /**
     * Asks for a login code by SMS for the user name entered.
     */
    public void getVerificationCodeClicked() {
        // Starts empty, so a form with no "username" field is treated like an empty name. With
        // several such fields, the last one in form order wins.
        String userName = "";
        for (BaseFieldView fieldView : allFields()) {
            if (USER_NAME_KEY.equals(fieldView.getField().getKey())) {
                // The cast assumes a text field; trim means a name of only spaces counts as empty,
                // and one with surrounding spaces is sent without them.
                userName = ((String) fieldView.getInputText()).trim();
            }
        }
        if (userName.isEmpty()) {
            smsVerificationListener.onUserNameIsEmpty();
            return;
        }
        JsonObject params = new JsonObject();
        params.addProperty(USER_NAME_KEY, userName);
        // The code is requested for a login, not a registration.
        params.addProperty("action_type", ActionType.LOGIN.getValue());
        SmsCodePacket packet = new SmsCodePacket();
        packet.setParams(params);
        SwarmSocket.getInstance().send(packet, new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<JsonObject> responsePacket) {
                // The answer's data is not read; any success counts as the SMS having been sent.
                smsVerificationListener.onSendSmsForVerificationSuccess();
            }

            @Override
            public void onSwarmError(DefaultErrorPacket packet) {
                smsVerificationListener.onSendSmsForVerificationFailure(packet.getMessage());
            }

            @Override
            public void onBackendError(BackendErrorModel errorModel) {
                smsVerificationListener.onSendSmsForVerificationFailure(errorModel.getData().getResulText());
            }
        });
    }

    /**
     * Registers with the values of all pages once the last page is valid, adding the site, the
     * language and (unless the form asks for one) the config's default currency.
     */
    public void registrationDone() {
        // Only the page shown is checked, which is the last page when called from the form's final
        // step.
        if (!isCurrentPageValid()) {
            return;
        }
        JsonObject userInfo = formValues();
        // addProperty replaces, so site_id and lang always override a form field with the same
        // key.
        userInfo.addProperty("site_id", ConfigurationUtils.getInstance().getSiteId());
        userInfo.addProperty("lang", language);
        // A currency the form asks for is kept; only its absence brings in the config's
        // registration defaultCurrency.
        if (!userInfo.has("currency_name")) {
            userInfo.addProperty("currency_name", ConfigUtils.getInstance().getMainJson()
                    .optJSONObject("registration").optString("defaultCurrency"));
        }
        JsonObject params = new JsonObject();
        // The backend receives the values nested under "user_info", not at the top level of the
        // params.
        params.add("user_info", userInfo);
        RegisterPacket packet = new RegisterPacket();
        packet.setParams(params);
        if (registrationDoneListener != null) {
            registrationDoneListener.onRequestSendListener();
        }
        SwarmSocket.getInstance().send(packet, new OnEventListener<ResponsePacket<RegistrationResponse>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<RegistrationResponse> responsePacket) {
                if (registrationDoneListener != null) {
                    // The success listener gets a copy without the password and PIN values before
                    // the response is passed on; userInfo itself still holds them.
                    registrationDoneListener.onRegistrationSuccessListener(withoutSecrets(userInfo));
                    registrationDoneListener.registrationDoneListener(responsePacket.getData());
                }
            }

            @Override
            public void onSwarmError(DefaultErrorPacket packet) {
                viewChangeListener.showError(packet.getMessage());
            }

            @Override
            public void onBackendError(BackendErrorModel errorModel) {
                viewChangeListener.showError(errorModel.getData().getResulText());
            }
        });
    }

    private JsonObject withoutSecrets(JsonObject userInfo) {
        // A deep copy, so removing keys cannot change the userInfo object captured for the
        // request.
        JsonObject copy = userInfo.deepCopy();
        for (BaseFieldView fieldView : allFields()) {
            // Removal is by each secret field's key. Example: a PASSWORD field keyed "password"
            // and a CONFIRM_PASSWORD field keyed "password2" drop both keys, while an "email"
            // value stays.
            if (SECRET_TYPES.contains(dataType(fieldView))) {
                copy.remove(fieldView.getField().getKey());
            }
        }
        return copy;
    }
}
