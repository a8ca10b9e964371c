/*
 * Hosts the refer-a-friend screen inside one container, swapping in a child fragment that shows
 * the program content, an error page or a no-balance share page. It shares RafViewModel with its
 * activity and observes its four streams: data, loading, share text and errors. A fetch starts
 * when the view is created, and pause and resume hand off to the view model so that workers still
 * running at pause lead to a refetch. The hosting activity must implement Callbacks to learn of an
 * unauthorized session. Child fragments call back through RafProgramFragment.Callbacks to request
 * a share or to claim credits, and each claim is confirmed in a dialog first.
 */
package com.cyvotia.raf.ui.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.cyvotia.raf.ui.CreditItem;
import com.cyvotia.raf.ui.RafItem;
import com.cyvotia.raf.ui.RafItemType;

import java.util.ArrayList;
import java.util.List;

import unnamed.AltruisticShareItem;
import android.app.AlertDialog;
import unnamed.CompanyDetailsItem;
import unnamed.Copilot;
import unnamed.DiscountCodesItem;
import unnamed.FragmentHelper;
import unnamed.GetDiscountCodeCancelEvent;
import unnamed.GetDiscountCodeConfirmEvent;
import unnamed.Logger;
import unnamed.NavigationHelper;
import unnamed.PriceFormatter;
import unnamed.RafData;
import unnamed.SpacerItem;
import unnamed.RafRewardsItem;
import unnamed.HeaderItem;
import unnamed.R;
import unnamed.DynamicContentItem;
import androidx.lifecycle.ViewModelProvider;

public class ReferAFriendFragment extends Fragment implements RafProgramFragment.Callbacks {

    /**
     * The RAF view model
     */
    private RafViewModel viewModel;

    /**
     * The raf data
     */
    private RafData rafData;

    /**
     * Common progress bar
     */
    private View progressBar;

    /**
     * Any callbacks implemeneted by parent
     */
    public interface Callbacks {
        /**
         * Called when the user is unauthorized
         */
        void onUnauthorized();
    }

    /**
     * Any callbacks implemented by parent
     */
    private Callbacks callbacks;

