package com.cyvotia.raf;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.smart.app.AppTestRule;
import com.smart.app.stubs.BackendServer;
import com.smart.app.stubs.StubCopilotTokenProvider;
import com.smart.app.stubs.StubSignIn;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import unnamed.R;
import unnamed.RafDataMapper;
import unnamed.RafResponse;

/**
 * The jobs of the refer-a-friend screen, through MainActivity against the backend stand-in (its data: the "raf"
 * section of backend.json). A tall screen, so that every row of the lists is laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class RafScreenTest {

    /**
     * The footer's company name; waiting for it waits until the fetched data is laid out down to
     * the footer.
     */
    private static final String COMPANY = "Smart Home Store";
    /**
     * The rewards card's texts in layout order: the active and pending counts, then one text per
     * reward tile.
     */
    private static final String REWARDS = "2 active   |   1 pending|$10|$5|$10|Claimed|";
    /**
     * Everything between the rewards grid and the footer on the full program screen: the card's
     * button and terms link, the codes section with its copy button, and the dynamic content item.
     */
    private static final String CODES_TO_FOOTER = "Get discount|Terms apply|"
            + "Your discount codes. Apply them at the store checkout.|$20|DISC-WELCOME|Copy|"
            + "Spend your rewards|Smart plugs|Two plugs for the price of one|This week only|Details|";
    private static final String ALTRUISTIC = "Your friends get 10% off their first order.|";
    /**
     * What is shared when the text holds no generated coupon code, as on the altruistic screens.
     */
    private static final String SHARE_TEXT = "Get 10% off at Smart Home Store: https://smart.example/r/dana";

    @Rule
    public AppTestRule app = new AppTestRule();

    /**
     * Built from the same rule object; JUnit makes a new instance per test, so each test has its
     * own rule and screen, and RafScreen reads app.server at each use, so it sees a server swapped
     * in by the test.
     */
    private final RafScreen raf = new RafScreen(app);

    @After
    public void tearDown() {
        // Ends only the last launched screen, the one raf.controller points to.
        raf.close();
    }

    @Test
    public void showsTheFetchedDataAsProgramAltruisticOrNoBalanceScreen() throws Exception {
        raf.launch();
        raf.awaitText(COMPANY);
        // Header, rewards card with the grid padded to two rows of four, codes, wave, dynamic content, footer, spacer.
        assertEquals("Give friends $10 off their first order and get $10 for each friend who buys.|" + REWARDS
                + "$10|$10|$10|$10|" + CODES_TO_FOOTER + COMPANY + "|Terms and conditions|Share|Smart App|", raf.texts());
        // Seven adapter items, one per part the comment above lists.
        assertEquals(7, ((RecyclerView) raf.view(R.id.raf_data_recycler_view)).getAdapter().getItemCount());
        // No progress bar is shown once the data is in.
        assertTrue(raf.views(R.id.raf_progress_bar).isEmpty());

        // Without programMetadata the app shows the altruistic screen; the edit lasts for the rest
        // of this test, so the next launch is altruistic too.
        raf.referrer().remove("programMetadata");
        raf.launch();
        raf.awaitText(COMPANY);
        assertEquals(REWARDS + CODES_TO_FOOTER + ALTRUISTIC + COMPANY + "|Terms and conditions|Share|Smart App|",
                raf.texts());
        // view() asserts that the view is shown, so this bare call checks that the no-sale flags
        // appear.
        raf.view(R.id.raf_rewards_no_sale_flags);
        raf.tap(raf.view(R.id.raf_share_button2));
        // The share sheet gets the fixed text, with no coupon code in it.
        assertEquals(SHARE_TEXT, raf.awaitShared());

        // With no rewards and no coupons on top of the missing program, only the altruistic text,
        // the share button and the app name are left.
        raf.referrer().add("rewards", new JsonArray());
        raf.referrer().add("rewardCoupons", new JsonArray());
        raf.launch();
        raf.awaitText(ALTRUISTIC);
        assertEquals(ALTRUISTIC + "Share|Smart App|", raf.texts());
        raf.tap(raf.view(R.id.raf_share_button));
        assertEquals(SHARE_TEXT, raf.awaitShared());
        // assertEvent scans every event logged in this test, so has_balance=false is what ties
        // this check to the last launch.
        raf.assertEvent("screen_load", "program_type=altruistic", "has_balance=false");
        raf.assertEvent("raf_tap_share_referral_coupon", "program_type=altruistic");
    }

    @Test
    public void loadErrorsShowTheirScreenOrSignOut() throws Exception {
        app.server.stop();
        raf.launch();
        raf.awaitText("No internet connection|Retry|");
        // Assigned to the rule's field, which RafScreen reads, so later state edits and request
        // counts use the new server.
        app.server = BackendServer.start(raf.activity);
        // Retry fetches again on the same screen, with no new launch.
        raf.tap(raf.view(R.id.raf_error_retry));
        raf.awaitText(COMPANY);

        // A response without referrer data gives the generic load error, not the connection one.
        raf.raf().remove("referrer");
        raf.launch();
        raf.awaitText("The referral program could not be loaded|Retry|");

        // With its access token revoked, the app leaves the screen for sign-in and the
        // refer-a-friend container is no longer shown.
        app.server.revokeAccessToken(StubCopilotTokenProvider.accessTokenFor(StubSignIn.USER_ID));
        raf.launch();
        raf.awaitText("Sign in");
        assertTrue(raf.views(R.id.raf_fragment_container).isEmpty());
    }

    @Test
    public void sharesTheCouponMadeByAJobOrAtOnce() throws Exception {
        raf.launch();
        raf.awaitText(COMPANY);
        raf.tap(raf.view(R.id.raf_share_button2));
        // view() asserts presence: right after the tap the progress bar is shown while the coupon
        // is made.
        raf.view(R.id.raf_progress_bar);
        String coupon = raf.awaitShared();
        assertTrue(coupon, coupon.startsWith("REF-"));
        assertEquals(program().get("id").getAsString(), coupon);
        assertTrue(raf.views(R.id.raf_progress_bar).isEmpty());
        raf.assertEvent("raf_tap_share_referral_coupon", "program_type=active_program");
        raf.assertEvent("raf_referral_coupon_generation", "referral_code_generation_succeeded=true");

        // A second share reuses that code; the single coupon POST checked next proves no new one
        // was made.
        raf.tap(raf.view(R.id.raf_share_button2));
        assertEquals(coupon, raf.awaitShared());
        assertEquals(1, raf.requests("POST", "/v4/raf/referrers/me/coupons"));

        // The program can issue no more coupons: the job fails.
        program().addProperty("id", "");
        raf.raf().addProperty("couponsLeft", 0);
        raf.launch();
        raf.awaitText(COMPANY);
        raf.tap(raf.view(R.id.raf_share_button2));
        // The job runs in the background, so the dialog is waited for.
        raf.until(() -> raf.dialog() != null);
        assertEquals("Your referral code could not be created. Please try again later.",
                shadowOf(raf.dialog()).getMessage());
        raf.assertEvent("raf_referral_coupon_generation", "referral_code_generation_succeeded=false");
    }

    @Test
    public void claimsSelectedActiveCreditsForADiscountCode() throws Exception {
        raf.launch();
        raf.awaitText(COMPANY);
        RecyclerView grid = (RecyclerView) raf.view(R.id.raf_rewards_recycler_view);
        // touch() respects the view's enabled state, so this shows that the third tile cannot be
        // selected: the button stays plain and disabled.
        raf.touch(grid.getChildAt(2));
        TextView button = (TextView) raf.view(R.id.raf_rewards_get_discount_button);
        assertEquals("Get discount", button.getText().toString());
        assertTrue(!button.isEnabled());
        raf.touch(grid.getChildAt(0));
        raf.touch(grid.getChildAt(1));
        // The first two tiles hold $10 and $5, so the sum is 10 + 5 = 15.
        assertEquals("Get $15 discount", button.getText().toString());
        // The event of the second touch: its own value 5, now selected, with 15 available in all.
        raf.assertEvent("raf_tap_reward_credit", "reward_value=5", "reward_is_selected=true",
                "reward_currency_code=USD", "reward_sum_available=15");

        raf.tap(button);
        // The confirm dialog names the sum and the referrer.
        assertEquals("Turn your rewards into a $15 discount code for Dana?",
                ((TextView) raf.dialog().findViewById(R.id.raf_dialog_claim_credit_text)).getText().toString());
        raf.assertEvent("raf_tap_get_discount", "reward_aggregated_value=15", "reward_aggregated_currency_code=USD");
        // Negative closes the dialog as a cancel; the selection stays for the next tap.
        raf.press(BUTTON_NEGATIVE);
        raf.assertEvent("raf_tap_get_discount_code_cancel");

        // Meanwhile the first reward was claimed elsewhere: the claim is refused, OK fetches the data again.
        rewards().get(0).getAsJsonObject().addProperty("status", "Claimed");
        // The selection from before the cancel still holds, as the $15 in the confirm event shows.
        raf.tap(button);
        raf.press(BUTTON_POSITIVE);
        raf.assertEvent("raf_tap_get_discount_code_confirm", "reward_aggregated_value=15");
        raf.until(() -> "Your discount code could not be created. Please try again later."
                .equals(shadowOf(raf.dialog()).getMessage()));
        raf.press(BUTTON_POSITIVE);
        // After the fetch the first tile reads Claimed and the active count drops from 2 to 1.
        raf.awaitText("1 active   |   1 pending|$5|$10|Claimed|Claimed|");

        // Child 0 is now the $5 tile.
        raf.touch(((RecyclerView) raf.view(R.id.raf_rewards_recycler_view)).getChildAt(0));
        raf.tap(raf.view(R.id.raf_rewards_get_discount_button));
        raf.press(BUTTON_POSITIVE);
        // The new $5 code joins the codes section.
        raf.awaitText("|$5|DISC-2|");
        assertTrue(raf.texts(), raf.texts().startsWith("Give friends")
                && raf.texts().contains("|1 pending|$10|Claimed|Claimed|Claimed|"));
        raf.assertEvent("raf_reward_coupon_generation", "coupon_code_generation_succeeded=true");
        // Reported after the dialogs closed: only the cancel button's close was a cancel.
        assertEquals(1, raf.events("raf_tap_get_discount_code_cancel"));
    }

    @Test
    @Config(qualifiers = "h400dp")
    public void rewardsCardScrolledBackStartsWithNoSelection() throws Exception {
        raf.launch();
        raf.awaitText("2 active");
        raf.touch(((RecyclerView) raf.view(R.id.raf_rewards_recycler_view)).getChildAt(0));
        // Scrolled out of the list's cache and back, the card is bound again with a new, unselected grid.
        RecyclerView list = (RecyclerView) raf.view(R.id.raf_data_recycler_view);
        list.scrollBy(0, 5000);
        list.scrollBy(0, -5000);
        TextView button = (TextView) raf.view(R.id.raf_rewards_get_discount_button);
        // The fresh binding has no selection, so the button is plain and disabled.
        assertEquals("Get discount", button.getText().toString());
        assertTrue(!button.isEnabled());
    }

    @Test
    public void skipsARewardOfUnknownStatusAndANullJob() throws Exception {
        rewards().get(0).getAsJsonObject().addProperty("status", "Expired");
        raf.launch();
        raf.awaitText("|1 active   |   1 pending|$5|$10|Claimed|");
        // The stand-in lists only its own jobs, so a response with a null job is mapped here.
        JsonObject response = raf.referrer().deepCopy();
        response.add("jobs", JsonParser.parseString("[null]"));
        assertEquals(0, new RafDataMapper(new Gson().fromJson(response, RafResponse.class)).mapRafData().getJobs().size());
    }

    @Test
    public void recoversPendingJobsThenFetchesAgain() throws Exception {
        JsonObject jobs = raf.raf().getAsJsonObject("jobs");
        jobs.add("job-a", JsonParser.parseString("{'jobId':'job-a','jobType':'GenerateReward','status':'InProgress',"
                + "'polls':0,'rewardIds':['rw-1']}"));
        jobs.add("job-b", JsonParser.parseString("{'jobId':'job-b','jobType':'GenerateCoupon','status':'InProgress',"
                + "'polls':0}"));
        raf.launch();
        // Once its job ends, rw-1 is no longer active and its $10 code shows among the codes.
        raf.awaitText("|1 active   |   1 pending|$5|");
        assertTrue(raf.texts(), raf.texts().contains("|$10|DISC-"));
        // Two referrer fetches: one at launch and one after the jobs ended.
        assertEquals(2, raf.requests("GET", "/v4/raf/referrers/me"));
        // Each job is polled twice before the test sees it ended.
        assertEquals(2, raf.requests("GET", "/v4/raf/jobs/job-a"));
        assertEquals(2, raf.requests("GET", "/v4/raf/jobs/job-b"));
        // The coupon job stored its code as the program's id.
        assertTrue(program().get("id").getAsString().startsWith("REF-"));
    }

    @Test
    public void copiesACodeAndOpensLinksWithTheirEvents() throws Exception {
        raf.launch();
        raf.awaitText(COMPANY);
        // The copy button copies the code shown in the codes section and confirms with a toast.
        raf.tap(raf.view(R.id.raf_copy_discount_code_button));
        ClipboardManager clipboard = raf.activity.getSystemService(ClipboardManager.class);
        assertEquals("DISC-WELCOME", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());
        raf.assertEvent("raf_tap_copy_reward_coupon_code", "reward_coupon_discount_value=20",
                "reward_coupon_discount_currency_code=USD");

        // Both terms links open the same URL; only terms_location in their events tells them
        // apart.
        raf.tap(raf.view(R.id.raf_terms_and_conditions_link));
        assertBrowser("https://smart.example/raf/terms");
        raf.assertEvent("raf_tap_terms_and_conditions", "terms_location=footer");
        raf.tap(raf.view(R.id.raf_rewards_terms_apply_button));
        assertBrowser("https://smart.example/raf/terms");
        raf.assertEvent("raf_tap_terms_and_conditions", "terms_location=rewards");

        // The dynamic item's details open its action URL; position 0 is its index in the list.
        raf.tap(raf.view(R.id.raf_dynamic_data_details));
        assertBrowser("https://smart.example/raf/plugs");
        raf.assertEvent("raf_tap_dynamic_content_item", "dynamic_item_title=Smart plugs",
                "dynamic_item_action_url=https://smart.example/raf/plugs", "dynamic_item_position=0");
    }

    @Test
    public void refetchesOnResumeOnlyWhenWorkersRanAtPause() throws Exception {
        raf.launch();
        raf.awaitText(COMPANY);
        // Paused and resumed with no worker running, so no fetch should follow.
        raf.controller.pause().resume();
        raf.tap(raf.view(R.id.raf_share_button2));
        // Requests go out one at a time, in order: a refetch at that resume would have come first.
        raf.until(() -> raf.requests("POST", "/v4/raf/referrers/me/coupons") == 1);
        assertEquals(1, raf.requests("GET", "/v4/raf/referrers/me"));
        // The tap started the coupon job, so a worker has run by this pause and this resume
        // fetches again.
        raf.controller.pause().resume();
        raf.until(() -> raf.requests("GET", "/v4/raf/referrers/me") == 2);
    }

    private JsonObject program() {
        return raf.referrer().getAsJsonObject("programMetadata");
    }

    private JsonArray rewards() {
        return raf.referrer().getAsJsonArray("rewards");
    }

    /**
     * awaitStarted takes the next started intent off the queue, so each call checks the next link
     * opened.
     */
    private void assertBrowser(String url) {
        Intent intent = raf.awaitStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }
}
