package com.cyvotia.authentication.model.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the rule class that checks a password policy field. Read by reflection in
 * PasswordRuleHelper; the rule class needs a public constructor taking the field's boxed type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PasswordRuleClass {
    Class<? extends PasswordRule> value();
}
