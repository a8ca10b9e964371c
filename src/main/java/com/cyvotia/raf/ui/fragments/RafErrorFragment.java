/*
 * Shows an error message with a retry button. newInstance stores the error type in the arguments.
 * onViewCreated binds the message and makes retry ask RafViewModel to refresh the data. The view
 * model is obtained from the activity, so it is the same instance other fragments of that activity
 * get. The message comes from the error type's string resource.
 */
package com.cyvotia.raf.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.lifecycle.ViewModelProvider;
import unnamed.R;

public class RafErrorFragment extends Fragment {
    private TextView errorText;

    private RafViewModel viewModel;

    public static RafErrorFragment newInstance(ErrorType errorType) {
        RafErrorFragment fragment = new RafErrorFragment();
        Bundle args = new Bundle();
        // The key must match the one read in bindErrorText, including its casing.
        args.putSerializable("error_Type", errorType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.raf_error_indication, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        errorText = view.findViewById(R.id.raf_error_indication);
        viewModel = new ViewModelProvider(getActivity()).get(RafViewModel.class);
        view.findViewById(R.id.raf_error_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.refreshRafData();
            }
        });
        bindErrorText();
    }

    private void bindErrorText() {

        // Used when the fragment was built without newInstance or when the stored value is null.
        ErrorType errorType = ErrorType.ConnectivityError;
        if (getArguments() != null) {
            ErrorType storedType = (ErrorType) getArguments().getSerializable("error_Type");
            if (storedType != null) {
                errorType = storedType;
            }
        }
        errorText.setText(errorType.getErrorStringId());

    }

    /**
     * Each constant carries the string resource shown for it.
     */
    public enum ErrorType {
        ConnectivityError(R.string.raf_no_internet_error), GeneralError(R.string.raf_general_error);

        private final int mErrorStringId;

        ErrorType(int errorStringId) {
            mErrorStringId = errorStringId;
        }

        int getErrorStringId() {
            return mErrorStringId;
        }
    }


}
