/*
 * Holds sign-up data: name parts, email, password, phone, source details, a push id and a channel
 * list.
 */
package ru.zalvilor.app.domain.profile

data class RegistrationBody (
    val first_name:String,
    val last_name:String,
    val middle_name:String,
    val email:String,
    val password:String,
    val phone:String,
    val source:String,
    val pushId:String,
    val sourceId:Int,
    val channels:List<Channel>


)
