package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

/**
 * Six pairs in fixed order: name, gender, birthday, city, email, phone; each key is the field and
 * each value is "yes" or "no", whether it changed.
 */
class EventProfileChanged(
                nameChanged: Boolean,
                genderChanged: Boolean,
                birthdayChanged: Boolean,
                cityChanged: Boolean,
                emailChanged: Boolean,
                phoneChanged: Boolean
        ) : ParameterizedEvent(
        "profile_changed",
        "name" to (if (nameChanged) "yes" else "no"),
        "gender" to (if (genderChanged) "yes" else "no"),
        "birthday" to (if (birthdayChanged) "yes" else "no"),
        "city" to (if (cityChanged) "yes" else "no"),
        "email" to (if (emailChanged) "yes" else "no"),
        "phone" to (if (phoneChanged) "yes" else "no")
)
