/*
 * Shared base for the app's fragments. A caller first calls one of the instantiate overloads,
 * which stores an optional model or array of models and marks the fragment ready. onCreateView
 * then inflates getLayout(); only for a ready fragment does it run initViews at once and
 * initFragment from a handler post 5 ms later, wire an optional back button to finish the
 * activity, and find an optional progress bar. Between onResume and onPause the fragment is
 * registered on the shared event bus, so subclasses' @Subscribe methods get events only then.
 */
package co.torrebex.myanmarmusicnetwork.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.util.BusProvider;

public abstract class BaseFragment extends Fragment{

    Context context;
    View rootView;
    ProgressBar progress_circular;

    ProgressDialog dialog;

    /**
     * When false, onCreateView inflates the layout but calls neither initViews nor initFragment.
     */
    boolean hasInstantiated = false;

    public View getRootView(){
        return rootView;
    }

    /**
     * The cast is unchecked, so the result takes whatever view type the caller assigns it to. This
     * overload reads rootView, which is null after onDestroyView.
     */
    public <T extends View> T  getView(int id){
        return (T) rootView.findViewById(id);
    }

    abstract int getLayout();
    abstract void initViews();
    abstract void initFragment();


    public BaseFragment instantiate(){
        hasInstantiated = true;
        return this;
    }

    Object model;
    public BaseFragment instantiate(Object [] models){
        hasInstantiated = true;
        this.models = models;
        return this;
    }

    public BaseFragment instantiate(Object model){
        hasInstantiated = true;
        this.model = model;
        return this;
    }

    Object[] models;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getContext();

        rootView = inflater.inflate(getLayout(),container, false);

        // A fragment the system recreates keeps hasInstantiated only when it was instantiated
        // without a model, which is not saved; one with a model only inflates its layout.
        if (savedInstanceState != null && savedInstanceState.getBoolean("hasInstantiated"))
            hasInstantiated = true;
        if (hasInstantiated) {
            initViews();
            // Posting means initFragment runs after onCreateView has returned, and possibly after
            // onResume. Subclasses must therefore cope with onResume arriving before their state
            // is set up.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initFragment();
                }
            },5);
            if(getView(R.id.back)!=null){
                getView(R.id.back).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                });
            }
            if(getView(R.id.progress_circular)!=null){
                progress_circular = (ProgressBar) getView(R.id.progress_circular);
            }
        }

        return rootView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("hasInstantiated", hasInstantiated && model == null && models == null);
    }

    public Object getModel() {
        return model;
    }

    public Object[] getModels() {
        return models;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration pairs with the unregister in onPause, so a subclass that overrides either
        // must call super.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A hidden dialog still holds its window, which must go before the screen's.
        if (dialog != null)
            dialog.dismiss();
        Log.i("BaseFragment", "onDestroy");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i("BaseFragment", "onDestroyView");
        // rootView is cleared so the inflated views are no longer held by the fragment; the gc
        // call is only a request to the runtime.
        rootView = null;

        Runtime.getRuntime().gc();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i("BaseFragment", "onDetach");
        rootView = null;
    }

    /**
     * The dialog is created once with the fragment's context and reused by later calls.
     */
    public void showDialog(){
        if(dialog==null){
            dialog = new ProgressDialog(context);
            dialog.setMessage("Loading .. please wait");
        }
        dialog.show();
    }

    /**
     * Hiding rather than dismissing keeps the dialog for the next showDialog; onDestroy dismisses
     * it.
     */
    public void hideDialog(){
        if(dialog!=null && dialog.isShowing()){
            dialog.hide();
        }
    }

    public void showProgress(){
        if(progress_circular!=null)
            progress_circular.setVisibility(View.VISIBLE);
    }

    public void hideProgress(){
        if(progress_circular!=null)
            progress_circular.setVisibility(View.GONE);
    }
}
