package ru.zalvilor.app.ui.management

import ru.zalvilor.app.domain.management.Manager
import ru.zalvilor.app.domain.management.Trainer

/**
 * A row of the management list: a member of the club's management or of the coaching staff.
 */
sealed class ManagerOrTrainer {
    data class ManagerItem(val manager: Manager) : ManagerOrTrainer()
    data class TrainerItem(val trainer: Trainer) : ManagerOrTrainer()
}
