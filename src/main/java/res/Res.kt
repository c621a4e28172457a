package res

import com.bratador.mine.R

/** The newer vip screens' layouts, views, colours and pictures under camel-case names. */
object Layouts {
    val activityVipGuide = R.layout.activity_vip_guide
    val activityVipPay = R.layout.activity_vip_pay
    val activityVipLogistics = R.layout.activity_vip_logistics
    val activityVipLogisticsAddress = R.layout.activity_vip_logistics_address
}

object Ids {
    val ivBack = R.id.iv_back
    val tvOpenVip = R.id.tv_open_vip
    val ivHead = R.id.iv_head
    val tvUserName = R.id.tv_user_name
    val tvContent = R.id.tv_content
    val rvCombo = R.id.rv_combo
    val tvServiceIntroduce = R.id.tv_service_introduce
    val tvServiceTime = R.id.tv_service_time
    val tvServiceContent = R.id.tv_service_content
    val ivServiceInfo = R.id.iv_service_info
    val tvTotal = R.id.tv_total
    val tvDeposit = R.id.tv_deposit
    val tvSaved = R.id.tv_saved
    val tvPay = R.id.tv_pay
    val tvProtocol = R.id.tv_protocol
    val cvAddress = R.id.cv_address
    val cvAddAddress = R.id.cv_add_address
    val cvEmpty = R.id.cv_empty
    val rvLogistics = R.id.rv_logistics
    val tvContactsPhone = R.id.tv_contacts_phone
    val tvAddress = R.id.tv_address
    val etContacts = R.id.et_contacts
    val etPhone = R.id.et_phone
    val etAddress = R.id.et_address
    val tvSubmit = R.id.tv_submit
}

object Colors {
    val textGray = R.color.text_gray
}

object Drawables {
    val defaultAvatar = R.mipmap.ic_default_head
}
