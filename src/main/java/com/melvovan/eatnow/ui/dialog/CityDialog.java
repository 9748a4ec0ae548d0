/*
 * Lets the user pick a city of a given state from a list loaded from the server, which can be
 * narrowed by typing. Either a SignUpActivity or a MainActivity host is stored, and getCities uses
 * whichever is set to show and hide the loader. onViewCreated builds the adapter, starts the
 * request, and wires up the search box and the list. Each text change feeds the adapter's filter.
 * A tapped row reports its city through onStateButtonClicked and then closes the dialog.
 */
package com.melvovan.eatnow.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.melvovan.eatnow.R;
import com.melvovan.eatnow.activities.MainActivity;
import com.melvovan.eatnow.activities.SignUpActivity;
import com.melvovan.eatnow.adapters.FilterableArrayListAdapter;
import com.melvovan.eatnow.entities.CitiesWrapper;
import com.melvovan.eatnow.helpers.UIHelper;
import com.melvovan.eatnow.helpers.Utils;
import com.melvovan.eatnow.retrofit.CallbackRetrofit;
import com.melvovan.eatnow.retrofit.WebResponseArray;
import com.melvovan.eatnow.retrofit.WebServiceFactory;
import com.melvovan.eatnow.ui.viewbinders.CityItemBinder;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class CityDialog extends DialogFragment implements TextWatcher {

    SignUpActivity activity;
    MainActivity  mainActivity;
    private View parentView;
    private onStateButtonClicked stateButtonClicked;
    public EditText fieldSearch;
    private ListView listview;
    FilterableArrayListAdapter adapter;
    /**
     * Passed unchanged to getCities as the state whose cities are requested.
     */
    String stateId;

    ArrayList<CitiesWrapper> cities =new ArrayList<>();

    /**
     * Sets only activity, so mainActivity stays null for a sign-up host.
     */
    public static CityDialog newInstance(SignUpActivity act,String stateId) {
        CityDialog dialog = new CityDialog();
        dialog.activity = act;
        dialog.stateId=stateId;
        return dialog;
    }

    /**
     * Sets only mainActivity, so activity stays null for a main-activity host.
     */
    public static CityDialog newInstance(MainActivity act,String stateId) {
        CityDialog dialog = new CityDialog();
        dialog.mainActivity = act;
        dialog.stateId=stateId;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.DialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated view is kept when the view is created again. On reuse it is first detached
        // from its old parent, since Android refuses to add a view that still has a parent.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.dialog_city, container, false);
        } else {
            ((ViewGroup) parentView.getParent()).removeView(parentView);
        }

        return parentView;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listview = (ListView) parentView.findViewById(R.id.listView);
        fieldSearch = (EditText) parentView.findViewById(R.id.field_search);
        // The adapter is created before the text listener is attached, so onTextChanged never sees
        // a null adapter. It stays empty, and is not set on the list, until cities arrive.
        adapter = new FilterableArrayListAdapter(getActivity(), new CityItemBinder());
        getCities();
        listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        fieldSearch.addTextChangedListener(this);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the tapped item from the adapter rather than from cities.
                // setStateButtonClicked must be called before any tap, because the listener is
                // used without a check.
                stateButtonClicked.onClicked(adapter.getItem(position).getCity());
                dismiss();
            }
        });
    }

    private void getCities() {
        // Each newInstance overload sets one host. With neither set, no loader is shown.
        if(activity!=null)
            activity.showSweetLoader();
        else if(mainActivity!=null)
            mainActivity.showSweetLoader();
        WebServiceFactory.getInstance().getCities(stateId,new CallbackRetrofit<WebResponseArray<CitiesWrapper>>() {
            @Override
            public void onFailure(RetrofitError error) {
                if(activity!=null)
                    activity.hideSweetLoader();
                else if(mainActivity!=null)
                    mainActivity.hideSweetLoader();
                // Only a sign-up host gets the error toast and a closed dialog. With a
                // main-activity host, the dialog stays open with an empty list.
                if(activity!=null) {
                    UIHelper.showShortToastInCenter(activity, "Could not connect to server, Please try again later.");
                    dismiss();
                }
            }

            @Override
            public void onSuccess(WebResponseArray<CitiesWrapper> value, Response response) {
                if(activity!=null)
                    activity.hideSweetLoader();
                else if(mainActivity!=null)
                    mainActivity.hideSweetLoader();
                if(value.getResponse().equals(WebServiceFactory.statusValue)) {
                    // An empty result leaves the list without an adapter and the search box as it
                    // was. The server message is toasted only for a sign-up host, and only when it
                    // is non-empty.
                    if(value.getResult().size() > 0) {
                        cities.addAll(value.getResult());
                        adapter.addAll(cities);
                        listview.setAdapter(adapter);
                        fieldSearch.setVisibility(View.VISIBLE);
                    } else {
                        if (activity != null && !Utils.isEmptyOrNull(value.getMessage())) {
                            UIHelper.showShortToastInCenter(activity, value.getMessage());
                        }
                    }

                }
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() != null) {
            getActivity().setTheme(R.style.AppTheme);
        }
    }

    public void setStateButtonClicked(onStateButtonClicked buttonClicked) {
        this.stateButtonClicked = buttonClicked;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Each change hands the whole current text, not just the edit, to the adapter's filter.
        adapter.getFilter().filter(charSequence);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Callback for the chosen city. The parameter is named state but receives the city name of the
     * tapped item.
     */
    public interface onStateButtonClicked {
        void onClicked(String state);
    }



}
