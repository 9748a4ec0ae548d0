/*
 * Lets the user pick a state from a list loaded from the server. The host is either a
 * SignUpActivity or a MainActivity, and getStates uses whichever is set for the loader.
 * onViewCreated creates the adapter, starts the request and wires up the list. A tapped row
 * reports the state's name and code through onStateButtonClicked before closing the dialog. On
 * success the states list and the adapter are filled together, which keeps list positions and
 * states indices in step.
 */
package com.melvovan.eatnow.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melvovan.eatnow.R;
import com.melvovan.eatnow.activities.MainActivity;
import com.melvovan.eatnow.activities.SignUpActivity;
import com.melvovan.eatnow.entities.StateWrapper;
import com.melvovan.eatnow.helpers.UIHelper;
import com.melvovan.eatnow.helpers.Utils;
import com.melvovan.eatnow.retrofit.CallbackRetrofit;
import com.melvovan.eatnow.retrofit.WebResponseArray;
import com.melvovan.eatnow.retrofit.WebServiceFactory;
import com.melvovan.eatnow.ui.viewbinders.StatesItemBinder;
import com.melvovan.eatnow.ui.viewbinders.abstracts.ArrayListAdapter;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class StatesDialog extends DialogFragment {

    SignUpActivity activity;
    MainActivity mainActivity;
    /**
     * Inflated anew on every onCreateView, unlike the reused view in CityDialog.
     */
    private View parentView;
    private onStateButtonClicked stateButtonClicked;
    private ListView listview;
    ArrayListAdapter<StateWrapper> adapter;
    /**
     * Backs the lookup by position on a tap. It is filled only on a successful, non-empty answer.
     */
    ArrayList<StateWrapper> states=new ArrayList<>();
    /**
     * Sets only activity, so mainActivity stays null for a sign-up host.
     */
    public static StatesDialog newInstance(SignUpActivity act) {
        StatesDialog dialog = new StatesDialog();
        dialog.activity = act;
        return dialog;
    }
    /**
     * Sets only mainActivity, so activity stays null for a main-activity host.
     */
    public static StatesDialog newInstance(MainActivity act) {
        StatesDialog dialog = new StatesDialog();
        dialog.mainActivity = act;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless style with DialogTheme. onDismiss switches the host back to AppTheme.
        setStyle(STYLE_NO_FRAME, R.style.DialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        parentView = inflater.inflate(R.layout.dialog_states, container, false);

        return parentView;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listview = (ListView) parentView.findViewById(R.id.listView);
        // Created before the request so that the callback can fill it. It is set on the list only
        // when states arrive.
        adapter = new ArrayListAdapter<>(getActivity(), new StatesItemBinder());
        getStates();
        listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from states by position. There is no filtering here, so positions follow
                // the order in which states and the adapter were filled. stateButtonClicked must be
                // set before any tap.
                stateButtonClicked.onClicked(states.get(position).getState(),states.get(position).getState_code());
                dismiss();
            }
        });
    }

    private void getStates() {
        // Each newInstance overload sets one host. With neither set, the loader is skipped.
        if(activity!=null)
            activity.showSweetLoader();
        else if(mainActivity!=null)
            mainActivity.showSweetLoader();
        WebServiceFactory.getInstance().getStates(new CallbackRetrofit<WebResponseArray<StateWrapper>>() {
            @Override
            public void onFailure(RetrofitError error) {
                if(activity!=null)
                    activity.hideSweetLoader();
                else if(mainActivity!=null)
                    mainActivity.hideSweetLoader();
                // A failed request toasts for either host and leaves the dialog open with an empty
                // list.
                UIHelper.showShortToastInCenter(getActivity(), "Could not connect to server, Please try again later.");
            }

            @Override
            public void onSuccess(WebResponseArray<StateWrapper> value, Response response) {
                if(activity!=null)
                    activity.hideSweetLoader();
                else if(mainActivity!=null)
                    mainActivity.hideSweetLoader();

                if(value.getResponse().equals(WebServiceFactory.statusValue)) {
                    // An empty result leaves the list without an adapter. The server message is
                    // toasted only when it is non-empty.
                    if(value.getResult().size() > 0) {
                        // For example, with three states returned, rows 0 to 2 map to
                        // states.get(0) through states.get(2).
                        states.addAll(value.getResult());
                        adapter.addAll(states);
                        listview.setAdapter(adapter);
                    } else {
                        if(!Utils.isEmptyOrNull(value.getMessage())) {
                            UIHelper.showShortToastInCenter(getActivity(), value.getMessage());
                        }
                    }
                }
            }
        });
    }




    public void setStateButtonClicked(onStateButtonClicked buttonClicked) {
        this.stateButtonClicked = buttonClicked;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Restores the app theme on the host, but only while the dialog is still attached.
        if (getActivity() != null) {
            getActivity().setTheme(R.style.AppTheme);
        }
    }

    public interface onStateButtonClicked {
        /**
         * Receives the tapped state's name and its state code, in that order.
         */
        void onClicked(String state,String state_code);
    }



}
