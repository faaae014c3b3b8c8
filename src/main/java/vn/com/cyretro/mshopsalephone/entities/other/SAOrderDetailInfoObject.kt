package vn.com.cyretro.mshopsalephone.entities.other

/**
 * One title and value row of the order detail screen (sale channel, order code, stock).
 */
class SAOrderDetailInfoObject(
    var title: String? = null,
    var value: String? = null
)
