package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

/**
 * Six pairs in fixed order: name, gender, birthday, city, email, phone; each key is "yes" or "no"
 * and each value is that flag.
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
        (if (nameChanged) "yes" else "no") to nameChanged,
        (if (genderChanged) "yes" else "no") to genderChanged,
        (if (birthdayChanged) "yes" else "no") to birthdayChanged,
        (if (cityChanged) "yes" else "no") to cityChanged,
        (if (emailChanged) "yes" else "no") to emailChanged,
        (if (phoneChanged) "yes" else "no") to phoneChanged
)
