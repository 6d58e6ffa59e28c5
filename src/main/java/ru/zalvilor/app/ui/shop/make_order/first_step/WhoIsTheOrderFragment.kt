package ru.zalvilor.app.ui.shop.make_order.first_step

import androidx.fragment.app.Fragment

/**
 * A page of the "myself / friend" tabs of the first checkout step. It shows nothing of its own:
 * the contact fields stand in FirstStepMakeOrderFragment's layout, and the tab only says for whom
 * the order is.
 */
class WhoIsTheOrderFragment : Fragment()
