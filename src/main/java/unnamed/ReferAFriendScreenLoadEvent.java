/*
 * Screen-load event for the refer_a_friend screen. It adds whether the user has a balance and the
 * program type to the shared screen_load name and screen name.
 */
package unnamed;

import com.cyvotia.analytics.CustomEventParameter;
import com.cyvotia.analytics.predifined.raf.RafProgramType;

public class ReferAFriendScreenLoadEvent extends ScreenLoadEvent {
  @CustomEventParameter(value = "has_balance")
  private final boolean mHasBalance;

  @CustomEventParameter(value = "program_type")
  private final String mProgramType;

  public ReferAFriendScreenLoadEvent(RafProgramType type, boolean hasBalance) {
    super("refer_a_friend");
    mHasBalance = hasBalance;
    // The enum is turned into its string form here, so a null type throws NullPointerException
    // when the event is built.
    mProgramType = type.getStringValue();
  }
}
