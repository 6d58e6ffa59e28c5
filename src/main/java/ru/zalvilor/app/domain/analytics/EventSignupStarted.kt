package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

// Авторизация от старта и до экрана регистрации, вводов данных и сообщения об успешном окончании авторизации
class EventSignupStarted : ParameterizedEvent("signup_started", "" to "")
