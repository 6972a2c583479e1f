/*
 * Field-level Bean Validation constraint that ValidListValidator checks at runtime; a failure
 * reports the default message unless an annotation sets its own. The groups and payload members
 * are the ones Bean Validation requires on every constraint.
 */
package com.pribedor.airytrip.order.req.ValidParam;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import javax.validation.Constraint;
import javax.validation.Payload;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = ValidListValidator.class)
public @interface ValidList {
    String message() default "list element is invalid";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
