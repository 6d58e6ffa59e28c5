package ru.zalvilor.app.ui.feedback.createfeedback.bottom_sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.zalvilor.app.R

/**
 * The terms of personal data processing, opened from the appeal page's condition line.
 */
class PersonalDataDialog : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_personal_data, container, false)
}
