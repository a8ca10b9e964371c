/*
 * Gson model of a password policy. Each field is tagged with its JSON key and, through
 * PasswordRuleClass, with the matching PasswordRules class. All fields are boxed types, so a rule
 * missing from the JSON stays null instead of reading as 0 or false.
 */
package unnamed;

import com.cyvotia.authentication.model.validation.PasswordRuleClass;
import com.cyvotia.authentication.model.validation.PasswordRules;
import com.google.gson.annotations.SerializedName;

public class PasswordPolicy {

    /**
     * The length limits and character-class counts are nullable Integers; null means the JSON left
     * that rule out.
     */
    @SerializedName(value = "MinimumLength")
    @PasswordRuleClass(PasswordRules.MinimumLength.class)
    private Integer minimumLength;

    @SerializedName(value = "MaximumLength")
    @PasswordRuleClass(PasswordRules.MaximumLength.class)
    private Integer maximumLength;

    @SerializedName(value = "Complexity_MinimumLowerCase")
    @PasswordRuleClass(PasswordRules.Complexity_MinimumLowerCase.class)
    private Integer complexityMinimumLowerCase;

    @SerializedName(value = "Complexity_MinimumUpperCase")
    @PasswordRuleClass(PasswordRules.Complexity_MinimumUpperCase.class)
    private Integer complexityMinimumUpperCase;

    @SerializedName(value = "Complexity_MinimumDigits")
    @PasswordRuleClass(PasswordRules.Complexity_MinimumDigits.class)
    private Integer complexityMinimumDigits;

    @SerializedName(value = "Complexity_MinimumSpecialChars")
    @PasswordRuleClass(PasswordRules.Complexity_MinimumSpecialChars.class)
    private Integer complexityMinimumSpecialChars;

    /**
     * Caps how many identical characters may appear in a row, going by its JSON key.
     */
    @SerializedName(value = "MaximumConsecutiveIdentical")
    @PasswordRuleClass(PasswordRules.MaximumConsecutiveIdentical.class)
    private Integer maximumConsecutiveIdentical;

    /**
     * A Boolean, not a boolean, so a missing key stays null instead of reading as false.
     */
    @SerializedName(value = "RejectWhiteSpace")
    @PasswordRuleClass(PasswordRules.RejectWhiteSpace.class)
    private Boolean rejectWhiteSpace;
}
