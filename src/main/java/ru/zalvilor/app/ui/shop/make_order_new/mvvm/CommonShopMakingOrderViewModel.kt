/*
 * Keeps the order form's four sections in LiveData so several screens sharing this ViewModel see
 * the same values. Each setter replaces one section whole, and observers of the matching read-only
 * property receive it. The setters use the value property, so they must be called on the main
 * thread.
 */
package ru.zalvilor.app.ui.shop.make_order_new.mvvm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class CommonShopMakingOrderViewModel():
    ViewModel() {

    private val _methodReceivingData = MutableLiveData<MethodReceivingData>()
    val methodReceivingData: LiveData<MethodReceivingData> = _methodReceivingData

    private val _pointOfExportData = MutableLiveData<PointOfExportData>()
    val pointOfExportData: LiveData<PointOfExportData> = _pointOfExportData

    private val _contactInformationData = MutableLiveData<ContactInformationData>()
    val contactInformationData: LiveData<ContactInformationData> = _contactInformationData

    private val _deliveryAddressData = MutableLiveData<DeliveryAddressData>()
    val deliveryAddressData: LiveData<DeliveryAddressData> = _deliveryAddressData

    fun setMethodReceivingData(data: MethodReceivingData) {
        _methodReceivingData.value = data
    }

    fun setPointOfExportData(data: PointOfExportData) {
        _pointOfExportData.value = data
    }

    fun setContactInformationData(data: ContactInformationData) {
        _contactInformationData.value = data
    }

    fun setDeliveryAddressData(data: DeliveryAddressData) {
        _deliveryAddressData.value = data
    }

    /**
     * Sets all four sections to null, so observers get null, not blank objects, and must handle
     * that case.
     */
    fun clearData() {
        _methodReceivingData.value = null
        _pointOfExportData.value = null
        _contactInformationData.value = null
        _deliveryAddressData.value = null
    }

    /**
     * Leaves the receiving method as it is and resets the other three sections to blank objects
     * with every field empty, unlike clearData, which emits null.
     */
    fun clearDataPointContactAddress(){
        _pointOfExportData.value = PointOfExportData()
        _contactInformationData.value = ContactInformationData()
        _deliveryAddressData.value = DeliveryAddressData()
    }

}
