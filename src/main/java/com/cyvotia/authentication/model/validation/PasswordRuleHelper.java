/*
 * Turns a PasswordPolicy into rule objects by reflection. Each policy field annotated with
 * PasswordRuleClass names a rule class, and that class is built from the field's current value.
 * Null fields yield no rule. Reflection errors are logged and skip only that field, so the result
 * may hold fewer rules than there are annotated fields.
 */
package com.cyvotia.authentication.model.validation;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;
import unnamed.PasswordPolicy;
import unnamed.ReflectionUtils;

public class PasswordRuleHelper {

    public static List<PasswordRule> extractRules(PasswordPolicy policy) {
        List<PasswordRule> rules = new ArrayList<PasswordRule>();
        List<Field> fields = ReflectionUtils.getFieldsAnnotatedWith(policy.getClass(), PasswordRuleClass.class);

        for (Field field : fields) {

            Class<? extends PasswordRule> ruleClass = field.getAnnotation(PasswordRuleClass.class).value();

            try {

                field.setAccessible(true);

                Object value = field.get(policy);

                // An unset field produces no rule at all.
                if (value != null) {
                    try {
                        // getConstructor matches the value's runtime class exactly: an Integer
                        // value needs a public constructor taking Integer, and a constructor
                        // taking int is not found.
                        Constructor<? extends PasswordRule> constructor = ruleClass.getConstructor(value.getClass());
                        rules.add(constructor.newInstance(value));
                    } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | InstantiationException error) {
                        Logger.error(error);
                    }
                }

            } catch (IllegalAccessException error) {
                Logger.error(error);
            }

        }

        return rules;
    }
}
