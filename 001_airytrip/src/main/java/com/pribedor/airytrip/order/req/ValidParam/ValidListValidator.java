/*
 * Implements the @ValidList constraint on lists by running the injected bean Validator on every
 * element. Constraints declared inside the element classes, such as @NotBlank fields, therefore
 * make the field holding the list invalid.
 */
package com.pribedor.airytrip.order.req.ValidParam;

import java.util.List;
import java.util.Set;

import javax.annotation.Resource;
import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;
import javax.validation.ConstraintViolation;
import javax.validation.Validator;

public class ValidListValidator implements ConstraintValidator<ValidList, List<?>> {
    @Resource
    private Validator validator;

    @Override
    public boolean isValid(List<?> list, ConstraintValidatorContext constraintValidatorContext) {
        if (list == null) {
            //这种情况不需要校验，直接返回验证通过即可
            return true;
        }

        // Stops at the first element with a violation. For [valid, invalid, valid] it returns
        // false after two checks, and an empty list passes.
        for (Object ancillary : list) {
            Set<ConstraintViolation<Object>> violations = validator.validate(ancillary);
            if (!violations.isEmpty()) {
                return false;
            }
        }
        return true;
    }
}