    // region Lifecycle

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_raf_host, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressBar = view.findViewById(R.id.raf_progress_bar);
        // Scoped to the activity rather than to this fragment, so the view model, its latest data
        // and its running workers outlive a recreated view.
        viewModel = new ViewModelProvider(getActivity()).get(RafViewModel.class);
        // Each observer is bound to the view lifecycle, so it is removed when the view is
        // destroyed and added again on the next onViewCreated without duplicates.
        viewModel.getRafData().observe(getViewLifecycleOwner(), new Observer<RafData>() {
            @Override
            public void onChanged(RafData rafData) {
                if (rafData != null) {
                    showRafData(rafData);
                } else {
                    Logger.warn("RafData is null");
                }
            }
        });
        viewModel.getLoading().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLoading) {
                if (isLoading != null) {
                    setLoading(isLoading);
                } else {
                    Logger.warn("isLoading is empty");
                }
            }
        });
        viewModel.getShareText().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String shareText) {
                // TextUtils.isEmpty is also true for null, so a null or empty value is logged and
                // never shared.
                if (!TextUtils.isEmpty(shareText)) {
                    shareText(shareText);
                } else {
                    Logger.warn("Share text is empty");
                }
            }
        });
        viewModel.getErrors().observe(getViewLifecycleOwner(), new Observer<RafViewModel.ErrorType>() {
            @Override
            public void onChanged(RafViewModel.ErrorType errorType) {
                if (errorType != null) {
                    showError(errorType);
                } else {
                    Logger.warn("ErrorType is empty");
                }
            }
        });
        // Runs on every view creation; the view model posts loading true before the request.
        viewModel.refreshRafData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPause: a refetch happens only if workers were still running when the
        // fragment last paused.
        viewModel.refetchOnResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        viewModel.markWorkersPending();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Throwing here makes a wrong host fail at attach time; callbacks is set to null on
        // detach, which is why showError still checks it.
        if (context instanceof Callbacks) {
            callbacks = (Callbacks) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement " + ReferAFriendFragment.class.getSimpleName() + ".Callbacks");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    // endregion

    // region Error Handling

    private void showError(RafViewModel.ErrorType errorType) {
        // Errors that arrive while no activity is attached are logged and dropped.
        if (getActivity() != null) {

            switch (errorType) {
                case Unauthorized:
                    if (callbacks != null) {
                        callbacks.onUnauthorized();
                    }
                    break;

                case RafDataConnectivityError:
                    // Failures of the data fetch replace the whole content with an error page,
                    // while coupon and claim failures only show a dialog over the current content.
                    RafErrorFragment connectivityErrorFragment = RafErrorFragment.newInstance(RafErrorFragment.ErrorType.ConnectivityError);
                    FragmentHelper.replace(getChildFragmentManager(), R.id.raf_fragment_container, connectivityErrorFragment, null);
                    break;

                case RafDataGeneralError:
                    RafErrorFragment generalErrorFragment = RafErrorFragment.newInstance(RafErrorFragment.ErrorType.GeneralError);
                    FragmentHelper.replace(getChildFragmentManager(), R.id.raf_fragment_container, generalErrorFragment, null);
                    break;

                case GenerateCouponGeneralError:
                    showErrorDialog(getActivity().getString(R.string.raf_generate_coupon_error_dialog_message), null);
                    break;

                case ClaimCreditNetworkError:
                case GenerateCouponNetworkError:
                    showErrorDialog(getActivity().getString(R.string.raf_no_connection_message), null);
                    break;

                case ClaimCreditGeneralError:
                    showErrorDialog(getActivity().getString(R.string.raf_unable_to_create_discount_code_error_dialog_message), null);
                    break;

                // This is the only error dialog whose OK button acts: it refetches so that reward
                // ids the server no longer knows are replaced.
                case ClaimCreditRefreshRequiredError:
                    showErrorDialog(getActivity().getString(R.string.raf_unable_to_create_discount_code_error_dialog_message), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            viewModel.refreshRafData();
                        }
                    });
                    break;
            }

        } else {
            Logger.warn("Activity is detached, will not handle error");
        }
    }

    // endregion

    // region Helpers

    private void shareText(String text) {
        if (getActivity() != null) {
            NavigationHelper.share(getActivity(), text);
        } else {
            Logger.warn("Activity is detached, will not handle");
        }
    }

    private void setLoading(boolean loading) {
        // GONE rather than INVISIBLE, so the bar takes no layout space while hidden.
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    private void showRafData(RafData rafData) {
        // Kept so the claim dialog can read the referrer name from the most recent data.
        this.rafData = rafData;

        // With no credit and some rewards, the program list is built with true and the code pair's
        // value. With no credit and no rewards, the no-balance share page is shown. Otherwise a
        // list headed by HeaderItem is built with false and no code.
        if (rafData.hasNoCredit()) {

            if (rafData.hasRewards()) {
                ArrayList<RafItem> rafItems = new ArrayList<>();
                rafItems.add(new RafRewardsItem(this.rafData));
                rafItems.add(new DiscountCodesItem(this.rafData));
                // Items render in list order; in this branch the wave spacer is added even without
                // a reward section.
                rafItems.add(new SpacerItem(RafItemType.WaveImage));

                if (this.rafData.getRewardSection() != null) {
                    rafItems.add(new DynamicContentItem(this.rafData));
                }

                rafItems.add(new AltruisticShareItem(this.rafData));
                rafItems.add(new CompanyDetailsItem(this.rafData));
                rafItems.add(new SpacerItem(RafItemType.Spacer));

                RafProgramFragment fragment = RafProgramFragment.newInstance(rafItems, true, rafData.getCodePair().getValue());
                FragmentHelper.replace(getChildFragmentManager(), R.id.raf_fragment_container, fragment, null);
            } else {
                RafAltruisticShareNoBalanceFragment fragment = RafAltruisticShareNoBalanceFragment.newInstance(rafData);
                FragmentHelper.replace(getChildFragmentManager(), R.id.raf_fragment_container, fragment, null);
            }

        } else {

            ArrayList<RafItem> rafItems = new ArrayList<>();
            rafItems.add(new HeaderItem(this.rafData));
            rafItems.add(new RafRewardsItem(this.rafData));
            rafItems.add(new DiscountCodesItem(this.rafData));

            if (this.rafData.getRewardSection() != null) {
                // Unlike the no-credit branch, here the wave spacer appears only together with the
                // dynamic content.
                rafItems.add(new SpacerItem(RafItemType.WaveImage));
                rafItems.add(new DynamicContentItem(this.rafData));
            }

            rafItems.add(new CompanyDetailsItem(this.rafData));
            rafItems.add(new SpacerItem(RafItemType.Spacer));

            RafProgramFragment fragment = RafProgramFragment.newInstance(rafItems, false, null);
            FragmentHelper.replace(getChildFragmentManager(), R.id.raf_fragment_container, fragment, null);
        }
    }

    // endregion

    // region Implementation of RAF program interface

    @Override
    public void onCreditsChanged(final List<CreditItem> credits, final double amount, final String currency, final String currencyCode) {
        // Every change from the child fragment opens a confirmation dialog, and nothing is claimed
        // until the user confirms.
        showClaimDialog(credits, amount, currency, currencyCode);
    }

    @Override
    public void onShareRequested() {
        viewModel.generateReferralCoupon();
    }

    // endregion

    // region Dialogs

    private void showErrorDialog(String message, DialogInterface.OnClickListener onOkClickListener) {
        // A null listener only dismisses the dialog when OK is pressed.
        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.raf_error_dialog_title))
                .setMessage(message)
                .setPositiveButton(R.string.raf_ok, onOkClickListener)
                .show();
    }

    private void showClaimDialog(final List<CreditItem> credits, final double amount, final String currency, final String currencyCode) {
        // Inflated with a null parent because the AlertDialog supplies its own container through
        // setView.
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.layout_dialog_claim_credits, null);
        TextView textView = contentView.findViewById(R.id.raf_dialog_claim_credit_text);

        String text;
        // For example, amount 12.5 with currency "$" picks the with-amount text, filled with the
        // formatted amount, "$" and the referrer name; a null or empty currency picks the
        // no-amount text with just the name.
        if (!TextUtils.isEmpty(currency)) {
            String amountFormatted = PriceFormatter.format(amount);
            text = String.format(getString(R.string.raf_claim_dialog_approval_with_amount), amountFormatted, currency, rafData.getReferrer().getName());
        } else {
            text = String.format(getString(R.string.raf_claim_dialog_approval_no_amount), rafData.getReferrer().getName());
        }

        textView.setText(text);

        new AlertDialog.Builder(getActivity())
                .setView(contentView)
                .setTitle(R.string.raf_claim_credit_dialog_title)
                .setPositiveButton(R.string.raf_claim_dialog_positive_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed after a confirm too; that dismiss is no cancel.
                        ((AlertDialog) dialog).setOnDismissListener(null);
                        // The confirm event is reported before the claim request starts.
                        Copilot.getInstance().reportAccess.submitReport(new GetDiscountCodeConfirmEvent(amount, currencyCode));
                        viewModel.claimCredits(credits);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Copilot.getInstance().reportAccess.submitReport(new GetDiscountCodeCancelEvent());
                    }
                })
                .show();
    }

    // endregion
}
